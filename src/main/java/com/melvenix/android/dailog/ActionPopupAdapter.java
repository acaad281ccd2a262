/*
 * Supplies the rows of a popup list from a list of ActionItem entries, inflating one row layout
 * per fresh view and caching its name, portrait and red-dot views in an ActionItemHolder stored as
 * the view's tag. Ordinary rows show the item's title and optional drawable. A row whose item is
 * null, or whose title reads "header", instead shows the current user's screen name and portrait
 * taken from UserSettings. The red dot follows each item's showRedDot flag, whatever kind of row
 * it is.
 */
package com.melvenix.android.dailog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.User;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.baseview.impl.ActionItem;
import com.melvenix.android.util.ImageUtils;
import com.zennonia.yzj.R;

import java.util.ArrayList;

public class ActionPopupAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Only the reference is stored, and size and elements are read on every call, so changes to
     * the caller's list reach the popup once notifyDataSetChanged is called.
     */
    private ArrayList<ActionItem> mActionItems;
    private LayoutInflater mInflater = null;

    public ActionPopupAdapter(Context context,
                              ArrayList<ActionItem> _actionItems) {
        mActionItems = _actionItems;
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mActionItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mActionItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View anchorView = view;
        ActionItemHolder holder;
        // Only a fresh view is inflated and gets its child lookups cached; a recycled view reuses
        // the holder from its tag, so every view property set below has to be reset on each bind.
        if (anchorView == null) {
            anchorView = mInflater.inflate(
                    R.layout.status_pop_item, null);
            holder = new ActionItemHolder();
            holder.nameView = (TextView) anchorView.findViewById(R.id.popup_username);
            holder.portraitView = (ImageView) anchorView.findViewById(R.id.popup_portrait);
            holder.redDotView = anchorView.findViewById(R.id.red_circle);
            anchorView.setTag(holder);
        } else {
            holder = (ActionItemHolder) anchorView.getTag();
        }

        ActionItem o = mActionItems.get(position);
        if (o != null && !o.mTitle.toString().equals("header")) {
            holder.nameView.setText(o.mTitle);
            // Left alignment is set before the drawable check so that a recycled row centred
            // earlier for a missing drawable gets its alignment back.
            holder.nameView.setGravity(Gravity.LEFT |
                    Gravity.CENTER_VERTICAL);
            if (o.mDrawable == null) {
                holder.portraitView.setVisibility(View.GONE);
                holder.nameView.setGravity(Gravity.CENTER);
            } else {
                holder.portraitView.setVisibility(View.VISIBLE);
                holder.portraitView.setImageDrawable(o.mDrawable);
            }
        } else {
            // header row shows the current user's name and portrait
            User user = UserSettings.getUser();
            // The sized portrait URL gets "_roundcorner" appended before loading;
            // R.drawable.common_img_people is passed to the loader along with it.
            String userPortrait = ImageUtils.addSpec180Param(user.profileImageUrl);
            userPortrait += "_roundcorner";
            holder.nameView.setText(user.screenName);
            ImageLoaderUtils.displayImageAnimated(mContext, userPortrait, holder.portraitView, R.drawable.common_img_people);
        }
        // This check runs for header rows too, and a null item always hides the dot.
        if (o != null && o.showRedDot) {
            holder.redDotView.setVisibility(View.VISIBLE);
        } else {
            holder.redDotView.setVisibility(View.GONE);
        }
        return anchorView;
    }

    public static class ActionItemHolder {
        public TextView nameView;
        public ImageView portraitView;
        public View redDotView;
    }
}
