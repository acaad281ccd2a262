package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Sends an activation mail to email.
 */
public class EmailActivateRequest extends Request {

    public String email;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/email/activate");
    }

    @Override
    public Param[] getParams() {
        return Param.with("email", email)
                .build();
    }
}
