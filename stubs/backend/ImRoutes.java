/*
 * Part of the stand-in for the app's backend (see StandInServer): the paths of chat (messages, read marks, files sent in chats).
 */
package backend;

final class ImRoutes {

    private ImRoutes() {
    }

    /** Registers this part's paths on the server. */
    static void register(StandInServer server) {
    }
}
