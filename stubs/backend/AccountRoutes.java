/*
 * Part of the stand-in for the app's backend (see StandInServer): the paths of sign-in and the team (accounts,
 * sessions, team settings, a new company: kept with its creator, whose company it is from then on, PC login by
 * QR, partner (WeChat) sign-in and its binding to a phone's account, the seed's accounts not yet activated and an
 * email's activation mail).
 */
package backend;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class AccountRoutes {

    /** ExceptionCodeMessage's ERR_CODE_THIRD_BIND_PHONE: the partner identity is bound to no account yet. */
    static final int ERR_BIND_PHONE = 2020;

    private AccountRoutes() {
    }

    /** Registers this part's paths on the server. */
    static void register(final StandInServer server) {
        // Sign-in (openaccess/user/login). With accountType WECHAT it is a partner sign-in: WeChat's answer (its
        // code, sent as unionId) names the WeChat identity, or, after binding, its unionId and access token come as
        // userName and passWord. An identity bound to an account signs that account in; one bound to none is
        // refused with 2020 and its unionId and access token, which the binding sends back with the phone's code.
        final Map<String, JSONObject> weChats = new LinkedHashMap<>();
        server.route("openaccess/user/login", (params, exchange) -> {
            if (!"WECHAT".equals(params.optString("accountType"))) {
                return server.signIn(params, exchange);
            }
            String code = params.optString("unionId");
            String unionId = code.isEmpty() ? params.optString("userName") : code;
            JSONObject weChat = weChats.get(unionId);
            if (code.isEmpty() && (weChat == null || !weChat.getString("access_token").equals(params.optString("passWord")))) {
                throw new StandInServer.Failure(StandInServer.ERR_WRONG_PASSWORD, "unknown WeChat sign-in");
            }
            if (weChat == null) {
                weChat = new JSONObject().put("unionId", unionId).put("access_token", UUID.randomUUID().toString());
                weChats.put(unionId, weChat);
            }
            if (!weChat.has("account")) {
                throw new StandInServer.Failure(ERR_BIND_PHONE, "bind a phone to this WeChat first",
                        new JSONObject(weChat.toString()));
            }
            return server.signedIn(server.accounts.get(weChat.getString("account")));
        });
        // Binds the WeChat identity (its unionId and access token) to the account of the phone the check code was
        // sent to (made now when the phone has none).
        server.route("openaccess/newrest/thirdparty/bind", (params, exchange) -> {
            String phone = params.optString("account");
            JSONObject weChat = weChats.get(params.optString("unionId"));
            if (weChat == null || !weChat.getString("access_token").equals(params.optString("accessToken"))) {
                throw new StandInServer.Failure(StandInServer.ERR_WRONG_PASSWORD, "unknown WeChat sign-in");
            }
            if (!server.codeMatches(phone, params.optString("checkCode"))) {
                throw new StandInServer.Failure(AdminRoutes.ERR_WRONG_CODE, "wrong check code");
            }
            JSONObject user = server.accounts.get(phone);
            for (JSONObject a : server.accounts.values()) {
                user = user == null && AdminRoutes.boundPhone(a).equals(phone) ? a : user;
            }
            if (user == null) {
                user = server.newAccount(phone, UUID.randomUUID().toString());
            }
            weChat.put("account", user.getString("account"));
            return new JSONObject();
        });
        // Email sign-in's activation mail, sent again to the account of that email address.
        server.route("openaccess/newrest/email/send", (params, exchange) -> {
            if (!server.accounts.containsKey(params.optString("email"))) {
                throw new StandInServer.Failure(AdminRoutes.ERR_NO_ACCOUNT, "no account with this email");
            }
            return new JSONObject();
        });
        // The accounts the company set up that were never activated (seed "inactiveAccounts"), each with the password
        // it was given: signing in is refused with its activation token until the phone's code activates it
        // (AdminRoutes); an email's activation mail is sent to an account not activated yet.
        try {
            org.json.JSONArray inactive = server.seed.getJSONArray("inactiveAccounts");
            for (int i = 0; i < inactive.length(); i++) {
                JSONObject a = inactive.getJSONObject(i);
                server.newAccount(a.getString("account"), a.getString("password"))
                        .put("activeToken", UUID.randomUUID().toString().replace("-", ""));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException("seed.json inactiveAccounts", e);
        }
        server.route("openaccess/newrest/email/activate", (params, exchange) -> {
            JSONObject user = server.accounts.get(params.optString("email"));
            if (user == null || !user.has("activeToken")) {
                throw new StandInServer.Failure(AdminRoutes.ERR_NO_ACCOUNT, "no account to activate with this email");
            }
            return new JSONObject();
        });
        // The signed-in caller's team settings: the company's switches (seed "teamSettings").
        server.route("openaccess/newrest/getTeamSettings", (params, exchange) -> {
            server.caller(params);
            return new JSONObject(server.seed.getJSONObject("teamSettings").toString());
        });
        // PC login by QR: the PC's login page asks a code (qrcode.do: its qrid and the URL its QR shows) and polls
        // it (qrstatus.do); the phone that scans the URL posts type 1 (scanned), then, confirmed, type 2 with its
        // token: the PC gets a session of that account. An unknown or used code is refused with HTTP 400, the
        // status ScanLoginSuccessRequest reads.
        final Map<String, JSONObject> qrLogins = new LinkedHashMap<>();
        server.route("openaccess/pc/qrcode.do", (params, exchange) -> {
            String qrid = server.nextId("qr");
            qrLogins.put(qrid, new JSONObject().put("status", "waiting"));
            return new JSONObject().put("qrid", qrid).put("url", server.baseUrl() + "openaccess/pc/qrlogin.do?qrid=" + qrid);
        });
        server.route("openaccess/pc/qrstatus.do", (params, exchange) -> {
            if (!qrLogins.containsKey(params.optString("qrid"))) {
                throw new StandInServer.Failure(400, "no such login code");
            }
            return qrLogins.get(params.optString("qrid"));
        });
        server.bareRoute("openaccess/pc/qrlogin.do", (params, exchange) -> {
            JSONObject user = server.caller(params);
            JSONObject qr = qrLogins.get(params.optString("qrid"));
            String status = qr == null ? "" : qr.getString("status");
            boolean scan = "1".equals(params.optString("type")) && "waiting".equals(status);
            boolean confirm = "2".equals(params.optString("type")) && "scanned".equals(status)
                    && user.get("id").equals(qr.opt("scannedBy")) && server.sessions.get(params.optString("token")) == user;
            if (!scan && !confirm) {
                throw new StandInServer.Failure(400, "no such login code, or not scanned by this account");
            }
            if (scan) {
                qr.put("status", "scanned").put("scannedBy", user.get("id"));
            } else {
                qr.put("status", "confirmed").put("userName", user.get("account")).put("token", server.newToken(user));
            }
            return new JSONObject();
        });
        // A new company of the name sent: the caller is its creator and signs in to it from now on.
        final Map<String, JSONObject> companies = new LinkedHashMap<>();
        server.route("openaccess/newrest/company/create", (params, exchange) -> {
            JSONObject user = server.caller(params);
            String name = params.optString("networkName").trim();
            if (name.isEmpty()) {
                throw new StandInServer.Failure(StandInServer.ERR_EMPTY_ACCOUNT, "the company has no name");
            }
            String eid = String.valueOf(900000 + companies.size());
            JSONObject company = new JSONObject().put("networkId", eid).put("networkName", name)
                    .put("creatorId", user.get("id"));
            companies.put(eid, company);
            user.put("eid", eid).put("companyName", name);
            return company;
        });
    }
}
