package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Withdraws the signed-in user's application to join the company networkId.
 */
public class CompanyValidateRequest extends Request {

    public String networkId;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/company/cancelApply");
    }

    @Override
    public Param[] getParams() {
        return Param.with("networkId", networkId)
                .build();
    }
}
