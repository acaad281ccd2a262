package com.melvenix.android.ui.homemain;

import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennonia.yzj.R;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.ui.titlebar.CommonTitleBar;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public abstract class BaseFragmentHomeMainFeature extends KDBaseFragment {
    protected abstract void initFeature();

    public CommonTitleBar commonTitleBar;

    protected void initTitleBar(View viewRoot) {
        commonTitleBar = (CommonTitleBar) viewRoot.findViewById(R.id.common_titlebar);
        // The title bar is given a height of zero.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
        commonTitleBar.setTitleBarLayoutParams(lp);
        // Requests the user photo at size 180 for the title icon.
        String url = ImageLoaderUtils.withSpecParam(Me.get().photoUrl, 180);
        ImageLoaderUtils.loadWithBorderOptions(getActivity(), url, commonTitleBar.getTitleIcon(), R.drawable.common_img_people, false);
        commonTitleBar.setTitleIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof HomeMainFragmentActivity) {
                    ((HomeMainFragmentActivity) getActivity()).openPopupMenu();
                }
            }
        });
        initFeature();
    }

    private Badge badgeView;

    /**
     * Does nothing when the fragment is detached; otherwise it requires initTitleBar to have run,
     * because the badge binds to the title icon.
     */
    protected void setBadgeCount(int count) {
        if (getActivity() == null) {
            return;
        }
        if (badgeView == null) {
            // Creates and binds the badge once; later calls only update the count on the same
            // badge.
            badgeView = new QBadgeView(getActivity()).bindTarget(commonTitleBar.getTitleIcon())
                    .setBadgeBackgroundColor(getResources().getColor(R.color.yzj_point_color)).setBadgePadding(4, true).setBadgeNumber(count).setBadgeGravity(Gravity.END | Gravity.TOP).setShowShadow(false).setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
                        @Override
                        public void onDragStateChanged(int dragState, Badge badge, View targetView) {

                        }
                    });

        } else {
            badgeView.setBadgeNumber(count);
        }
    }

}
