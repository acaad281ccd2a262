/*
 * Part of the stand-in for the app's backend (see StandInServer): the paths of sign-in and the team (accounts,
 * sessions, team settings).
 */
package backend;

import org.json.JSONObject;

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
    }
}
