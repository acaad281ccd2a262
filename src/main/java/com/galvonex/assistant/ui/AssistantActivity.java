package com.galvonex.assistant.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.SchemeRouter;
import com.galvonex.assistant.binder.FlowBinder;
import com.galvonex.assistant.binder.SmartFaqBinder;
import com.galvonex.assistant.binder.ThirdWelcomeBinder;
import com.galvonex.assistant.binder.UserInputBinder;
import com.galvonex.assistant.binder.UserInputClickBinder;
import com.galvonex.assistant.callback.AssistantHost;
import com.galvonex.assistant.net.cardsource.TextCardSource;
import com.galvonex.assistant.net.cardsource.TextCardSourceAlt;
import com.galvonex.assistant.net.cardsource.VoiceModelCardSourceIota;
import com.galvonex.assistant.net.model.SCardTypeDataBase;
import com.galvonex.assistant.net.model.SCardTypeFlowBean;
import com.galvonex.assistant.net.model.SCardTypeSmartFaqBean;
import com.galvonex.assistant.net.SVoiceAssistantRequest;
import com.galvonex.assistant.net.SVoiceCollectionRequest;
import com.galvonex.assistant.net.model.AppCollectorBean;
import com.galvonex.assistant.recognition.RecognitionListener;
import com.galvonex.assistant.recognition.Recognizer;
import com.galvonex.assistant.recognition.RecognizerFactory;
import com.galvonex.assistant.synthesis.Synthesizer;
import com.galvonex.assistant.synthesis.SynthesizerFactory;
import com.galvonex.assistant.synthesis.impl.SynthesizerListenerAdapter;
import com.galvonex.assistant.net.SVoiceNewSessionRequest;
import com.galvonex.assistant.net.model.AssistantJump;
import com.galvonex.assistant.net.model.ButtonClick;
import com.galvonex.assistant.net.model.SRobotUserModel;
import com.galvonex.assistant.net.model.SVoiceModel;
import com.galvonex.assistant.util.AssistantNavigator;
import com.galvonex.assistant.util.AssistantViewUtils;
import com.galvonex.location.LocationManager2;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.permission.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

import io.adaptivecards.objectmodel.HostConfig;
import yzj.multitype.MultiTypeAdapter;
import yzj.multitype.TypeFlattener;

/**
 * The assistant ("xiaoyun"): opens a session with the robot, sends what the user types (or a card
 * button) for intent detection and shows the replies in a list, each through its binder (a reply's card through
 * the binder of its card type); a reply's jump link is followed.
 */
public class AssistantActivity extends SwipeBackActivity implements AssistantHost, View.OnClickListener, TypeFlattener {
    private RecyclerView dialogView;
    private final List<Object> items = new ArrayList<>();
    private final MultiTypeAdapter adapter = new MultiTypeAdapter(items, this);
    private EditText inputView;
    private View sendButton;
    private String sessionId;
    private String pendingCallNumber;
    private HostConfig hostConfig;
    private View voiceButton;
    private Recognizer recognizer;
    private Synthesizer synthesizer;

    public static void start(Context context) {
        AssistantNavigator.open(context, null);
    }

