/*
 * Test screen that downloads one fixed hybrid app when its button is pressed and logs each stage
 * it is told about. onCreate builds the layout and title bar and registers the activity as the
 * button's click listener. onClick then asks the HybridManager singleton to load the app and
 * passes a callback that logs the config, setup path, init text or error it receives.
 */
package com.galvonex.download;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.domain.AppPackageInfo;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridDownloadCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridManager;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.HybridConfig;
import com.galvonex.logsdk.LogUtil;

public class DownloadTestActivity extends SwipeBackActivity implements View.OnClickListener {
    private TextView tvWorkbar;

    @Override public void onClick(View view) {
        // Only the workbench download button is handled, so clicks from any other view do nothing.
        if (view.getId() == R.id.btn_download_homepage_workbar) {
            // The app id and the 10L argument are fixed, so every press requests the same package.
            HybridManager.getInstance().loadApp("101091520", 10L, new HybridDownloadCallback() {
                @Override public void onDataItem(HybridConfig hybridConfig) {
                    LogUtil.i("lorvitor workbench: dataItem:" + hybridConfig.getInfo());
                }

                @Override public void onSetup(String path, AppPackageInfo appPackageInfo) {
                    LogUtil.i("lorvitor workbench: setup:" + path);
                }

                @Override
                public void onError(int errorCode, String errorMessage, HybridConfig hybridConfig) {
                    LogUtil.i("lorvitor workbench: error");
                    String nowText = tvWorkbar.getText() + "";
                }

                @Override public void onInit(String init) {
                    LogUtil.i("lorvitor workbench: init:" + init);
                    String nowText = tvWorkbar.getText() + "";
                }
            });
        }
    }

    @Override protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_download_test);
        initTitleBar(this);
        // Hides the right title-bar button and the pop-up button.
        this.titleBar.setRightBtnStatus(View.INVISIBLE);
        this.titleBar.setTopTitle(ContextUtils.getString2(R.string.about_findbugs_download_title_text));
        this.titleBar.setPopUpBtnStatus(View.GONE);
        ((Button) findViewById(R.id.btn_download_homepage_workbar)).setOnClickListener(this);
        // Looked up after the click listener is set; the callbacks read this view, and they can
        // only run after a click.
        this.tvWorkbar = (TextView) findViewById(R.id.tv_download_homepage_workbar);
    }

    @Override protected void initTitleBar() {
        super.initTitleBar();
    }
}
