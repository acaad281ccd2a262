package com.galvonex.router.activity;

import android.app.Activity;

import com.melvenix.android.ui.activity.DredgeAppSelectRoleActivity;
import com.melvenix.android.ui.activity.MyCompanyActivity;
import com.melvenix.android.ui.activity.NewMsgActivity;
import com.melvenix.android.ui.activity.SelectReplyContactActivity;
import com.dornemex.eas.eclite.ui.AppDetailActivity;
import com.dornemex.eas.eclite.ui.ChatFilesActivity;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.eas.eclite.ui.NewsWebViewActivity;
import com.galvonex.checkin.activity.MobileCheckInActivity;
import com.galvonex.contact.MobileContactSelectorActivity;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.meeting.audio.ui.voiceMeeting.AgoraVoiceActivity;
import com.galvonex.search.home.SearchMainActivity;
import com.galvonex.search.ingroup.SearchInGroupActivity;
import com.galvonex.ui.activity.ChooseExistGroupActivity;
import com.galvonex.ui.activity.app.WorkTableActivity;

import java.util.ArrayList;

/**
 * 路由表
 *
 */

public final class RouteTable {

    /**
     * Stays null until the first getRoutes call; addRoute appends to it, so it must already exist
     * when addRoute runs.
     */
    private static ArrayList<RouteEntry> routes;

    public static ArrayList<RouteEntry> getRoutes() {
        // The null check makes the build happen once: a second call finds the list set and skips
        // all eighteen adds.
        if (routes == null) {
            routes = new ArrayList<>();
            // Entries are appended in this order, so list order matches it; duplicate URLs are not
            // checked here.
            addRoute("cloudhub://signin", MobileCheckInActivity.class);
            addRoute("cloudhub://chat/activity", ChatActivity.class);
            addRoute("cloudhub://workTable", WorkTableActivity.class);
            addRoute("cloudhub://vvoip/voice/join", AgoraVoiceActivity.class);
            addRoute("cloudhub://person/select/data/back", PersonContactsSelectActivity.class);
            addRoute("cloudhub://group_person/select/data/back", SelectReplyContactActivity.class);
            addRoute("cloudhub://dredgeApp/selectRole", DredgeAppSelectRoleActivity.class);
            addRoute("cloudhub://createGroup/chooseExist", ChooseExistGroupActivity.class);
            addRoute("cloudhub://mobile/select/data/back", MobileContactSelectorActivity.class);
            addRoute("cloudhub://search/main", SearchMainActivity.class);
            addRoute("cloudhub://search/ingroup", SearchInGroupActivity.class);
            addRoute("cloudhub://person/detail", XTUserInfoFragmentNewActivity.class);
            addRoute("cloudhub://app/detail", AppDetailActivity.class);
            addRoute("cloudhub://new/message", NewMsgActivity.class);
            addRoute("cloudhub://file/preview", FilePreviewActivity.class);
            addRoute("cloudhub://team/mine", MyCompanyActivity.class);
            addRoute("cloudhub://web/new", NewsWebViewActivity.class);
            addRoute("cloudhub://chatFiles", ChatFilesActivity.class);
        }
        return routes;
    }

    /**
     * Wraps the pair in a RouteEntry and appends it; called only from getRoutes after routes has
     * been created.
     */
    private static void addRoute(String url, Class<? extends Activity> activityClass) {
        routes.add(new RouteEntry(url, activityClass));
    }


}
