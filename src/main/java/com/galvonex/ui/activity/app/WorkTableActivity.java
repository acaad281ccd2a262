package com.galvonex.ui.activity.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galvonex.module.sdk.ModuleEntry;
import com.galvonex.module.sdk.ModuleManager;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.homemain.menu.MenuType;
import com.zennonia.yzj.R;

/**
 * cloudhub://workTable: the workbench tab on a screen of its own. It shows the fragment of the
 * WORKBENCH module; while none is registered, the app center (the APPLICATION module), which the
 * home bar shows with the same icon.
 */
public class WorkTableActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_work_table);
        if (savedInstanceState != null) {
            return;
        }
        ModuleEntry module = ModuleManager.getInstance().getModule(MenuType.WORKBENCH.getKey());
        if (module == null) {
            module = ModuleManager.getInstance().getModule(MenuType.APPLICATION.getKey());
        }
        Fragment fragment = module != null ? module.createFragment() : null;
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.work_table_container, fragment).commit();
    }
}
