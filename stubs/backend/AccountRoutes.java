/*
 * Part of the stand-in for the app's backend (see StandInServer): the paths of sign-in and the team (accounts, sessions, team settings).
 */
package backend;

final class AccountRoutes {

    private AccountRoutes() {
    }

    /** Registers this part's paths on the server. */
    static void register(StandInServer server) {
    }
}
