/*
 * Part of the stand-in for the app's backend (see StandInServer): check codes (SMS, voice, login and trust codes:
 * each sent code is kept for its phone and checked; StandInServer.sentCode reads it; the register check sends one, whose
 * code makes the number's account, or activates one not activated yet, and signs it in), binding a phone with its
 * code, changing or unbinding the bound phone, a free call's call-back to it (seed.json "freeCall"),
 * the register and forgot-password checks before a code, a changed password (kept; the new one signs in next), a public account's push switch, the user's screenshot auto-upload choice (kept on the account), the app-admin
 * authority check, the forgot-password picture code (a code per token, served as a picture of its digits; the right one
 * sends the phone its code; StandInServer.imageCode reads it) and the CRM customer list and search (seed.json "crm";
 * a customer followed is kept on the account; the customers each account removed leave its lists).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class AdminRoutes {

    /** Error codes the app's code screens read: 2029 "already registered", 2030 a wrong code. */
    static final int ERR_REGISTERED = 2029;
    static final int ERR_WRONG_CODE = 2030;
    static final int ERR_NO_ACCOUNT = 2031;
    /** ExceptionCodeMessage's ERR_CODE_FREECALL_NO_BINDED_PHONE: the account has no bound phone. */
    static final int ERR_NO_PHONE = 1002;
    /** ExceptionCodeMessage's ERR_CODE_FREECALL_CALL_FAILED and ERR_CODE_FREECALL_ACCOUNT_NOTEXIST. */
    static final int ERR_FREE_CALL_FAILED = 1003;
    static final int ERR_FREE_CALL_OFF = 1001;

    private AdminRoutes() {
    }

    /** The account's bound phone ("": none). */
    static String boundPhone(JSONObject user) {
        return user.optString("phone");
    }

    /** Registers this part's paths on the server. */
    static void register(final StandInServer server) {
        final Set<String> devices = new HashSet<>();
        final Map<String, String> codeKeys = new LinkedHashMap<>();
        final Map<String, String> flags = new LinkedHashMap<>();
        StandInServer.Route send = (params, ex) -> {
            server.sendCode(params.optString("phone"));
            return new JSONObject();
        };
        server.route("openaccess/newrest/sendSmsCode", (params, ex) -> {
            String phone = params.optString("phone");
            if (flags.containsKey(phone) && !flags.get(phone).equals(params.optString("flag"))) {
                throw new StandInServer.Failure(ERR_WRONG_CODE, "register check first");
            }
            return send.handle(params, ex);
        });
        server.route("openaccess/newrest/sendPhoneLoginCode", send);
        server.route("openaccess/newrest/trustDevice/sendCode", send);
        server.route("openaccess/newrest/trustDevice/phoneCode", send);
        server.route("openaccess/newrest/verifyCheckCodeOnly", (params, ex) -> {
            if (!server.codeMatches(params.optString("phone"), params.optString("checkCode"))) {
                throw new StandInServer.Failure(ERR_WRONG_CODE, "wrong check code");
            }
            return new JSONObject();
        });
        // The code sent to the phone binds it to the caller's account ("2": this device is trusted from now on).
        StandInServer.Route bind = (params, ex) -> {
            JSONObject user = server.caller(params);
            if (!server.codeMatches(params.optString("phone"), params.optString("checkCode"))) {
                throw new StandInServer.Failure(ERR_WRONG_CODE, "wrong check code");
            }
            user.put("phone", params.optString("phone")).put("trusted", "2".equals(params.optString("isCheckBind")));
            return new JSONObject();
        };
        server.route("openaccess/user/phoneupdate/updatePhoneAccount", bind);
        // The personal settings' bound phone: a bound one may change (a new number bound to no one else, its voice
        // code, the binding) or be unbound.
        server.route("openaccess/newrest/updatePhoneAccountAppkey", bind);
        server.route("openaccess/newrest/voiceVerifyCode", send);
        // ... and the codes that bind a WeChat sign-in to a phone (by voice, or by SMS when sent again)
        server.route("openaccess/newrest/thirdparty/voiceCode", send);
        server.route("openaccess/newrest/thirdparty/sendCode", send);
        // Any signed-in account may go on to the phone input: one with none bound (never, or unbound) binds one there.
        server.route("openaccess/newrest/canChangeBindPhone", (params, ex) -> {
            server.caller(params);
            return new JSONObject();
        });
        server.route("openaccess/newrest/checkUpdatePhone", (params, ex) -> {
            JSONObject user = server.caller(params);
            for (JSONObject a : server.accounts.values()) {
                if (a != user && boundPhone(a).equals(params.optString("phone"))) {
                    throw new StandInServer.Failure(ERR_REGISTERED, "this number is bound to another account");
                }
            }
            return new JSONObject();
        });
        // Free call: the company's display number (seed.json "freeCall"), and the call-back, which rings the
        // caller's bound phone; refused without one, or when the company's free call is off.
        server.route("smartcall/app/getDisplayNumber", (params, ex) -> {
            JSONObject user = server.caller(params);
            return new JSONObject().put(user.optString("companyName", user.optString("name")), new JSONArray()
                    .put(new JSONObject().put("number", server.seed.getJSONObject("freeCall").getString("displayNumber"))));
        });
        server.route("smartcall/app/call", (params, ex) -> {
            JSONObject user = server.caller(params);
            if (!server.seed.getJSONObject("freeCall").optBoolean("enabled")) {
                throw new StandInServer.Failure(ERR_FREE_CALL_OFF, "free call is not open for this company");
            }
            if (boundPhone(user).isEmpty()) {
                throw new StandInServer.Failure(ERR_NO_PHONE, "no phone is bound to this account");
            }
            if (params.optString("calleeNumber").isEmpty()) {
                throw new StandInServer.Failure(ERR_FREE_CALL_FAILED, "no number to call");
            }
            return new JSONObject().put("callerNumber", boundPhone(user));
        });
        server.route("openaccess/newrest/relieveBind", (params, ex) -> {
            server.caller(params).put("phone", "");
            return new JSONObject();
        });
        // Registering: the device is told first, then it gets a key and token, then the phone is checked.
        server.route("openaccess/newrest/deviceCheck", (params, ex) -> {
            if (params.optString("uuid").isEmpty()) {
                throw new StandInServer.Failure(StandInServer.ERR_EMPTY_ACCOUNT, "no device id");
            }
            devices.add(params.optString("uuid"));
            return new JSONObject();
        });
        server.route("openaccess/newrest/getCodeKey", (params, ex) -> {
            if (!devices.contains(params.optString("uuid"))) {
                throw new StandInServer.Failure(StandInServer.ERR_EMPTY_ACCOUNT, "device not checked");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            codeKeys.put(params.optString("phone"), token);
            return new JSONObject().put("key", token.substring(0, 16)).put("token", token)
                    .put("updateTime", StandInServer.now());
        });
        server.route("openaccess/newrest/registerCheck", (params, ex) -> {
            String phone = params.optString("phone");
            if (phone.isEmpty() || !params.optString("token").equals(codeKeys.get(phone))) {
                throw new StandInServer.Failure(ERR_WRONG_CODE, "get a code key first");
            }
            if (server.accounts.containsKey(phone)) {
                throw new StandInServer.Failure(ERR_REGISTERED, "this number is already registered");
            }
            String flag = server.nextId("flag");
            flags.put(phone, flag);
            server.sendCode(phone);
            return new JSONObject().put("flag", flag);
        });
        // A new activation code: to a number that passed its register check and has no account yet, or (type
        // ACTIVE) to an account not activated yet whose activation token comes as the flag.
        server.route("openaccess/newrest/sendActivationCode", (params, ex) -> {
            String phone = params.optString("phone");
            JSONObject user = server.accounts.get(phone);
            boolean allowed = "ACTIVE".equals(params.optString("type"))
                    ? user != null && params.optString("flag").equals(user.optString("activeToken", null))
                    : user == null && flags.containsKey(phone);
            if (!allowed) {
                throw new StandInServer.Failure(ERR_WRONG_CODE, "register check or activation token first");
            }
            return send.handle(params, ex);
        });
        // "No code? Send again": the number is sent a new code, answered with it and a token for its check.
        server.route("openaccess/newrest/resendCheckCode", (params, ex) -> {
            String code = server.sendCode(params.optString("phone"));
            return new JSONObject().put("token", UUID.randomUUID().toString().replace("-", "")).put("code", code);
        });
        // The code sent to the number activates its account (a new one when it has none) and signs it in.
        server.route("openaccess/newrest/verifyCheckCodeAndActiveUser", (params, ex) -> {
            String phone = params.optString("phone");
            if (!server.codeMatches(phone, params.optString("checkCode"))) {
                throw new StandInServer.Failure(ERR_WRONG_CODE, "wrong check code");
            }
            JSONObject user = server.accounts.get(phone);
            if (user == null) {
                user = server.newAccount(phone, UUID.randomUUID().toString());
            }
            user.remove("activeToken");
            return server.signedIn(user);
        });
        // Forgot password: with the code key, a number that has an account is sent a code (the code page opens
        // with it sent) and answered a flag.
        server.route("openaccess/newrest/forgetPwdCheck", (params, ex) -> {
            String phone = params.optString("phone");
            if (phone.isEmpty() || !params.optString("token").equals(codeKeys.get(phone))) {
                throw new StandInServer.Failure(ERR_WRONG_CODE, "get a code key first");
            }
            if (!server.accounts.containsKey(phone)) {
                throw new StandInServer.Failure(ERR_NO_ACCOUNT, "this number has no account");
            }
            server.sendCode(phone);
            return new JSONObject().put("flag", server.nextId("flag"));
        });
        // Forgot password's code sent again after the countdown: a picture code for a new token (a picture of its digits), then
        // the right code sends the phone its code; a wrong one is refused.
        server.route("openaccess/newrest/getImageCodeToken", (params, ex) -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            server.imageCodes.put(token, server.newCode());
            return new JSONObject().put("token", token);
        });
        server.route("openaccess/user/getCodeImage", (params, ex) -> {
            String code = server.imageCodes.get(params.optString("token"));
            if (code == null) {
                throw new StandInServer.Failure(ERR_WRONG_CODE, "no such picture code");
            }
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, 120, 48);
            g.setColor(java.awt.Color.BLACK);
            // each digit as seven segments (a, b, c, d, e, f, g), so no font is needed on the machine
            int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
            int[][] boxes = {{4, 0, 14, 4}, {18, 4, 4, 16}, {18, 24, 4, 16}, {4, 40, 14, 4}, {0, 24, 4, 16},
                    {0, 4, 4, 16}, {4, 20, 14, 4}};
            for (int i = 0; i < code.length(); i++) {
                int on = segments[code.charAt(i) - '0'];
                for (int k = 0; k < 7; k++) {
                    if ((on >> k & 1) != 0) {
                        g.fillRect(12 + i * 26 + boxes[k][0], 2 + boxes[k][1], boxes[k][2], boxes[k][3]);
                    }
                }
            }
            g.dispose();
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            return png.toByteArray();
        });
        server.route("openaccess/newrest/verifyImageCode", (params, ex) -> {
            String token = params.optString("token");
            if (!params.optString("code").equals(server.imageCodes.get(token))) {
                throw new StandInServer.Failure(ERR_WRONG_CODE, "wrong picture code");
            }
            server.imageCodes.remove(token);
            return send.handle(params, ex);
        });
        // A new password: the old one, or the code just sent to the account's phone, allows it; the first
        // password of a number makes its account.
        server.route("openaccess/newrest/changePassword", (params, ex) -> {
            String account = params.optString("userName");
            String old = params.optString("oldPassword");
            JSONObject user = server.accounts.get(account);
            boolean allowed = server.codeMatches(account, old)
                    || user != null && user.optString("password").equals(StandInServer.seal(account, old));
            if (account.isEmpty() || !allowed) {
                throw new StandInServer.Failure(StandInServer.ERR_WRONG_PASSWORD, "wrong password or check code");
            }
            if (user == null) {
                user = server.newAccount(account, "");
            }
            user.put("password", params.optString("newPassword"));
            return new JSONObject();
        });
        // A public account's pushes to the caller: "add" puts it on the caller's reject list (off), "del" takes it
        // off again (on), as PublicInfoActivity sends them; the public-account answers carry it as "reject".
        server.route("openapi/client/v1/bosspub/api/pushSwitch", (params, ex) -> {
            JSONObject user = server.caller(params);
            String pid = params.optString("pid");
            List<String> off = StandInServer.ids(user.optJSONArray("pushOff"));
            if (pid.isEmpty() || !"del".equals(params.optString("action")) && !"add".equals(params.optString("action"))) {
                throw new StandInServer.Failure(StandInServer.ERR_NO_GROUP, "no public account or action");
            }
            off.remove(pid);
            if ("add".equals(params.optString("action"))) {
                off.add(pid);
            }
            user.put("pushOff", new JSONArray(off));
            return new JSONObject();
        });
        // The caller's screenshot auto-upload choice (uploadState, uploadOnWifi: "1" or "0"), kept on the account as set.
        server.route("securitycenter/user/setAutoUpload.json", (params, ex) -> {
            JSONObject choice = new JSONObject().put("uploadState", params.optString("uploadState", "0"))
                    .put("uploadOnWifi", params.optString("uploadOnWifi", "0"));
            server.caller(params).put("autoUpload", choice);
            return choice;
        });
        server.route("securitycenter/user/getAutoUpload.json", (params, ex) -> {
            JSONObject choice = server.caller(params).optJSONObject("autoUpload");
            return choice != null ? choice : new JSONObject().put("uploadState", "0").put("uploadOnWifi", "0");
        });
        // Whether the caller manages the company's apps (CoreRoutes.appManager).
        server.route("openaccess/newrest/user/authority", (params, ex) ->
                new JSONObject().put("authorized", CoreRoutes.appManager(server, server.caller(params))));
        // CRM: the company's customer types and a page of its customers of the findType.
        server.route("openaccess/extcontact/getCrmType", (params, ex) -> {
            server.caller(params);
            return server.seed.getJSONObject("crm").getJSONArray("types");
        });
        server.route("openaccess/user/getCustomerList", (params, ex) -> {
            JSONObject user = server.caller(params);
            JSONObject crm = server.seed.getJSONObject("crm");
            String findType = params.optString("findType");
            List<JSONObject> found = new ArrayList<>();
            JSONArray all = crm.getJSONArray("customers");
            List<String> removed = StandInServer.ids(user.optJSONArray("crmRemoved"));
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = customer(user, all.getJSONObject(i));
                if (removed.contains(c.optString("id"))) {
                    continue;
                }
                boolean mine = user.optString("name").equals(c.optString("chargeUserName"));
                if ("all".equals(findType) || "my".equals(findType) && mine
                        || "follow".equals(findType) && c.optInt("followStatus") > 0
                        || "part".equals(findType) && StandInServer.ids(c.optJSONArray("partners")).contains(user.optString("name"))) {
                    found.add(c);
                }
            }
            int size = Math.max(1, params.optInt("pageSize", 20));
            int from = (Math.max(1, params.optInt("page", 1)) - 1) * size;
            JSONArray list = new JSONArray();
            for (int i = from; i < Math.min(found.size(), from + size); i++) {
                list.put(found.get(i));
            }
            return new JSONObject().put("appId", crm.optString("appId")).put("list", list);
        });
        // The customers whose name holds the keyword, a page of pageSize from page 1; following one keeps it on the caller.
        server.route("openaccess/user/getCustomerByName", (params, ex) -> {
            JSONObject user = server.caller(params);
            JSONObject crm = server.seed.getJSONObject("crm");
            String word = params.optString("keyword").toLowerCase(Locale.ROOT);
            List<JSONObject> found = new ArrayList<>();
            JSONArray all = crm.getJSONArray("customers");
            for (int i = 0; i < all.length(); i++) {
                if (!word.isEmpty() && all.getJSONObject(i).getString("customerName").toLowerCase(Locale.ROOT).contains(word)) {
                    found.add(customer(user, all.getJSONObject(i)));
                }
            }
            int size = Math.max(1, params.optInt("pageSize", 10));
            return ContactRoutes.page(found, (Math.max(1, params.optInt("page", 1)) - 1) * size, size).put("appId", crm.optString("appId"));
        });
        server.route("api/crm/customer/applyFollow", (params, ex) -> {
            JSONObject user = server.caller(params);
            JSONArray all = server.seed.getJSONObject("crm").getJSONArray("customers");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("id").equals(params.optString("customerId"))) {
                    List<String> follows = StandInServer.ids(user.optJSONArray("crmFollows"));
                    follows.add(params.optString("customerId"));
                    user.put("crmFollows", new JSONArray(follows));
                    return new JSONObject().put("hasFollowed", true);
                }
            }
            throw new StandInServer.Failure(StandInServer.ERR_NO_GROUP, "no such customer");
        });
        // A customer the user removes leaves the user's lists.
        server.route("api/crm/customer/remove", (params, ex) -> {
            JSONObject user = server.caller(params);
            String id = params.optString("customerId");
            JSONArray all = server.seed.getJSONObject("crm").getJSONArray("customers");
            boolean known = false;
            for (int i = 0; i < all.length(); i++) {
                known |= all.getJSONObject(i).optString("id").equals(id);
            }
            if (!known) {
                throw new StandInServer.Failure(404, "no customer " + id);
            }
            List<String> removed = StandInServer.ids(user.optJSONArray("crmRemoved"));
            removed.add(id);
            user.put("crmRemoved", new JSONArray(removed));
            return new JSONObject();
        });
    }

    /** The customer as the caller sees it: followed (followStatus 1) when the caller follows it, else as the seed has it. */
    private static JSONObject customer(JSONObject user, JSONObject c) throws org.json.JSONException {
        return StandInServer.ids(user.optJSONArray("crmFollows")).contains(c.getString("id"))
                ? new JSONObject(c.toString()).put("followStatus", 1) : c;
    }
}
