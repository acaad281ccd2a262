package com.galvonex.contact.personselected.share;

import android.content.Context;
import android.content.Intent;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.personselected.presenter.SelectResultView;

import java.util.ArrayList;
import java.util.List;

/**
 * What the person picker shares or forwards, read from its intent, and the picker it reports back
 * to (groupHost). The subclass sends to the chosen targets.
 */
public abstract class ShareSelectBase {

    protected Intent intent;
    protected Context context;
    protected SelectResultView groupHost;

    /** Local files, images or texts handed in to be sent ("intent_sendlocalfile_object"). */
    protected ArrayList<Object> shareObjects;
    /** 1: chat messages are forwarded (one, several merged, or several images). */
    protected int shareType;
    /** Forwarded messages go out one by one rather than merged. */
    protected boolean sendSeparately;
    protected boolean newMsgFragmentToSelect;

    /** The things to send, as the picker takes them over when it has none of its own. */
    public ArrayList<Object> shareMsgs = new ArrayList<Object>();
    /** 1: the picker shares; 0: it only returns the selection. */
    public int actionType;
    public boolean sendLocalFile;

    public ShareSelectBase(Intent intent, Context context) {
        this.intent = intent;
        this.context = context;
    }

    public void setCallback(SelectResultView host) {
        this.groupHost = host;
    }

    /**
     * Reads the share arguments: the action type, the local objects to send and whether chat
     * messages are forwarded.
     */
    @SuppressWarnings("unchecked")
    public void initData() {
        if (intent == null) {
            return;
        }
        actionType = intent.getIntExtra("ActionType", 0);
        sendLocalFile = intent.getBooleanExtra("intent_sendlocalfile", false);
        Object objects = intent.getSerializableExtra("intent_sendlocalfile_object");
        if (objects instanceof ArrayList) {
            shareObjects = (ArrayList<Object>) objects;
        }
        boolean forwardsMessages = intent.getSerializableExtra("ShareMsg") != null
                || intent.getSerializableExtra("ShareMergeMsgs") != null
                || intent.getSerializableExtra("BundleShareManyMsgAlone") != null;
        shareType = forwardsMessages ? 1 : 0;
        sendSeparately = intent.getBooleanExtra("forward_multi_send", false);
    }

    /**
     * Hands the local objects to send over as the share messages; with any of them the picker
     * shares, and it is told so.
     */
    public void loadShareData() {
        shareMsgs.clear();
        if (shareObjects != null) {
            shareMsgs.addAll(shareObjects);
        }
        if (!shareMsgs.isEmpty()) {
            actionType = 1;
        }
        if (groupHost != null) {
            groupHost.setSendState(sendLocalFile, actionType);
        }
    }

    public void setNewMsgFragmentToSelect(boolean newMsgFragmentToSelect) {
        this.newMsgFragmentToSelect = newMsgFragmentToSelect;
    }

    /**
     * Asks before sending to the chosen persons (or the file helper): the forward dialog that
     * shareToTargets opens shows what goes where and sends on confirm. title and content say what
     * is confirmed.
     */
    public void showConfirmDialog(String title, String content, boolean toFileHelper,
                                  List<String> personIds, List<PersonDetail> personDetailList,
                                  ArrayList<String> extPersonIds, ArrayList<PersonDetail> extPersonList,
                                  int objectMode) {
        shareToTargets(null, null, toFileHelper, personIds, personDetailList, extPersonIds, extPersonList, objectMode);
    }

    public abstract void shareToTargets(String wbUserId, String userId, boolean toFileHelper,
                                        List<String> personIds, List<PersonDetail> personDetailList,
                                        ArrayList<String> extPersonIds,
                                        ArrayList<PersonDetail> extPersonList, int objectMode);
}
