/*
 * Part of the stand-in for the app's backend (see StandInServer): the paths of share-in, files, company info, public accounts and invite QR.
 */
package backend;

final class EasRoutes {

    private EasRoutes() {
    }

    /** Registers this part's paths on the server. */
    static void register(StandInServer server) {
    }
}
