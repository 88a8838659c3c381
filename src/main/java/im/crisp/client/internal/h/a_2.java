/*
 * Gives the configured website a session ID when it has none, so later events and drafts have a
 * session to name.
 */
package im.crisp.client.internal.h;

import im.crisp.client.internal.controller.SdkController;

import java.util.UUID;

public final class a_2 {

    /**
     * Opens the configured website's chat session. With create, a website that has no session yet
     * gets a new session ID, which the store keeps.
     */
    public static void b(boolean create) {
        final im.crisp.client.internal.b.a_2 store = SdkController.getInstance().getStore();
        final String websiteId = store.y();

        // E.g. website-1 without a session gets "session_" plus a random UUID. An existing
        // session, or no configured website, leaves the store as it is.
        if (create && websiteId != null && store.getSessionId(websiteId) == null) {
            store.setSessionId(websiteId, "session_" + UUID.randomUUID());
        }
    }

}
