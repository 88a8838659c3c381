/*
 * A single eager instance keeps the application context that getStore needs, so setContext must
 * run before getStore, send or dispatchDraft. Each event is built from the store at call time. It
 * names whichever website is configured then, along with that website's session, and is queued on
 * the realtime connection, which drops it while closed.
 */
package im.crisp.client.internal.controller;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import im.crisp.client.internal.b.a_2;
import im.crisp.client.internal.l.b;

/**
 * Holds the application context and reports the visitor's actions in the current session (the
 * configured website's) to the chat server.
 */
public final class SdkController {

    private static final SdkController INSTANCE = new SdkController();

    private Context context;

    public static @NonNull
    SdkController getInstance() {
        return INSTANCE;
    }

    public void setContext(@NonNull Context context) {
        // The application context outlives the activity it came from.
        this.context = context.getApplicationContext();
    }

    public @NonNull
    a_2 getStore() {
        return a_2.a(context);
    }

    /**
     * Sends what the visitor is typing; null tells that they stopped.
     */
    public void dispatchText(@Nullable String text, boolean committed) {
        send("compose", text);
    }

    /**
     * Saves the composer's draft for the current session.
     */
    public void dispatchDraft(@NonNull String text) {
        final a_2 store = getStore();
        // With no website configured, the session key is null, and the store still accepts it.
        store.setDraft(store.getSessionId(store.y()), text);
    }

    /**
     * Sends an event of the current session over the realtime connection; a null text is left out.
     */
    public void send(@NonNull String type, @Nullable String text) {
        final a_2 store = getStore();

        try {
            // org.json leaves out a key put with a null value, so send("chat:opened", null) gives
            // only type, website and session.
            b.a(new JSONObject()
                    .put("type", type)
                    .put("website", store.y())
                    .put("session", store.getSessionId(store.y()))
                    .put("text", text));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

}
