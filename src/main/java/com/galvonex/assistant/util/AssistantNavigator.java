/*
 * Opens the assistant screen and routes links tapped inside it. open starts AssistantActivity with
 * an optional AssistantJump, which getJumpFromIntent reads back from the same extra, and parseJump
 * builds such a jump from a link's query parameters. handleDeepLink intercepts a few link kinds
 * and tells the caller whether it took the link.
 */
package com.galvonex.assistant.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.SchemeRouter;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.xuntong.lightapp.runtime.LightAppLauncher;
import com.galvonex.assistant.net.model.AssistantJump;
import com.galvonex.assistant.ui.AssistantActivity;
import com.galvonex.contact.helper.PersonDetailLoader;
import com.galvonex.meeting.audio.unify.AudioMeetingEntry;
import com.galvonex.meeting.common.create.AbsCreateMeetingImpl;

public class AssistantNavigator {

  public static void open(Context context, AssistantJump jump) {
    Intent intent = new Intent(context, AssistantActivity.class);
    if (jump != null) {
      // Stored under the key that getJumpFromIntent reads; with no jump, the activity starts
      // without the extra.
      intent.putExtra("ASSISTANT_JUMP", jump);
    }
    if (context instanceof Activity) {
      context.startActivity(intent);
      ((Activity) context).overridePendingTransition(R.anim.in_assistant, R.anim.hold);
    } else {
      // Android requires this flag when an activity is started from a context that is not an
      // activity; no transition animation is set in this case.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  public static boolean handleDeepLink(AssistantActivity activity, String dl) {

    // Returns true when the link was taken here and false to let the caller handle it. A phone
    // link only records its phone parameter and asks for CALL_PHONE; placing the call is left to
    // the activity's permission callback.
    if (SchemeRouter.isTelUrl(dl)) {
      Uri uri = Uri.parse(dl);
      activity.setPendingCallNumber(uri.getQueryParameter("phone"));
      activity.requestPermission(123, activity.getCallPhonePermissionCallback(),
          Manifest.permission.CALL_PHONE);
      return true;
    } else if (SchemeRouter.isCreateVoiceMeetingUrl(dl)) {
      final AudioMeetingEntry meetingEntry = new AudioMeetingEntry(
          new AbsCreateMeetingImpl.CreateCallback() {
            @Override
            public void onCreateFinished() {
              activity.finish();
            }
          });
      meetingEntry.start(activity, Uri.parse(dl));
      return true;
    } else if (TextUtils.equals("cloudhub://chat?personId=XT-10000", dl)) {
      new PersonDetailLoader().loadPersonDetail("XT-10000",
          new PersonDetailLoader.PersonDetailCallback() {
            @Override
            public void onLoaded(PersonDetail person) {
              // The load completes after this method has already returned true, so the activity
              // may be gone by then.
              if (ActivityUtil.isActivityDestroyed(activity)) {
                return;
              }
              if (person != null) {
                if (person.manager == 1) {
                  AppNavigator.openGroupDetail(activity, person.name, person.id);
                } else {
                  LightAppLauncher.launchApp(activity, "10826",
                      MelvenixApplication.getContext()
                          .getString(
                              R.string.fag_myself_ll_service_left_text),
                      null, new SchemeRouter.ResultCallback() {
                        @Override
                        public void onResult(boolean isSuccess) {
                          if (isSuccess) {
                            activity.finish();
                          }
                        }
                      });
                  // Returns before the finish below so that the screen stays open when the launch
                  // fails; it closes only on success.
                  return;
                }
              } else {
                AppNavigator.openGroupDetail(activity, "", "XT-10000");
              }
              activity.finish();
            }
          });

      return true;
    }
    return false;
  }

  /**
   * Returns null unless lightAppId is present and non-empty. The other parameters may be absent
   * and are passed on as null: for example, ?lightAppId=a&showKeyboard=1 gives a jump with a null
   * title, link and image.
   */
  public static AssistantJump parseJump(Uri uri) {
    String id = uri.getQueryParameter("lightAppId");
    String pic = uri.getQueryParameter("recommendImage");
    String dl = uri.getQueryParameter("recommendUrl");
    String title = uri.getQueryParameter("recommendTitle");
    String showKeyboard = uri.getQueryParameter("showKeyboard");
    if (!TextUtils.isEmpty(id)) {
      return new AssistantJump(id, showKeyboard, title, dl, pic);
    }
    return null;
  }

  public static AssistantJump getJumpFromIntent(Intent intent) {
    if (intent != null) {
      return intent.getParcelableExtra("ASSISTANT_JUMP");
    }
    return null;
  }
}
