/*
 * Binds each row of the recent-conversation cursor to a forward_item view. GroupMapper maps the
 * current row into a Group, which fills the title, the group class label and the avatar; for
 * one-to-one groups it also adds the peer's name from GroupPersonCache. The cursor is supplied
 * later through changeCursor, and getItem maps rows to new Group objects for the fragment's click
 * handler.
 */
package com.galvonex.im.forward.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennonia.yzj.R;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.mapper.GroupMapper;
import com.galvonex.im.group.GroupPersonCache;
import com.galvonex.ui.common.CommonListItem;
import com.galvonex.ui.common.ContactInfoHolder;

public class GroupListAdapter extends CursorAdapter {

	private LayoutInflater mInflater;
	private Activity mAct;

	public GroupListAdapter(Activity act) {
		// Starts with no cursor and no auto-requery; rows appear only after the fragment calls
		// changeCursor.
		super(act, null, false);
		mAct = act;
		mInflater = LayoutInflater.from(act);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder childHolder;
		if (view.getTag() == null) {
			childHolder = new ViewHolder(view);
			view.setTag(childHolder);
		} else {
			childHolder = (ViewHolder) view.getTag();
		}

		// A row whose item has no ContactInfoHolder is left unbound.
		if (childHolder == null ||childHolder.holder == null) {
			return;
		}

		Group group = GroupMapper.fromCursor(cursor);
		childHolder.holder.setLabelVisibility(View.GONE);
		childHolder.holder.setTitle(group.groupName);
		if (!group.isGroupClassEmpty()) {
			childHolder.holder.setGroupClass(group.groupClass, group.isExtGroup());
		} else {
			childHolder.holder.setGroupClass("", group.isExtGroup());
		}

		String workStatus = "";
		// For groupType 1 the peer comes from GroupPersonCache by group id. On a cache miss the id
		// is handed to the cache with add, and the avatar and subtitle are not set from a person.
		if (group != null && group.groupType == 1) {
			PersonDetail personDetail = GroupPersonCache.getInstance().getPerson(group.groupId);
			if (personDetail != null) {
				childHolder.holder.setAvatar(childHolder.holder.avatarView, personDetail,
						(int) mContext.getResources().getDimension(R.dimen.dimen_42));
				childHolder.holder.setSubtitle(personDetail.name);
				workStatus = personDetail.workStatus;
			} else {
				GroupPersonCache.getInstance().add(group.groupId);
			}
		}
		bindAvatar(group, childHolder, workStatus);

        // The last row hides its divider. For example, with 5 rows only position 4 hides it.
        if (cursor.getPosition() != -1 && cursor.getPosition() == cursor.getCount() - 1) {
			childHolder.divider.setVisibility(View.GONE);
		} else {
			childHolder.divider.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public Object getItem(int position) {
		// Moves the adapter's shared cursor to the row and returns a newly mapped Group; a
		// negative position or a missing cursor gives null.
		if (position >= 0) {
			if (mCursor != null) {
				mCursor.moveToPosition(position);
				return GroupMapper.fromCursor(mCursor);
			}
		}
		return null;
	}
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return mInflater.inflate(R.layout.forward_item, null);

	}
	private class ViewHolder {
		private View divider;
		private CommonListItem itemView;
		private ContactInfoHolder holder;

		public ViewHolder(View view) {
			itemView = (CommonListItem) view.findViewById(R.id.group_item);
			holder = itemView.getContactInfoHolder();
			divider = view.findViewById(R.id.common_item_withavatar_diverline);
		}
	}

	private void bindAvatar(Group group, ViewHolder childHolder, String workStatus) {
		childHolder.holder.loadAvatar(group.headerUrl, workStatus);
	}
}
