/*
 * Hosts SignFragment as a signature page with swiping back turned off. onCreate copies the signing
 * options from the launch intent into local values, with defaults for any extra that is absent. It
 * hands them all to SignFragment.newInstance and places the result in fragment_container. The pen
 * colour arrives as a colour string and leaves as a packed int.
 */
package com.galvonex.endorse;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.DensityUtil;

public class SignActivity extends SwipeBackActivity {

    @Override protected void onCreate(Bundle icicle) {
        setSwipeBackDisabled(true);
        super.onCreate(icicle);
        setContentView(R.layout.act_sign_layout);
        initTitleBar(this);
        FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();
        int mMaxWidth;
        int mMaxHeight;
        int mPenType = 0;
        // Black is the fallback pen colour both when no colour extra is given and when the given
        // string can't be parsed.
        int mPenColor = getResources().getColor(R.color.black);
        int mPenWidth = 10;
        int mWebWidth;
        int mWebHeight;
        String stampString = "";
        boolean addStamp = false;
        int orientation = 0;
        String userName = "";
        String url = "";
        String recordId = "";
        String filedName = "";
        if (getIntent() != null) {
            Intent intent = getIntent();
            mMaxWidth = intent.getIntExtra("extra_max_width", 0);
            mMaxHeight = intent.getIntExtra("extra_max_height", 0);
            mPenType = intent.getIntExtra("extra_pen_type", 0);
            String colorString = intent.getStringExtra("extra_pen_color");
            if (colorString != null) {
                // Color.parseColor throws IllegalArgumentException on a malformed string; the
                // default colour is kept in that case.
                try {
                    mPenColor = Color.parseColor(colorString);
                } catch (IllegalArgumentException e) {
                    mPenColor = getResources().getColor(R.color.black);
                }
            }
            mPenWidth = intent.getIntExtra("extra_pen_width", 10);
            addStamp = intent.getBooleanExtra("extra_add_stamp", false);
            // getStringExtra returns null for an absent extra, so this and the string values below
            // replace their empty defaults with null when the launcher leaves them out.
            stampString = intent.getStringExtra("extra_stamp_string");
            // With no web size given, the screen size is used. At rotation 0 the fragment's
            // computeScale then sees a ratio of one, so a pen width of 10 stays 10.
            mWebWidth = intent.getIntExtra("extra_web_width", DensityUtil.getScreenWidth(this));
            mWebHeight = intent.getIntExtra("extra_web_height", DensityUtil.getScreenHeight(this));
            orientation = intent.getIntExtra("extra_orientation", 0);
            url = intent.getStringExtra("extra_url");
            userName = intent.getStringExtra("extra_user_name");
            recordId = intent.getStringExtra("extra_record_id");
            filedName = intent.getStringExtra("extra_field_name");

        } else {
            // Without an intent the sizes are zero. The fragment replaces a zero web width with
            // the screen width, and the pen settings keep the defaults set above.
            mMaxHeight = 0;
            mMaxWidth = 0;
            mWebWidth = 0;
            mWebHeight = 0;
        }
        fragmentTransaction.replace(R.id.fragment_container,
                SignFragment.newInstance(mMaxWidth, mMaxHeight, mWebWidth,
                        mWebHeight, mPenType, mPenColor, mPenWidth, addStamp, stampString, orientation, userName,
                        url, recordId, filedName));
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved, at the cost that this transaction may be lost if that state is later
        // restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
}
