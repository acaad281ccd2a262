package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.android.ReplyServer;
import com.melvenix.android.config.OrgTypeOptions;
import com.melvenix.android.domain.ImageUrl;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Company certification: the filled form's photos are uploaded, then the application is sent with their ids. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseAuthInputTest {

    private ReplyServer server;

    @Before
    public void setUp() throws Exception {
        server = new ReplyServer().reply("docrest/file/uploadfile", "{\"success\":true,\"data\":["
                + "{\"fileId\":\"f-idcard\"},{\"fileId\":\"f-licence\"},{\"fileId\":\"f-orgcode\"}]}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the photo filter page hands back for a picture taken of a document. */
    private static Intent photo(String name) throws Exception {
        File file = File.createTempFile(name, ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        ArrayList<ImageUrl> list = new ArrayList<>();
        ImageUrl url = new ImageUrl(file.getPath());
        url.setThumbUrl(file.getPath());
        list.add(url);
        return new Intent().putExtra("sl", list);
    }

    /** Taps the row and picks the first option of the list it shows. */
    private static void pickFirst(View page, int row) {
        page.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no option list", dialog);
        shadowOf(dialog).clickOnItem(0);
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void submittedFormSendsTheCertificationWithTheUploadedPhotos() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterpriseAuthInputActivity.class)
                .putExtra("choose_type", OrgTypeOptions.TYPE_COMPANY);
        EnterpriseAuthInputActivity screen = Robolectric.buildActivity(EnterpriseAuthInputActivity.class, intent)
                .setup().get();

        List<View> pages = ((EnterpriseAuthInputActivity.ViewListPagerAdapter)
                ((ViewPager) screen.findViewById(R.id.vPager)).getAdapter()).pages;
        View company = pages.get(0);
        View person = pages.get(1);

        // Page 1: the company.
        type(company, R.id.et_name, "Acme Trading Co");
        type(company, R.id.et_zzjg, "Acme Org");
        type(company, R.id.et_company_organCode, "91310000MA1FL0XX1X");
        type(company, R.id.et_fddbr, "Zhang San");
        pickFirst(company, R.id.rl_hangye);
        pickFirst(company, R.id.rl_guimo);
        type(company, R.id.tv_address, "1 Harbour Road");
        shadowOf(screen).callOnActivityResult(5, Activity.RESULT_OK, photo("licence"));
        shadowOf(screen).callOnActivityResult(8, Activity.RESULT_OK, photo("orgcode"));
        // An uploaded photo can be taken again: each "Upload again" shows once its photo is in.
        assertEquals(View.GONE, person.findViewById(R.id.tv_person_reupload).getVisibility());
        for (int id : new int[] {R.id.tv_reupload, R.id.tv_reupload_zzjg}) {
            TextView again = (TextView) company.findViewById(id);
            assertTrue(again.getVisibility() == View.VISIBLE && screen.getString(R.string.enterprise_auth_reupload).contentEquals(again.getText()));
        }
        ((CheckBox) person.findViewById(R.id.cb_agree)).setChecked(true);
        screen.findViewById(R.id.btn_next).performClick();

        // Page 2: the applicant.
        type(person, R.id.et_person_name, "Li Si");
        type(person, R.id.et_id_no, "110101199003071234");
        shadowOf(screen).callOnActivityResult(4, Activity.RESULT_OK, photo("idcard"));
        screen.findViewById(R.id.btn_next).performClick();

        String apply = server.await("openaccess/newrest/company/certify");
        assertNotNull(server.requests.toString(), apply);
        assertNotNull(server.find("docrest/file/uploadfile"));
        for (String sent : new String[]{"companyName=Acme Trading Co", "applicantName=Li Si",
                "identification=110101199003071234", "idCardFileId=f-idcard", "businessLicenseFileId=f-licence",
                "orgCodeFileId=f-orgcode", "organCode=91310000MA1FL0XX1X", "address=1 Harbour Road"}) {
            assertTrue(sent + " in " + apply, apply.contains(sent));
        }
        assertTrue(ReplyServer.until(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void theApplicantPageSendsNothingWithoutTheAgreement() throws Exception {
        EnterpriseAuthInputActivity screen = Robolectric.buildActivity(EnterpriseAuthInputActivity.class).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vPager);
        View applicant = ((EnterpriseAuthInputActivity.ViewListPagerAdapter) pager.getAdapter()).pages.get(1);
        pager.setCurrentItem(1); // as a swipe to the applicant page does
        type(applicant, R.id.et_person_name, "Li Si");
        type(applicant, R.id.et_id_no, "110101199003071234");
        shadowOf(screen).callOnActivityResult(4, Activity.RESULT_OK, photo("idcard"));
        ((CheckBox) applicant.findViewById(R.id.cb_agree)).setChecked(false);

        screen.findViewById(R.id.btn_next).performClick();
        assertEquals(screen.getString(R.string.contact_please_read_yzj_protoal_first), ShadowToast.getTextOfLatestToast());
        ReplyServer.settle();
        assertNull(server.find("docrest/file/uploadfile"));
    }
}
