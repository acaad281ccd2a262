/*
 * Holds up to three title-bar button definitions (left, right, right2), exposed through getters
 * only; nothing here assigns them, so each stays null until set from outside.
 */
package com.dornemex.xuntong.lightapp.runtime.jsparams;

import com.galvonex.request.IProguardKeeper;

public class DefTitleBarParams implements IProguardKeeper{
    public static class BtnDefParam implements IProguardKeeper{
        public int type;
        public int resId;
        public int unReadCount;
        public String text;
        public String callbackId;
        public int visible;
    }

    private BtnDefParam left;
    private BtnDefParam right;
    private BtnDefParam right2;

    public BtnDefParam getLeft() {
        return left;
    }

    public BtnDefParam getRight() {
        return right;
    }

    public BtnDefParam getRight2() {
        return right2;
    }
}
