package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.TabFragment;

/**
 * The message tab of the home screen: the conversation list, which shows its empty notice while
 * no conversation is loaded. The home screen tells it whether the contacts tab is on the bar (when
 * it is not, contacts are reached from this tab).
 */
public class NewMsgFragment extends KDBaseFragment implements TabFragment, OrientationListener {

    private boolean contactsSelected;
    private ListView listView;

    public void setContactsSelected(boolean contactsSelected) {
        this.contactsSelected = contactsSelected;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_fag_new_msg, container, false);
        listView = (ListView) view.findViewById(R.id.ui_msg_list);
        listView.setEmptyView(view.findViewById(R.id.ui_msg_empty));
        return view;
    }

    @Override
    public void onTabRefresh(Activity activity) {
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
