package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.PortalModel;
import com.melvenix.android.base.BasePresenter;
import com.zennonia.yzj.R;

/**
 * The detail of an app (cloudhub://app/detail, extra "portal" = PortalModel): its name and note,
 * refreshed from the server, and whether it is open for the company.
 */
public class AppDetailActivity extends Activity implements PortalContract.PortalView {

    public static final String EXTRA_PORTAL = "portal";

    TextView nameView;
    TextView noteView;
    TextView statusView;
    private final AppDetailPresenter presenter = new AppDetailPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.app_detail_title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        nameView = new TextView(this);
        noteView = new TextView(this);
        statusView = new TextView(this);
        root.addView(nameView);
        root.addView(noteView);
        root.addView(statusView);
        setContentView(root);

        presenter.setView(this);
        PortalModel portal = (PortalModel) getIntent().getSerializableExtra(EXTRA_PORTAL);
        showPortal(portal);
        if (portal != null && !TextUtils.isEmpty(portal.getAppId())) {
            presenter.loadAppInfo(this, portal.getAppId());
            presenter.loadCustAppStatus(this, portal.getAppId());
        }
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
    }

    @Override
    public void showPortal(PortalModel portalModel) {
        if (portalModel == null || isFinishing()) {
            return;
        }
        nameView.setText(portalModel.getAppName());
        noteView.setText(portalModel.getAppNote());
    }

    /**
     * open: whether the app is open for the company; tags are the server's notes on its access.
     */
    @Override
    public void showPortalStatus(boolean open, String[] tags) {
        if (isFinishing()) {
            return;
        }
        StringBuilder sb = new StringBuilder(getString(open ? R.string.app_detail_open : R.string.app_detail_closed));
        if (tags != null) {
            for (String tag : tags) {
                sb.append('\n').append(tag);
            }
        }
        statusView.setText(sb);
    }
}
