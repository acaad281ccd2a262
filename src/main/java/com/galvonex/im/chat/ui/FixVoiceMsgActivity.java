/*
 * Lets the user correct the recognized text of a voice message and hands the corrected message
 * back to the caller that started it. The message arrives as a serialized "msg" extra and is
 * wrapped in a VoiceMsgEntity whose recognizedText prefills the editor. A text watcher keeps the
 * title bar's send button in step with whether the field has text. Pressing send while online
 * writes the edited text back into the same entity and returns it, plus the plain text, as an OK
 * result before closing.
 */
package com.galvonex.im.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.net.state.NetworkStateReceiver;
import com.galvonex.im.chat.entity.voice.VoiceMsgEntity;

public class FixVoiceMsgActivity extends SwipeBackActivity {

    /**
     * Editor holding the text being corrected; read by the send button's click handler.
     */
    private EditText messageEditText;
    /**
     * Entity built from the incoming message; its recognizedText is overwritten on send and the
     * same object is returned.
     */
    private VoiceMsgEntity voiceMsgEntity;

    private void initView() {
        // Without a message there is nothing to edit, so the screen closes at once and none of the
        // view setup below runs.
        RecMessageItem msg = (RecMessageItem) getIntent().getExtras().getSerializable("msg");
        if (msg == null) {
            finish();
            return;
        }
        voiceMsgEntity = new VoiceMsgEntity(msg);
        messageEditText = (EditText) findViewById(R.id.mEditText);
        if (!TextUtils.isEmpty(voiceMsgEntity.recognizedText)) {
            messageEditText.setText(voiceMsgEntity.recognizedText);
        }
        // The keyboard request is deferred 300 ms, presumably so the editor is on screen and can
        // take input focus when it runs.
        messageEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) FixVoiceMsgActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(messageEditText, 0);
            }
        }, 300);
        // Puts the cursor after the prefilled text, for example at index 5 for "hello"; null text
        // is skipped, and an empty string leaves the cursor at 0.
        if (voiceMsgEntity.recognizedText != null) {
            messageEditText.setSelection(voiceMsgEntity.recognizedText.length());
        }
        // Keeps the send button enabled only while the field has text; it starts disabled from
        // initTitleBar, which runs before this listener is attached.
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.toString().length() == 0) {
                    setRightBtnEnable(false);
                } else {
                    setRightBtnEnable(true);
                }
            }

        });
    }

    /**
     * Colour, background, enabled and clickable state are all switched together, so the button's
     * look always matches whether it responds.
     */
    private void setRightBtnEnable(boolean isEnable) {
        if (isEnable) {
            titleBar.getSendBtn().setTextColor(getResources().getColor(R.color.fc6));
            titleBar.getSendBtn().setBackgroundResource(R.drawable.bg_male_btn);
        } else {
            titleBar.getSendBtn().setTextColor(getResources().getColor(R.color.un_clickable));
            titleBar.getSendBtn().setBackgroundResource(R.drawable.bg_nav_disable);
        }
        titleBar.getSendBtn().setEnabled(isEnable);
        titleBar.getSendBtn().setClickable(isEnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first so the title bar and the editor can be found by id.
        setContentView(R.layout.act_fix_voice_msg);
        initTitleBar(this);
        initView();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(R.string.fix_voice);
        titleBar.getSendBtn().setVisibility(View.VISIBLE);
        setRightBtnEnable(false);
        titleBar.getSendBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, nothing is returned and the screen stays open with a toast, so the user
                // can retry without losing the edit.
                boolean networkIsOpen = NetworkStateReceiver.isNetworkConnected();
                if (networkIsOpen) {
                    String content = messageEditText.getText().toString();
                    // The edited text is written into the entity so the caller gets it in the
                    // "msg" extra as well as in "content".
                    voiceMsgEntity.recognizedText = content;
                    Intent intent = new Intent();
                    intent.putExtra("msg", voiceMsgEntity);
                    intent.putExtra("content", content);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showToast(FixVoiceMsgActivity.this, getString(R.string.login_error_network));
                }
            }
        });
    }
}
