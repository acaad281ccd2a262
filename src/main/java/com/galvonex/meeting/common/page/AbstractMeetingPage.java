package com.galvonex.meeting.common.page;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.galvonex.meeting.common.create.AbsCreateMeetingImpl;
import com.galvonex.meeting.common.create.ICreateMeeting;
import com.galvonex.meeting.common.create.MeetingCreateComponent;

import org.json.JSONObject;

/**
 * A light app's "create a meeting" call: the request's JSON goes to the kind of meeting the subclass
 * names; the light app hears back once the meeting is up.
 */
public abstract class AbstractMeetingPage extends BaseJsOperation {

    public AbstractMeetingPage(Activity activity, Object... params) {
        super(activity, params);
    }

    protected abstract MeetingCreateComponent createComponent();

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        if (!(mActivity instanceof FragmentActivity)) {
            response.onFail("not supported here");
            return;
        }
        response.setPending(true);
        JSONObject params = request.getParams();
        createComponent().create((FragmentActivity) mActivity, params != null ? params : new JSONObject(),
                new ICreateMeeting.CreateParams(ICreateMeeting.FROM_TYPE_LIGHT_APP, new AbsCreateMeetingImpl.CreateCallback() {
                    @Override
                    public void onCreateFinished() {
                        response.success(null);
                    }
                }));
    }
}
