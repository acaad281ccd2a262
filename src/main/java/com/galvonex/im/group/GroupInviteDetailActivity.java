package com.galvonex.im.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.DetermineGroupInviteRequest;
import com.melvenix.android.ui.SwipeBackActivity;
import com.zennonia.yzj.R;

/**
 * A group admin's audit of a request to join the group (link cloudhub://groupadminaudit?requestid=):
 * accept or decline; the answer goes to the server and the screen closes once it is taken.
 */
public class GroupInviteDetailActivity extends SwipeBackActivity {

    public static final String EXTRA_REQUEST_ID = "requestId";
    public static final int DETERMINE_ACCEPT = 1;
    public static final int DETERMINE_DECLINE = 2;

    private String requestId;
    private Button accept;
    private Button decline;

    public static Intent createIntent(Context context, String requestId) {
        Intent intent = new Intent(context, GroupInviteDetailActivity.class);
        intent.putExtra(EXTRA_REQUEST_ID, requestId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_group_invite_detail);
        requestId = getIntent().getStringExtra(EXTRA_REQUEST_ID);
        ((TextView) findViewById(R.id.im_invite_request)).setText(getString(R.string.im_invite_request, requestId != null ? requestId : ""));
        accept = (Button) findViewById(R.id.im_invite_accept);
        decline = (Button) findViewById(R.id.im_invite_decline);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                determine(DETERMINE_ACCEPT);
            }
        });
        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                determine(DETERMINE_DECLINE);
            }
        });
    }

    private void determine(int answer) {
        if (requestId == null) return;
        accept.setEnabled(false);
        decline.setEnabled(false);
        NetworkManager.getInstance().enqueue(new DetermineGroupInviteRequest(requestId, answer, new Response.ResponseCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                if (isFinishing()) return;
                Toast.makeText(GroupInviteDetailActivity.this, R.string.im_invite_done, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            protected void onFailure(NetworkException error) {
                if (isFinishing()) return;
                accept.setEnabled(true);
                decline.setEnabled(true);
                Toast.makeText(GroupInviteDetailActivity.this, R.string.login_error_network, Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
