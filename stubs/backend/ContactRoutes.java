/*
 * Part of the stand-in for the app's backend (see StandInServer): the paths of contacts, the organisation tree, pickers and search.
 */
package backend;

final class ContactRoutes {

    private ContactRoutes() {
    }

    /** Registers this part's paths on the server. */
    static void register(StandInServer server) {
    }
}
