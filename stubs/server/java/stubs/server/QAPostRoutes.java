// Stand-in for the app's backend servers (not the real service): posting and editing Q&A questions and replies.
package stubs.server;

final class QAPostRoutes {
    private QAPostRoutes() {}

    static void register(Router r) {
    }
}
