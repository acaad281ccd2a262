/*
 * Part of the stand-in for the app's backend (see StandInServer): the paths of sign-in and the team (accounts,
 * sessions, team settings, a new company: kept with its creator, whose company it is from then on, PC login by
 * QR).
 */
package backend;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class AccountRoutes {

    private AccountRoutes() {
    }

    /** Registers this part's paths on the server. */
    static void register(final StandInServer server) {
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
