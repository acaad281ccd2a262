/*
 * Drives the invite screen. It loads phone contacts into an InviteView, filters them by keyword,
 * and routes an invite action. onCreate creates phonePeopleList and starts the load, so setView,
 * and setSortEnabled if wanted, must be called before onCreate. The load first sets the empty view
 * from a quick contacts check, then fills the list from a NetworkTask. checkAndInvite checks
 * policy and invite rights, then opens either the phone-number invite screen, which needs a bound
 * phone, or the colleague invite flow. filterPhonePeople works on the list the load filled.
 */
package com.galvonex.contact.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zennonia.yzj.R;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.PhonePeople;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.activity.MobileBindInputActivity;
import com.melvenix.android.ui.view.ViewConstants;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.PersonNameUtils;
import com.melvenix.android.util.PhoneContactManager;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.DensityUtils;
import com.dornemex.emp.config.store.EmpContext;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.invites.InvitesPhoneNumberActivity;
import com.galvonex.contact.view.InviteView;
import com.galvonex.logsdk.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class InvitePresenter {
    /**
     * checkAndInvite casts this to Activity, so it must be an Activity when that method runs.
     */
    Context context;
    InviteView view;
    /**
     * Null until onCreate, which creates it empty; a successful load appends to it.
     */
    List<PhonePeople> phonePeopleList;
    /**
     * Read inside the loading task's run, so it only takes effect when set before onCreate.
     */
    boolean sortEnabled;

    public InvitePresenter(Context context) {
        this.context = context;
    }

    private void loadPhonePeople() {
        // The empty view is set from hasContacts before the query starts; onSuccess or onFail may
        // turn it on later.
        final boolean noContacts = !PhoneContactManager.getInstance(context).hasContacts(context);
        view.showEmptyView(noContacts);
        NetworkTask.runAsync(null, new NetworkTask.TaskCallback<Object>() {
            List<PhonePeople> result;

            @Override
            public void onSuccess(Object data) {
                if (result == null || result.isEmpty()) {
                    InvitePresenter.this.view.showEmptyView(true);
                } else {
                    // onCreate supplies a fresh list before the load, so appending does not repeat
                    // earlier results.
                    phonePeopleList.addAll(result);
                    view.showPhonePeople(phonePeopleList, false);
                    // 发送展示索引
                    view.setIndexLetters(PersonNameUtils.getIndexLetters(phonePeopleList));
                }
            }

            @Override
            public void onFail(Object data, AbsException exception) {
                LogUtil.debug("sortPhoneDetails", exception.toString());
                view.showEmptyView(true);
            }

            @Override
            public void run(Object data) throws AbsException {
                // With sorting on, queryPhonePeople is called with sortEnabled true; otherwise
                // queryPeople is called without a sort flag.
                result = sortEnabled ? PhoneContactManager.getInstance(context).queryPhonePeople(context, null, true, sortEnabled)
                        : PhoneContactManager.getInstance(context).queryPeople(context, null, true);
            }
        });
    }

    private void startInviteActivity(final EditText editText) {
        String phone = UserSettings.getBindPhone();

        final String invitationsApprove = EmpContext.getInstance().getInvitationApprove();
        // With no bound phone, the bind-phone dialog is shown instead of the invite screen.
        if (TextUtils.isEmpty(phone)) {
            showBindPhoneDialog(context);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, InvitesPhoneNumberActivity.class);
            intent.putExtra("key_isinvitation_approve", invitationsApprove);
            if (editText != null) {
                // The typed text is passed to the invite screen under "extra_f_content".
                intent.putExtra("extra_f_content", editText.getText().toString());
            }
            context.startActivity(intent);
        }
    }

    public void setView(InviteView view) {
        this.view = view;
    }

    public void showBindPhoneDialog(Context context) {
        String title = context.getString(R.string.personcontatselect_bindphone_title);

        // The "later" button has a null listener; only the confirm button acts, by opening
        // MobileBindInputActivity.
        DialogFactory.showDialog((Activity) context, context.getString(R.string.personcontactselect_bindphone), title,
                context.getString(R.string.personcontactselect_bindphone_later), null,
                context.getString(R.string.personcontactselect_bindphone_right_now),
                new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MobileBindInputActivity.class);
                        context.startActivity(intent);
                    }
                });
    }

    public void checkAndInvite(EditText editText) {
        // When policy blocks the user, the call ends here and no dialog is shown by this method.
        if (AppNavigator.isBlockedByPolicy((Activity) context)) {
            return;
        }
        final boolean noAdmin = !Me.get().isAdmin();
        final String openInvite = EmpContext.getInstance().getOpenInvite();
        // Non-admins may invite only when the open-invite setting is exactly "1"; otherwise a
        // confirm dialog is shown and nothing else opens.
        if (noAdmin && !"1".equals(openInvite)) {
            AppNavigator.showConfirmDialog((Activity) context);
            return;
        }
        // Text that is a phone number goes to the phone invite; a null field or any other text
        // opens the colleague invite with INVITE_SOURCE.
        if (editText != null && DensityUtils.isPhoneNumber(editText.getText().toString())) {
            startInviteActivity(editText);
        } else {
            AppNavigator.openInviteColleague((Activity) context, ViewConstants.INVITE_SOURCE);
        }
    }

    public void setSortEnabled(boolean enabled) {
        sortEnabled = enabled;
    }

    public void onCreate() {
        phonePeopleList = new ArrayList<>();
        loadPhonePeople();
    }

    /**
     * 过滤匹配出关键字人员
     */
    public void filterPhonePeople(String keyWord) {
        //有人员且关键字输入为空，返回人员显示全部
        if (phonePeopleList != null && phonePeopleList.size() > 0) {
            // With no loaded contacts nothing happens. An empty keyword shows the full list here,
            // and the loop below still runs; every string contains "", so all persons match and
            // the full list is shown again with every index letter.
            if (StringUtils2.isEmpty(keyWord)) {
                view.showPhonePeople(phonePeopleList, true);
            }

            List<PhonePeople> matchPeoples = new ArrayList<>();
            boolean is = false;
            for (int i = 0; i < phonePeopleList.size(); i++) {
                String name = "";
                if (!StringUtils2.isEmpty(phonePeopleList.get(i).getName())) {
                    name = phonePeopleList.get(i).getName();
                }
                String phone = "";
                if (!StringUtils2.isEmpty(phonePeopleList.get(i).getNumberFixed())) {
                    phone = phonePeopleList.get(i).getNumberFixed();
                }
                // Case-sensitive substring match on the name or the fixed number. Example: keyword
                // "13" matches a contact whose fixed number is "13800", even when the name lacks
                // "13".
                if (name.contains(keyWord) || phone.contains(keyWord)) {
                    matchPeoples.add(phonePeopleList.get(i));
                }
            }

            // 人员与匹配关键字相同，则索引条显示全部，否则只显示匹配过的索引
            is = phonePeopleList.size() == matchPeoples.size();
            // The index bar shows every letter only when all persons matched.
            view.setShowAllIndex(is);
            view.showPhonePeople(matchPeoples, true);
        }
    }
}
