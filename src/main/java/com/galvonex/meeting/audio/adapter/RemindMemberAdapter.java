/*
 * Shows people as rows of R.layout.meeting_audio_item_remind, each built around a CommonListItem
 * whose contact holder shows name, job title, an external tag and an avatar. onHolderViewCreated
 * sets up a row once when its holder is made, and bindPerson fills it for each position. Anything
 * set only in the first step stays in place for every reuse of that row.
 */
package com.galvonex.meeting.audio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.common.AppContextProvider;
import com.galvonex.common.ui.adapter.list.BaseListAdapter;
import com.galvonex.common.ui.adapter.list.holder.ViewHolder;
import com.galvonex.ui.common.CommonListItem;
import com.galvonex.ui.common.ContactInfoHolder;

import java.util.List;

public class RemindMemberAdapter extends BaseListAdapter<PersonDetail> {

    public RemindMemberAdapter(Context context, List<PersonDetail> mData) {
        super(context, R.layout.meeting_audio_item_remind, mData);
    }

    @Override
    public void onHolderViewCreated(ViewHolder holder, View contentView) {
        super.onHolderViewCreated(holder, contentView);
        CommonListItem item = (CommonListItem) holder.getView(R.id.meeting_audio_item_remind_cli);
        ContactInfoHolder infoHolder = item.getContactInfoHolder();
        // This is set once at creation and bindPerson never changes it, so the right icon stays
        // hidden on reused rows.
        infoHolder.setRightIconVisibility(View.GONE);
    }

    @Override
    protected void bindPerson(ViewHolder holder, PersonDetail item, int position) {
        CommonListItem commonListItem = (CommonListItem) holder.getView(R.id.meeting_audio_item_remind_cli);
        ContactInfoHolder infoHolder = commonListItem.getContactInfoHolder();
        infoHolder.setTitle(item.name);
        // An empty or null job title falls back to a placeholder string, so the subtitle is never
        // blank.
        infoHolder.setSubtitle(TextUtils.isEmpty(item.jobTitle) ? ContextUtils.getString(R.string.meeting_audio_jobtitle_undefine) : item.jobTitle);
        // This is set both ways on every bind because the row view is reused and would otherwise
        // keep the previous person's tag.
        infoHolder.setExtTagVisibility(item.isExtPerson() ? View.VISIBLE : View.GONE);
        // Passes 180 to withSpecParam to form the URL that is then loaded into the avatar view.
        String formatUrl = ImageLoaderUtils.withSpecParam(item.photoUrl, 180);
        ImageLoaderUtils.displayImage(AppContextProvider.getContext(), formatUrl, infoHolder.getAvatarView());
    }
}