    public static void startWithJump(Context context, AssistantJump jump) {
        AssistantNavigator.open(context, jump);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_activity);
        adapter.register(TextCardSource.class, new UserInputBinder());
        adapter.register(TextCardSourceAlt.class, new ThirdWelcomeBinder());
        adapter.register(String.class, new UserInputClickBinder(this));
        adapter.register(SCardTypeSmartFaqBean.class, new SmartFaqBinder(this));
        adapter.register(SCardTypeFlowBean.class, new FlowBinder());
        dialogView = (RecyclerView) findViewById(R.id.rv_assistant_dialog);
        dialogView.setLayoutManager(new LinearLayoutManager(this));
        dialogView.setAdapter(adapter);
        inputView = (EditText) findViewById(R.id.et_assistant_input);
        sendButton = findViewById(R.id.btn_assistant_send);
        sendButton.setOnClickListener(this);
        voiceButton = findViewById(R.id.btn_assistant_voice);
        voiceButton.setOnClickListener(this);
        AssistantJump jump = AssistantNavigator.getJumpFromIntent(getIntent());
        if (jump != null && !TextUtils.isEmpty(jump.getRecommendTitle())) {
            // The recommended question: its icon asks it.
            show(jump.getRecommendTitle());
        }
        if (jump != null) {
            // The app the user came from is reported as the assistant's usage.
            NetworkManager.getInstance().enqueue(SVoiceCollectionRequest.create()
                    .setAppData(new AppCollectorBean(jump.getLightAppId())));
        }
        newSession();
    }

    private void newSession() {
        SVoiceNewSessionRequest request = new SVoiceNewSessionRequest(new Response.ResponseCallback<SRobotUserModel>() {
            @Override
            protected void onSuccess(SRobotUserModel model) {
                sessionId = String.valueOf(System.currentTimeMillis());
                handleRobotUser(model);
            }

            @Override
            protected void onFail(NetworkException e) {
                appendLine(getString(R.string.assistant_network_error));
            }
        });
        request.setLocation(LocationManager2.getInstance(this).getLastLocation());
        NetworkManager.getInstance().enqueue(request);
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            String text = inputView.getText().toString().trim();
            if (!text.isEmpty()) {
                inputView.setText("");
                sendText(text);
            }
        } else if (v == voiceButton) {
            listen();
        }
    }

    /** Dictation: what the user says is sent as typed text when the engine gives its last result. */
    private void listen() {
        if (recognizer == null) {
            recognizer = RecognizerFactory.create(this, new RecognitionListener() {
                @Override
                public void onBeginOfSpeech() {
                }

                @Override
                public void onVolumeChanged(float volume) {
                }

                @Override
                public void onEndOfSpeech() {
                }

                @Override
                public void onPartialResult(String result, boolean isLast, String allResults) {
                    if (isLast && !TextUtils.isEmpty(allResults)) {
                        sendText(allResults);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    appendLine(getString(R.string.assistant_itefly_error));
                }
            });
        }
        if (!recognizer.isListening()) {
            recognizer.startListening();
        }
    }

    @Override
    public void sendText(String text) {
        show(new TextCardSource(text));
        SVoiceAssistantRequest request = new SVoiceAssistantRequest(replyCallback);
        request.setSentence(text);
        NetworkManager.getInstance().enqueue(request);
    }

    @Override
    public void handleButtonClick(ButtonClick buttonClick) {
        SVoiceAssistantRequest request = new SVoiceAssistantRequest(replyCallback);
        request.setPerformBtnClick(buttonClick);
        NetworkManager.getInstance().enqueue(request);
    }

    private final Response.ResponseCallback<SVoiceModel> replyCallback = new Response.ResponseCallback<SVoiceModel>() {
        @Override
        protected void onSuccess(SVoiceModel model) {
            showReply(model != null ? model : SVoiceModel.newNetworkErrorInstance());
        }

        @Override
        protected void onFail(NetworkException e) {
            showReply(SVoiceModel.newNetworkErrorInstance());
        }
    };

    void showReply(SVoiceModel model) {
        if (ActivityUtil.isActivityFinishing(this)) {
            return;
        }
        SCardTypeDataBase content = model.getCard() != null ? model.getCard().getContent() : null;
        if (content != null && adapter.indexOf(content.getClass()) >= 0) {
            // A card with a binder shows the reply's title with it.
            show(new VoiceModelCardSourceIota(model));
        } else if (!TextUtils.isEmpty(model.getTitle())) {
            appendLine(model.getTitle());
        }
        if (!TextUtils.isEmpty(model.getTitle()) && model.isBroadcast()) {
            // A reply marked for read-out is spoken too.
            if (synthesizer == null) {
                synthesizer = SynthesizerFactory.create(this);
            }
            synthesizer.startSpeaking(model.getTitle(), new SynthesizerListenerAdapter());
        }
        List<String> cards = model.getCardList();
        if (cards != null) {
            for (String card : cards) {
                appendLine(card);
            }
        }
        String jump = model.getAutoJumpUrl();
        // A link the assistant does not handle itself (a web page, another app link) goes to the app's router.
        if (!TextUtils.isEmpty(jump) && !AssistantNavigator.handleDeepLink(this, jump)) {
            SchemeRouter.handleScheme(this, jump, null, null);
        }
        if (model.isExit()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recognizer != null) {
            recognizer.destroy();
        }
        if (synthesizer != null) {
            synthesizer.destroy();
        }
    }

    private void appendLine(String line) {
        show(new TextCardSourceAlt(line));
    }

    private void show(Object item) {
        items.add(item);
        adapter.notifyItemInserted(items.size() - 1);
        dialogView.scrollToPosition(items.size() - 1);
    }

    /** A reply's card is shown by the binder registered for its card type. */
    @NonNull
    @Override
    public Class flattenClass(@NonNull Object item) {
        return item instanceof VoiceModelCardSourceIota ? ((VoiceModelCardSourceIota) item).model.getCard().getContent().getClass() : item.getClass();
    }

    @NonNull
    @Override
    public Object flattenItem(@NonNull Object item) {
        return item;
    }

    @Override
    public void runOnSession(String sessionTag, Runnable runnable) {
        if (sessionTag != null && sessionTag.equals(sessionId)) {
            runnable.run();
        }
    }

    @Override
    public AssistantActivity getActivity() {
        return this;
    }

    @Override
    public void handleRobotUser(SRobotUserModel model) {
        if (model != null && !TextUtils.isEmpty(model.getText())) {
            appendLine(model.getText());
        }
    }

    @Override
    public HostConfig getHostConfig() {
        if (hostConfig == null) {
            hostConfig = AssistantViewUtils.loadHostConfig(this);
        }
        return hostConfig;
    }

    public void setPendingCallNumber(String number) {
        pendingCallNumber = number;
    }

    /** Dials the number kept by setPendingCallNumber once the call permission is given. */
    public PermissionCallback getCallPhonePermissionCallback() {
        return new PermissionCallback() {
            @Override
            public void onGranted(int requestCode, List<String> perms) {
                if (!TextUtils.isEmpty(pendingCallNumber)) {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + pendingCallNumber)));
                    pendingCallNumber = null;
                }
            }

            @Override
            public void onDenied(int requestCode, List<String> perms) {
                pendingCallNumber = null;
            }
        };
    }
}
