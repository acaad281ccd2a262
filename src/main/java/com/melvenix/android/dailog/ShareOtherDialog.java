/*
 * Shows a grid of share targets for a ShareMessage and hands the chosen target to ShareHelper.
 * Callers set visibility flags, directly or through filterShareTargets, and an optional
 * OnShareTargetListener, then call showShareOptions. That method shows the dialog, so onCreate has
 * built the views, list, adapter and helper, and then rebuilds the item list. A grid click
 * dismisses the dialog and either runs the item's own clickListener or, when a message is present,
 * routes the item through dispatchShare. When only one target is left, it is dispatched at once.
 */
package com.melvenix.android.dailog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.domain.ShareMessage;
import com.melvenix.android.util.ShareHelper;

import java.util.ArrayList;
import java.util.List;

public class ShareOtherDialog extends BaseDialog {

    private OnShareTargetListener shareListener;
    protected TextView titleView;
    protected GridView gridView;
    protected View cancelView;
    protected List<ShareItem> itemList = null;
    protected ShareItemAdapter adapter;
    protected ShareHelper shareHelper = null;
    /**
     * This is the instance passed to showShareOptions; dispatchShare writes shareTarget into it,
     * so the caller's object is changed.
     */
    private ShareMessage shareInfo = null;

    private boolean hideSms = false;
    private boolean hideQq = false;
    private boolean hideWeibo = false;
    private boolean hideWechat = false;
    private boolean hideMoments = false;
    private boolean hideColleague = false;
    /**
     * Unlike the hide flags, the message item is added only when this is false; the default true
     * leaves it out.
     */
    private boolean showMsgItem = true;

    public ShareOtherDialog(Context context) {
        super(context);
    }

    /**
     * Sets the numeric shareTarget, and for WeChat versus Moments the friend-circle flag, from the
     * item's title resource, tells the listener a target name, then always calls
     * ShareHelper.share. Colleague sets target 5 without a listener callback. A title that matches
     * no case leaves shareTarget unchanged but still shares. shareHelper exists only after
     * onCreate.
     */
    private void dispatchShare(ShareItem shareItem) {
        switch (shareItem.titleRes) {
            case R.string.invite_link_share_qq:
                shareInfo.shareTarget = 1;
                if (shareListener != null) {
                    shareListener.onTargetSelected("qq");
                }
                break;
            case R.string.invite_link_share_wb:
                shareInfo.shareTarget = 3;
                if (shareListener != null) {
                    shareListener.onTargetSelected("weibo");
                }
                break;
            case R.string.invite_link_share_wx:
                shareInfo.shareTarget = 2;
                shareInfo.isShareToFriendCircle = false;
                if (shareListener != null) {
                    shareListener.onTargetSelected("wechat");
                }
                break;
            case R.string.invite_link_share_wxcircle:
                shareInfo.shareTarget = 7;
                shareInfo.isShareToFriendCircle = true;
                if (shareListener != null) {
                    shareListener.onTargetSelected("moments");
                }
                break;
            case R.string.sign_share_msg:
                shareInfo.shareTarget = 6;
                if (shareListener != null) {
                    shareListener.onTargetSelected("msg");
                }
                break;
            case R.string.invite_link_share_colleague:
                shareInfo.shareTarget = 5;
                break;
            case R.string.invite_link_share_msg:
                shareInfo.shareTarget = 4;
                if (shareListener != null) {
                    shareListener.onTargetSelected("sms");
                }
                break;
        }

        shareHelper.share(shareInfo);
    }

    /**
     * A non-null clickListener makes a grid click run it instead of dispatchShare; without one,
     * titleRes picks the target.
     */
    public static class ShareItem {
        public int iconRes;
        public int titleRes;
        public View.OnClickListener clickListener;
    }

    private class ShareItemHolder {
        private ImageView icon;
        private TextView nameView;

