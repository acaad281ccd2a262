package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Sends the login mail to email again.
 */
public class SendEmailRequest extends Request {

    public String email;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/email/send");
    }

    @Override
    public Param[] getParams() {
        return Param.with("email", email)
                .build();
    }
}
