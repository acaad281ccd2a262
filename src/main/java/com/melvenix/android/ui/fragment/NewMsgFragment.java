package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.dornemex.eas.eclite.model.Group;
import com.galvonex.contact.contactTab.ui.ContactV10Activity;
import com.galvonex.im.command.ImConnectionManager;
import com.galvonex.search.home.SearchMainActivity;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.event.VoiceEvent;
import com.melvenix.android.ui.TabFragment;
import com.melvenix.android.ui.homemain.BaseFragmentHomeMainFeature;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.EventBusProvider;

import java.util.List;

/**
 * The message tab of the home screen: the conversation list from the chat cache (pinned first,
 * then newest), reloaded when a sync or an unread change comes in; a tap opens the chat. Its
 * title bar searches, and opens contacts when the contacts tab is not on the bar.
 */
public class NewMsgFragment extends BaseFragmentHomeMainFeature implements TabFragment, OrientationListener,
        LoaderManager.LoaderCallbacks<Cursor>, ImConnectionManager.SyncListener {

    private boolean contactsSelected;
    private ListView listView;
    private GroupCacheDao groupDao;
    private Cursor cursor;

    public void setContactsSelected(boolean contactsSelected) {
        this.contactsSelected = contactsSelected;
        if (commonTitleBar != null) {
            commonTitleBar.getToolbar().getMenu().findItem(R.id.ui_msg_menu_contacts).setVisible(!contactsSelected);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_fag_new_msg, container, false);
        groupDao = new GroupCacheDao(getActivity());
        listView = (ListView) view.findViewById(R.id.ui_msg_list);
        listView.setEmptyView(view.findViewById(R.id.ui_msg_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Group group = groupDao.loadGroup(column(position, "groupId"));
                if (group != null) {
                    AppNavigator.openPublicAccountMsg(getActivity(), group, group.publicId);
                }
            }
        });
        initTitleBar(view);
        return view;
    }

    @Override
    protected void initFeature() {
        commonTitleBar.setTitle(R.string.ui_tab_message);
        Toolbar toolbar = commonTitleBar.getToolbar();
        toolbar.getMenu().add(Menu.NONE, R.id.ui_msg_menu_search, 0, R.string.ui_msg_search)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.getMenu().add(Menu.NONE, R.id.ui_msg_menu_contacts, 1, R.string.ui_tab_contacts)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.ui_msg_menu_search) {
                    SearchMainActivity.startSearch(getActivity(), null);
                } else {
                    startActivity(new Intent(getActivity(), ContactV10Activity.class));
                }
                return true;
            }
        });
        setContactsSelected(contactsSelected);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(0, null, this);
        ImConnectionManager.getInstance().addSyncListener(this);
        EventBusProvider.register(this);
    }

    @Override
    public void onDestroyView() {
        ImConnectionManager.getInstance().removeSyncListener(this);
        EventBusProvider.unregister(this);
        super.onDestroyView();
    }

    /** Reloads the list from the chat cache, on the UI thread. */
    private void reload() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        getLoaderManager().restartLoader(0, null, NewMsgFragment.this);
                    }
                }
            });
        }
    }

    @Override
    public void onGroupsSynced(boolean extGroup, List<Group> groups) {
        reload();
    }

    @com.squareup.otto.Subscribe
    public void onUnreadChanged(VoiceEvent event) {
        reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return groupDao.getCursorLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (cursor != null && cursor != data) {
            cursor.close();
        }
        cursor = data;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (cursor != null) {
            cursor.close();
        }
        cursor = null;
        adapter.notifyDataSetChanged();
    }

    private String column(int position, String name) {
        cursor.moveToPosition(position);
        return cursor.getString(cursor.getColumnIndex(name));
    }

    /** A row per conversation: its name, last message and unread count. */
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return cursor == null ? 0 : cursor.getCount();
        }

        @Override
        public Object getItem(int position) {
            return column(position, "groupId");
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_msg_list_item, parent, false);
            ((TextView) row.findViewById(R.id.ui_msg_item_name)).setText(column(position, "groupName"));
            ((TextView) row.findViewById(R.id.ui_msg_item_content)).setText(column(position, "lastMsgContent"));
            String unread = column(position, "unreadCount");
            TextView badge = (TextView) row.findViewById(R.id.ui_msg_item_unread);
            badge.setText(unread);
            badge.setVisibility(unread != null && Integer.parseInt(unread) > 0 ? View.VISIBLE : View.GONE);
            return row;
        }
    };

    @Override
    public void onTabRefresh(Activity activity) {
        reload();
    }

    @Override
    public void onTabReselected(Activity activity) {
        scrollToTop();
    }

    @Override
    public void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }
}
