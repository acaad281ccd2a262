package com.galvonex.im.forward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.zennonia.yzj.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Confirms a forward: shows the targets and what is sent, takes a leave message, and on Send hands
 * it to the share or confirm listener, or, with neither, sends the intent's messages itself
 * ("ShareMsg" or "BundleShareManyMsgAlone"; "toChat" opens the chat after).
 */
public class ForwardDialog extends Dialog {

    public interface OnForwardConfirmListener {
        void onConfirm(String extraText);
    }

    public interface OnForwardShareListener {
        void onShare(String extraText);
    }

    public interface OnForwardDismissListener {
        void dismiss();
    }

    private final List<Object> targets = new ArrayList<>();
    private Intent intent;
    private final int requestCode;
    private OnForwardConfirmListener confirmListener;
    private OnForwardShareListener shareListener;
    private OnForwardDismissListener dismissListener;

    private TextView targetsView;
    private TextView contentView;
    private EditText input;
    private ProgressBar progressBar;
    private Button sendButton;
    private Button cancelButton;

    public ForwardDialog(Context context, List<?> targets, Intent intent, int requestCode) {
        super(context);
        if (targets != null) this.targets.addAll(targets);
        this.intent = intent != null ? intent : new Intent();
        this.requestCode = requestCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_forward);
        targetsView = (TextView) findViewById(R.id.im_forward_targets);
        contentView = (TextView) findViewById(R.id.im_forward_content);
        input = (EditText) findViewById(R.id.im_forward_input);
        progressBar = (ProgressBar) findViewById(R.id.im_forward_progress);
        sendButton = (Button) findViewById(R.id.im_forward_send);
        cancelButton = (Button) findViewById(R.id.im_forward_cancel);
        bindTexts();
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSend();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dismissListener != null) dismissListener.dismiss();
            }
        });
    }

    private void bindTexts() {
        if (targetsView == null) return;
        StringBuilder names = new StringBuilder();
        for (Object target : targets) {
            String name = nameOf(target);
            if (TextUtils.isEmpty(name)) continue;
            if (names.length() > 0) names.append(", ");
            names.append(name);
        }
        targetsView.setText(names.toString());
        List<SendMessageItem> messages = getMessages();
        if (messages.size() == 1 && messages.get(0) != null && messages.get(0).content != null) {
            contentView.setText(messages.get(0).content);
        } else {
            contentView.setText(getContext().getString(R.string.im_forward_count, messages.size()));
        }
    }

    static String nameOf(Object target) {
        if (target instanceof Group) return ((Group) target).groupName;
        if (target instanceof PersonDetail) return ((PersonDetail) target).name;
        return null;
    }

    /** The messages the intent carries. */
    @SuppressWarnings("unchecked")
    public List<SendMessageItem> getMessages() {
        List<SendMessageItem> messages = new ArrayList<>();
        Serializable many = intent.getSerializableExtra("BundleShareManyMsgAlone");
        if (many instanceof List) {
            for (Object o : (List<Object>) many) {
                if (o instanceof SendMessageItem) messages.add((SendMessageItem) o);
            }
        }
        Serializable merged = intent.getSerializableExtra("ShareMergeMsgs");
        if (merged instanceof List) {
            for (Object o : (List<Object>) merged) {
                if (o instanceof SendMessageItem) messages.add((SendMessageItem) o);
            }
        }
        Serializable one = intent.getSerializableExtra("ShareMsg");
        if (one instanceof SendMessageItem) messages.add((SendMessageItem) one);
        return messages;
    }

    void onSend() {
        String text = input != null ? input.getText().toString() : "";
        if (shareListener != null) {
            shareListener.onShare(text);
            dismiss();
        } else if (confirmListener != null) {
            confirmListener.onConfirm(text);
        } else {
            ForwardShareSender sender = new ForwardShareSender();
            sender.setContext(getContext());
            sender.setTargets(targets);
            sender.setMessages(getMessages(), intent.getStringExtra("shareMergeMsgGroupId"));
            sender.setMerge(intent.hasExtra("ShareMergeMsgs"));
            sender.setMergeTitle(getContext().getString(R.string.im_merge_record_title,
                    intent.getStringExtra("ShareMergeMsgGroupName")));
            sender.setLeaveMessage(text);
            sender.setToChat(intent.getBooleanExtra("toChat", false));
            sender.send();
            dismiss();
            Context context = getContext();
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                ((Activity) context).setResult(Activity.RESULT_OK);
            }
        }
    }

    public void setOnConfirmListener(OnForwardConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setForwardConfirmListener(OnForwardConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setOnShareListener(OnForwardShareListener listener) {
        this.shareListener = listener;
    }

    public void setOnDismissListener(OnForwardDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setForwardDismissListener(OnForwardDismissListener listener) {
        this.dismissListener = listener;
    }

    public View getSendButton() {
        return sendButton;
    }

    public View getConfirmButton() {
        return sendButton;
    }

    public View getCancelButton() {
        return cancelButton;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setSendEnabled(boolean enabled) {
        if (sendButton != null) sendButton.setEnabled(enabled);
    }

    public void setInputEnabled(boolean enabled) {
        if (input != null) input.setEnabled(enabled);
    }

    /** Send, cancel and the input together, e.g. off while sending. */
    public void setOperationEnabled(boolean enabled) {
        setSendEnabled(enabled);
        setInputEnabled(enabled);
        if (cancelButton != null) cancelButton.setEnabled(enabled);
    }

    /** A result for this dialog's request: its "content" becomes the leave message. */
    public void handleResult(Intent data) {
        if (data == null || input == null) return;
        String content = data.getStringExtra("content");
        if (content != null) input.setText(content);
    }

    /** New share content while the dialog is open. */
    public void onNewIntent(Intent newIntent) {
        if (newIntent == null) return;
        this.intent = newIntent;
        bindTexts();
    }
}
