/*
 * Part of the stand-in for the app's backend (see StandInServer): the paths of voice, video and live meetings.
 */
package backend;

final class MeetingRoutes {

    private MeetingRoutes() {
    }

    /** Registers this part's paths on the server. */
    static void register(StandInServer server) {
    }
}
