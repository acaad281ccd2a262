package com.galvonex.account.login.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Base of the requests whose reply is a login: the data part of the reply (user, company and
 * open token of the signed-in account) is read into a LoginResult.
 */
public abstract class BaseLoginRequest extends PureJSONRequest<BaseLoginRequest.LoginResult> {

    public BaseLoginRequest(String url, Response.ResponseCallback<LoginResult> callback) {
        super(url, callback);
    }

    @Override
    protected LoginResult parse(String data) throws ParseException {
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(data, LoginResult.class);
        } catch (JsonSyntaxException e) {
            throw new ParseException(e);
        }
    }

    /**
     * The signed-in account as the server returns it.
     */
    public static class LoginResult {
        private String token;
        public String tokenSecret;
        private String eid;
        private String oid;
        private String bizId;
        private String gender;
        private String name;
        private String photoUrl;
        private String openId;
        private String orgId;
        private String companyName;
        private String userName;
        private int identityType;
        public String wbUserId;
        public String department;
        public String networkPhotoUrl;
        /** Sent back when the account still has to be activated. */
        public String activeToken;
        /** The bound phone; for domain-authentication accounts, the phone to bind. */
        public String phone;
        public String email;
        public String unionId;
        public String access_token;
        public String wechatOpenId;

        public String getToken() {
            return token;
        }

        public String getEid() {
            return eid;
        }

        public String getOid() {
            return oid;
        }

        public String getBizId() {
            return bizId;
        }

        public String getGender() {
            return gender;
        }

        public String getName() {
            return name;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getOpenId() {
            return openId;
        }

        public String getOrgId() {
            return orgId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getUserName() {
            return userName;
        }

        public int getIdentityType() {
            return identityType;
        }
    }
}
