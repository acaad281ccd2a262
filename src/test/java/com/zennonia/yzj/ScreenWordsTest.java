package com.zennonia.yzj;

import static com.galvonex.contact.ContactPickersTest.noBlankEmptyText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.eas.eclite.ui.AddPublicSubscriptionActivity;
import com.galvonex.checkin.activity.CheckinGroupSetupActivity;
import com.galvonex.contact.ExtraFrendContactActivity;
import com.galvonex.contact.commperson.CommonPersonListActivity;
import com.galvonex.contact.extfriends.ExtfriendTagsDetailActivity;
import com.galvonex.contact.role.activitys.RoleGroupsMainActivity;
import com.galvonex.endorse.SignActivity;
import com.galvonex.ui.search.CrmCustomerSearchActivity;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.dailog.ShareOtherDialog;
import com.melvenix.android.domain.ShareMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Screens laid out at a phone's size (720x1280 px) show each control with its word and room, and no blank text. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenWordsTest {

    private static Activity open(Class<? extends Activity> screen, Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        ReplyServer.settle();
        return activity;
    }

    /** The text view (or the first child of the row) shows the word, with room. */
    private static void says(View root, int id, int word) {
        View view = root.findViewById(id);
        TextView text = (TextView) (view instanceof TextView ? view : ((ViewGroup) view).getChildAt(view.getId() == R.id.ll_select_all ? 1 : 0));
        String name = root.getResources().getResourceEntryName(id);
        assertEquals(name, root.getResources().getString(word), text.getText().toString());
        assertTrue(name + " " + text.getWidth() + "x" + text.getHeight(), text.isShown() && text.getWidth() > 0 && text.getHeight() > 0);
    }

    @Test
    public void pickersShowSelectAllAndTheirRows() throws Exception {
        Activity recent = open(CommonPersonListActivity.class, new Intent().putExtra("intent_is_select_model", true)
                .putExtra("intent_commonperson_list_type", 1));
        says(recent.getWindow().getDecorView(), R.id.ll_select_all, R.string.navorg_title_top_right_selecedall);
        noBlankEmptyText(recent);

        // as RoleGroupsMainActivity opens a role tag
        Activity tag = open(ExtfriendTagsDetailActivity.class, new Intent().putExtra("intent_companyRole_tags_title", "Managers")
                .putExtra("intent_companyRole_tags_id", "role7").putExtra("intent_is_from_companyRole_tags", true)
                .putExtra("intent_is_select_model", true));
        View window = tag.getWindow().getDecorView();
        says(window, R.id.ll_select_all, R.string.navorg_title_top_right_selecedall);
        says(window, R.id.confirm_btn, R.string.personcontactselect_default_btnText);
        // rows that would show a word and do nothing there stay hidden
        assertFalse(window.findViewById(R.id.tv_extfriend_tag).isShown());
        assertFalse(window.findViewById(R.id.ll_add_tagpersons).isShown());
        Activity roles = open(RoleGroupsMainActivity.class, new Intent().putExtra("intent_req_appids", "a1"));
        noBlankEmptyText(roles);
        assertFalse(roles.findViewById(R.id.ll_select_all).isShown());
        assertFalse(open(ExtraFrendContactActivity.class, new Intent()).findViewById(R.id.ll_to_mobile_input).isShown());
    }

    @Test
    public void signCheckinCrmSubscriptionsAndShareShowTheirWords() throws Exception {
        View sign = open(SignActivity.class, new Intent()).getWindow().getDecorView();
        says(sign, R.id.pen, R.string.sign_pen);
        says(sign, R.id.clear, R.string.sign_clear);

        says(open(CheckinGroupSetupActivity.class, new Intent()).getWindow().getDecorView(),
                R.id.cb_checkin_setup_photo_inner, R.string.checkin_setup_photo_inner);

        Activity crm = open(CrmCustomerSearchActivity.class, new Intent());
        assertEquals(crm.getString(R.string.crm_search_hint), ((EditText) crm.findViewById(R.id.txtSearchedit)).getHint().toString());
        assertEquals(View.GONE, crm.findViewById(R.id.search_customer_noresult).getVisibility());
        assertEquals(crm.getString(R.string.crm_search_no_result), ((TextView) crm.findViewById(R.id.search_customer_noresult)).getText().toString());
        assertEquals(crm.getString(R.string.crm_search_clear_history), ((TextView) crm.findViewById(R.id.clear_history)).getText().toString());

        // No subscriptions yet: the empty view says so.
        Activity subscriptions = open(AddPublicSubscriptionActivity.class, new Intent());
        assertTrue(ReplyServer.until(() -> subscriptions.findViewById(R.id.empty_view_tips).isShown()));
        says(subscriptions.getWindow().getDecorView(), R.id.empty_view_tips, R.string.public_subscription_empty);
        says(subscriptions.getWindow().getDecorView(), R.id.empty_view_detail, R.string.public_subscription_empty_detail);

        // The share sheet starts with its title, not a blank row.
        ShareOtherDialog share = new ShareOtherDialog(crm);
        share.showShareOptions(new ShareMessage());
        View title = share.findViewById(R.id.share_other_title);
        assertEquals(title, ((ViewGroup) title.getParent()).getChildAt(0));
    }
}
