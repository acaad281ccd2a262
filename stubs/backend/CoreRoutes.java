/*
 * Part of the stand-in for the app's backend (see StandInServer): the paths of the home and core screens (apps and their categories, upgrades, company auth).
 */
package backend;

final class CoreRoutes {

    private CoreRoutes() {
    }

    /** Registers this part's paths on the server. */
    static void register(StandInServer server) {
    }
}
