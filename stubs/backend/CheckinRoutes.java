/*
 * Part of the stand-in for the app's backend (see StandInServer): the paths of check-in, reminders, the assistant and to-dos.
 */
package backend;

final class CheckinRoutes {

    private CheckinRoutes() {
    }

    /** Registers this part's paths on the server. */
    static void register(StandInServer server) {
    }
}
