package com.galvonex.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.dornemex.eas.eclite.message.GroupCreateRequestParams;
import com.dornemex.eas.eclite.message.GroupCreateResult;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.CreateGroupRequest;
import com.galvonex.request.CreateSingleGroupRequest;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.domain.ShareMessage;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.BitmapUtils;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.ObjectHolder;
import com.melvenix.android.util.ShareHelper;
import com.melvenix.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes a group of the people picked in the person picker (their ids handed over in ObjectHolder)
 * and shares its invite link to WeChat: the group's name is typed here; confirm creates the group
 * (a single chat for one person), asks for its invite link, hands it to WeChat and closes.
 */
public class ShareToWxCreateGroupActivity extends SwipeBackActivity {

    private final List<String> ids = new ArrayList<String>();
    private EditText nameBox;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_share_wx_create_group);
        initTitleBar(this);
        titleBar.setTopTitle(R.string.share_wx_create_group_title);
        Object held = ObjectHolder.getInstance().getValue();
        ObjectHolder.getInstance().clear();
        if (held instanceof List) {
            ids.addAll((List<String>) held);
        }
        StringBuilder names = new StringBuilder();
        for (PersonDetail person : PersonCacheDao2.getInstance().getPersonsByIds(ids)) {
            names.append(names.length() > 0 ? ", " : "").append(person.name);
        }
        ((TextView) findViewById(R.id.share_wx_create_group_persons)).setText(names);
        nameBox = (EditText) findViewById(R.id.share_wx_create_group_name);
        View confirm = findViewById(R.id.share_wx_create_group_confirm);
        confirm.setEnabled(!ids.isEmpty());
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGroup(nameBox.getText().toString().trim());
            }
        });
    }

    private void createGroup(String name) {
        if (ids.isEmpty()) {
            return;
        }
        LoadingDialogManager.getInstance().showDialogWithMessage(this, "");
        if (ids.size() == 1) {
            CreateSingleGroupRequest request = new CreateSingleGroupRequest(new Created<Group>() {
                @Override
                protected void onSuccess(Group group) {
                    shareInvite(group);
                }
            });
            request.setParam(name, ids);
            NetworkManager.getInstance().send(request);
        } else {
            CreateGroupRequest request = new CreateGroupRequest(new Created<CreateGroupRequest.CreateGroupResult>() {
                @Override
                protected void onSuccess(CreateGroupRequest.CreateGroupResult result) {
                    shareInvite(result.group);
                }
            });
            request.setParams("", name, ids, false, null);
            NetworkManager.getInstance().send(request);
        }
    }

    /** A create request's failure: said, and the screen stays for another try. */
    private abstract class Created<T> extends Response.ResponseCallback<T> {
        @Override
        protected void onFail(NetworkException e) {
            LoadingDialogManager.getInstance().dismissDialog();
            ToastUtils.showMessage(ShareToWxCreateGroupActivity.this, e.getErrorMessage());
        }
    }

    /** Asks the new group's invite link and shares it to a WeChat friend, the app icon as thumbnail. */
    private void shareInvite(final Group group) {
        GroupCreateRequestParams params = new GroupCreateRequestParams();
        params.groupId = group.groupId;
        params.extId = Me.get().getExtId();
        NetworkExecutor.execute(this, params, new GroupCreateResult(), new TaskCallback<BaseJsonResponse>() {
            @Override
            public void onSuccess(BaseJsonResponse response) {
                LoadingDialogManager.getInstance().dismissDialog();
                if (!response.isSuccess()) {
                    ToastUtils.showMessage(ShareToWxCreateGroupActivity.this, response.getError());
                    return;
                }
                GroupCreateResult link = (GroupCreateResult) response;
                ShareMessage message = new ShareMessage();
                message.shareTarget = ShareMessage.SHARE_TARGET_WX;
                message.shareType = ShareMessage.SHARE_TYPE_MEDIA;
                message.shareUrl = link.url;
                message.shareTitle = link.shareTitle;
                message.shareContent = link.shareContent;
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
                if (icon != null) {
                    message.thumbData = BitmapUtils.bmpToByteArray(icon, true);
                }
                new ShareHelper(ShareToWxCreateGroupActivity.this).share(message, group.groupName);
                finish();
            }
        });
    }
}
