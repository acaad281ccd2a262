package com.melvenix.android.ui.adapter.app;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.dao.PortalDao;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.image.ImageLoaderUtils;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.model.mapper.PortalModelMapper;

/**
 * The app center's rows, read from a PortalDao cursor. Each row has the app's icon, name and note
 * and an action: Open for an app the user has (reqStatus 2), Activate for one that needs activating
 * (openStatus 1), Add otherwise. The opened-apps list (show type 3) also offers Exit for an app
 * the user has, and Access and Remove on an open app to app managers; search results offer only the action.
 */
public class AppCenterAdapter extends CursorAdapter {

    public interface OnAppActionListener {
        void onOpenClick(int position, PortalModel portalModel);

        void onActionClick(int position, PortalModel portalModel);

        void onExitClick(int position, PortalModel portalModel);

        void onPermissionClick(int position, PortalModel portalModel);

        void onRemoveClick(int position, PortalModel portalModel);
    }

    private final int showType;
    private boolean searchMode;
    private OnAppActionListener listener;

    /**
     * @param dao the list's cache, whose cursor the fragment's loader hands in through changeCursor
     */
    public AppCenterAdapter(Context context, PortalDao dao, int showType) {
        super(context, null, 0);
        this.showType = showType;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
        notifyDataSetChanged();
    }

    public void setOnAppActionListener(OnAppActionListener listener) {
        this.listener = listener;
    }

    /** The app at the position, or null outside the list (header and footer rows). */
    @Override
    public Object getItem(int position) {
        Cursor c = getCursor();
        if (c == null || position < 0 || position >= getCount() || !c.moveToPosition(position)) {
            return null;
        }
        return PortalModelMapper.fromCursor(c);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_app_center, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final int position = cursor.getPosition();
        final PortalModel app = PortalModelMapper.fromCursor(cursor);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_app_icon);
        TextView name = (TextView) view.findViewById(R.id.tv_app_name);
        TextView note = (TextView) view.findViewById(R.id.tv_app_desc);
        TextView action = (TextView) view.findViewById(R.id.btn_app_action);
        View exit = view.findViewById(R.id.btn_app_exit);
        View permission = view.findViewById(R.id.btn_app_permission);
        View remove = view.findViewById(R.id.btn_app_remove);
        if (app == null) {
            return;
        }
        name.setText(app.getAppName());
        note.setText(app.getAppNote());
        ImageLoaderUtils.displayImage(context, app.getAppLogo(), icon, R.drawable.app_icon, false);

        final boolean owned = app.reqStatus == 2;
        if (owned) {
            action.setText(R.string.app_center_open);
        } else {
            action.setText(app.openStatus == 1 ? R.string.app_center_dredge : R.string.app_center_add);
        }
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (owned) {
                    listener.onOpenClick(position, app);
                } else {
                    listener.onActionClick(position, app);
                }
            }
        });

        boolean manage = showType == 3 && !searchMode;
        boolean manager = manage && TeamCache.isAppManager() && app.openStatus != 1;
        exit.setVisibility(manage && owned ? View.VISIBLE : View.GONE);
        permission.setVisibility(manager ? View.VISIBLE : View.GONE);
        remove.setVisibility(manager ? View.VISIBLE : View.GONE);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExitClick(position, app);
                }
            }
        });
        permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPermissionClick(position, app);
                }
            }
        });
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRemoveClick(position, app);
                }
            }
        });
    }
}
