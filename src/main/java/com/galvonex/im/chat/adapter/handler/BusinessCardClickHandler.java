/*
 * Opens a tapped business card's link through SchemeRouter, but only for cloudhub links and only
 * while the host activity is alive.
 */
package com.galvonex.im.chat.adapter.handler;

import android.text.TextUtils;

import com.melvenix.android.util.SchemeRouter;
import com.galvonex.im.chat.entity.appShareMsg.BusinessCardMsgEntity;

public class BusinessCardClickHandler {

    private ChatHost host;

    public BusinessCardClickHandler(ChatHost host) {
        this.host = host;
    }

    public BusinessCardClickListener clickListener = new BusinessCardClickListener() {
        @Override
        public void onClick(BusinessCardMsgEntity businessCardMsgEntity) {
            if(host == null) return;
            // Taps are ignored once the activity is finishing, and also when there is no card.
            if (host.mActivity == null || host.mActivity.isFinishing()) return;
            if(businessCardMsgEntity == null) return;
            if (TextUtils.isEmpty(businessCardMsgEntity.webpageUrl)) {
                // When the card has no link, parseParam runs before the link is checked; if the
                // link is still not a cloudhub one, nothing opens.
                businessCardMsgEntity.parseParam();
            }
            if (SchemeRouter.isCloudhubUrl(businessCardMsgEntity.webpageUrl)) {
                SchemeRouter.openScheme(host.mActivity, businessCardMsgEntity.webpageUrl, null);
            }
        }
    };

    public interface BusinessCardClickListener {
        void onClick(BusinessCardMsgEntity data);
    }
}