        public ShareItemHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_img);
            nameView = (TextView) view.findViewById(R.id.tv_mid_1st_name);
        }

    }

    /**
     * Holds the same list instance as itemList, so a rebuild appears after notifyDataSetChanged.
     */
    protected class ShareItemAdapter extends BaseAdapter {

        private List<ShareItem> items = null;

        public ShareItemAdapter(List<ShareItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareItemHolder holder;
            // Only a fresh view is inflated and given a holder; recycled views reuse the tag, and
            // icon and label are set again on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_img_word, null);
                holder = new ShareItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ShareItemHolder) convertView.getTag();
            }

            holder.icon.setImageResource(items.get(position).iconRes);
            holder.nameView.setText(items.get(position).titleRes);

            return convertView;

        }

    }

    /**
     * Receives "qq", "weibo", "wechat", "moments", "msg" or "sms"; it is not called for the
     * colleague item.
     */
    public interface OnShareTargetListener {
        void onTargetSelected(String target);
    }

    public void setHideSms(boolean hideSms) {
        this.hideSms = hideSms;
    }

    public void setHideQq(boolean hideQq) {
        this.hideQq = hideQq;
    }

    public void setHideWeibo(boolean hideWeibo) {
        this.hideWeibo = hideWeibo;
    }

    public void setHideWechat(boolean hideWechat) {
        this.hideWechat = hideWechat;
    }

    public void setHideColleague(boolean hideColleague) {
        this.hideColleague = hideColleague;
    }

    public void setShowMsgItem(boolean showMsgItem) {
        this.showMsgItem = showMsgItem;
    }

    public void setHideMoments(boolean hideMoments) {
        this.hideMoments = hideMoments;
    }

    public void setShareListener(OnShareTargetListener shareListener) {
        this.shareListener = shareListener;
    }

    public void showShareOptions(ShareMessage shareMsg) {
        this.show();

        // The message is stored before the list is built, so the single-item shortcut below has
        // something to dispatch.
        shareInfo = shareMsg;

        // Items are added in the fixed order message, colleague, SMS, WeChat, Moments, QQ, Weibo,
        // which sets the grid order.
        itemList.clear();
        ShareItem item = null;
        if (!showMsgItem) {
            item = new ShareItem();
            item.iconRes = R.drawable.me_icon_msg;
            item.titleRes = R.string.sign_share_msg;
            itemList.add(item);
        }
        if (!hideColleague) {
            item = new ShareItem();
            item.iconRes = R.drawable.share_colleaue_icon;
            item.titleRes = R.string.invite_link_share_colleague;
            itemList.add(item);
        }
        if (!hideSms) {
            item = new ShareItem();
            item.iconRes = R.drawable.me_icon_message;
            item.titleRes = R.string.invite_link_share_msg;
            itemList.add(item);
        }
        if (!hideWechat) {
            item = new ShareItem();
            item.iconRes = R.drawable.me_icon_wechat;
            item.titleRes = R.string.invite_link_share_wx;
            itemList.add(item);
        }
        if (!hideMoments) {
            item = new ShareItem();
            item.iconRes = R.drawable.me_icon_friend;
            item.titleRes = R.string.invite_link_share_wxcircle;
            itemList.add(item);
        }
        if (!hideQq) {
            item = new ShareItem();
            item.iconRes = R.drawable.me_icon_qq;
            item.titleRes = R.string.invite_link_share_qq;
            itemList.add(item);
        }
        if (!hideWeibo) {
            item = new ShareItem();
            item.iconRes = R.drawable.me_icon_weibo;
            item.titleRes = R.string.invite_link_share_wb;
            itemList.add(item);
        }

        // With exactly one item, item still refers to it, so it is dispatched and the dialog
        // closes; with none, an empty grid is shown.
        if (itemList.size() == 1) {
            this.dispatchShare(item);
            this.dismiss();
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    public void setTitleRes(int resId) {
        // Showing first ensures titleView has been assigned in onCreate.
        this.show();
        titleView.setText(resId);
    }


    /**
     * 根据target集合过滤分享选项
     * @param targets 包含可以集合: buluo,qq,weibo,wechat,sms,moments
     */
    public void filterShareTargets(String targets) {

        // This is reset to true on every call, which keeps the message item out. A null string
        // leaves the hide flags as they were. Matching is by substring: "wechat,qq" shows WeChat
        // and QQ and hides SMS, Weibo, Moments and colleague.
        setShowMsgItem(true);//默认为true
        if (targets != null) {
            setHideQq(!targets.contains("qq"));
            setHideWechat(!targets.contains("wechat"));
            setHideSms(!targets.contains("sms"));
            setHideWeibo(!targets.contains("weibo"));
            setHideMoments(!targets.contains("moments"));
            setHideColleague(!targets.contains("buluo"));
        }
    }

    public void setTitleText(String title) {
        this.show();
        titleView.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_other);

        // Created here because it needs mContext; dispatchShare depends on it, so sharing requires
        // the dialog to have been shown.
        shareHelper = new ShareHelper(mContext);

        titleView = (TextView) findViewById(R.id.share_other_title);
        gridView = (GridView) findViewById(R.id.share_other_grid);
        cancelView = findViewById(R.id.share_other_cancel);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        itemList = new ArrayList<>();
        adapter = new ShareItemAdapter(itemList);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The dialog closes before any action runs, on both the listener path and the
                // share path.
                ShareOtherDialog.this.dismiss();

                ShareItem shareItem = itemList.get(position);

                // Returning here makes item listeners, as FileActionDialog's items use, skip both
                // the message check and the share routing.
                if (shareItem.clickListener != null) {
                    shareItem.clickListener.onClick(view);
                    return;
                }

                // Without a message from showShareOptions there is nothing to share, so the click
                // only closes the dialog.
                if (shareInfo == null)
                    return;

                dispatchShare(shareItem);
            }
        });
    }

}
