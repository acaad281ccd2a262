package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.account.login.request.OauthRequest;
import com.galvonex.account.login.request.VerifyCredentialsRequest;
import com.galvonex.networksdk.network.NetworkManager;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.dailog.UpdateAppDialog;
import com.melvenix.android.upgrade.UpgradeManager;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.SchemeRouter;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Core links and checks against the server stand-in: an app category, company certification, a new release. */
@RunWith(RobolectricTestRunner.class)
public class CoreLinksTest {

    private FragmentActivity activity;

    @Before
    public void signIn() throws Exception {
        AppStart.startServer();
        OauthRequest request = new OauthRequest(null);
        request.userName = "13800000071";
        request.passWord = "secret-71";
        PreferenceStore.getInstance().setOpenToken(NetworkManager.getInstance().executeSync(request).getResult().token);
        Me.get().id = NetworkManager.getInstance().executeSync(new VerifyCredentialsRequest(null)).getResult().getString("id");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void signOut() {
        UpgradeManager.getInstance().setCallback(null);
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    /** Opens the link as the app does; answers the screen it starts. */
    @SuppressWarnings("unchecked")
    private Activity open(String link) throws Exception {
        SchemeRouter.openScheme(activity, link, null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(link, next);
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()),
                next).setup().get();
    }

    @Test
    public void appCategoryLinkListsTheCategorysAppsAndOpensOne() throws Exception {
        Activity screen = open("cloudhub://appcategory?tagid=1&tagname=Office");
        ListView list = (ListView) screen.findViewById(R.id.app_center_listview);
        List<String> names = new ArrayList<>();
        assertTrue(ReplyServer.until(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            names.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_app_name);
                if (name != null && name.getVisibility() == View.VISIBLE) {
                    names.add(name.getText().toString());
                }
            }
            return names.size() >= 2;
        }));
        assertEquals("[Expenses, Leave]", names.toString());

        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertNotNull(detail);
    }

    @Test
    public void enterpriseAuthLinkOpensTheFormWhichRefusesAnEmptyCompanyName() throws Exception {
        Activity form = open("cloudhub://enterpriseauth");
        assertTrue(form instanceof EnterpriseAuthInputActivity);
        ((EditText) form.findViewById(R.id.et_name)).setText("");
        form.findViewById(R.id.btn_next).performClick();
        assertEquals(form.getString(R.string.contact_please_input_company_name), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkFromAPlainActivityOpensItsScreen() {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeRouter.openScheme(plain, "cloudhub://enterpriseauth", null);
        Intent next = shadowOf(plain).getNextStartedActivity();
        assertEquals(EnterpriseAuthInputActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newerReleaseShowsTheUpdateDialogAndConfirmDownloadsIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UpgradeManager.getInstance().setChannel("release");
        UpgradeManager.getInstance().checkUpdate(activity, false, 0);
        assertTrue(ReplyServer.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.latest_version)).getText().toString().contains("1.1"));

        dialog.findViewById(R.id.confirm_btn).performClick();
        assertTrue(ReplyServer.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(new File(activity.getFilesDir(), "upgrade"), "1.1.apk");
        assertEquals("Zennonia 1.1 package", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }
}
