/*
 * Part of the stand-in for the app's backend (see StandInServer): the paths of sign-in and the team (accounts,
 * sessions, team settings, a new company: kept with its creator, whose company it is from then on).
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
