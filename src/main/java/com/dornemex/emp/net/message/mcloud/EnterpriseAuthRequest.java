package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Applies for company certification: company and applicant details and the ids of the uploaded
 * ID card, business licence and organisation code pictures.
 */
public class EnterpriseAuthRequest extends Request {

    public String address;
    public String applicantName;
    public String companyName;
    public String identification;
    public String idCardFileId;
    public String industry;
    public String businessLicenseFileId;
    public String size;
    public String organCode;
    public String organName;
    public String legalPersonName;
    public String orgCodeFileId;

    public static EnterpriseAuthRequest newInstance() {
        return new EnterpriseAuthRequest();
    }

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/company/certify");
    }

    @Override
    public Param[] getParams() {
        return Param.with("address", address)
                .add("applicantName", applicantName)
                .add("companyName", companyName)
                .add("identification", identification)
                .add("idCardFileId", idCardFileId)
                .add("industry", industry)
                .add("businessLicenseFileId", businessLicenseFileId)
                .add("size", size)
                .add("organCode", organCode)
                .add("organName", organName)
                .add("legalPersonName", legalPersonName)
                .add("orgCodeFileId", orgCodeFileId)
                .build();
    }
}
