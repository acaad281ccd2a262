/*
 * Part of the stand-in for the app's backend (see StandInServer): the paths of light apps (tickets, app urls, bridge operations that call the server).
 */
package backend;

final class LightAppRoutes {

    private LightAppRoutes() {
    }

    /** Registers this part's paths on the server. */
    static void register(StandInServer server) {
    }
}
