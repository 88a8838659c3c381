/*
 * One cached instance per files folder holds the configured website, each website's session ID and
 * each session's draft. Every setter rewrites the whole file synchronously on the caller's thread.
 * Readers chain the lookups, so getDraft(getSessionId(y())) gives the current session's draft.
 */
package im.crisp.client.internal.b;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import im.crisp.client.internal.widget.VersionTolerantObjectInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * The SDK's saved state: the configured website, the chat session of each website and each
 * session's composer draft. It is read once from the app's files folder and each change is saved
 * there with Java serialization. It is read through VersionTolerantObjectInputStream, so state that
 * an older version of this class wrote still loads.
 */
public final class a_2 implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String TAG = "CRISP";
    private static final String FILE_NAME = "crisp_sdk_store";

    /**
     * The cached store, replaced when a context with a different files folder asks, so each folder
     * reads its own file.
     */
    private static a_2 instance;

    /**
     * Transient, so it is null after deserialization and is set again after every load.
     */
    private transient File file;
    private String websiteId;
    /**
     * Keyed by website ID, while drafts below are keyed by session ID.
     */
    private final HashMap<String, String> sessionIds = new HashMap<>();
    private final HashMap<String, String> drafts = new HashMap<>();

    /**
     * The store of the context's files folder; a missing or unreadable file gives an empty one.
     */
    public static synchronized @NonNull
    a_2 a(@NonNull Context context) {
        final File file = new File(context.getFilesDir(), FILE_NAME);
        if (instance != null && instance.file.equals(file)) {
            return instance;
        }

        // Starts empty, so a missing, unreadable or wrong-type file leaves an empty store that the
        // next setter overwrites.
        instance = new a_2();
        if (file.exists()) {
            try (ObjectInputStream in = new VersionTolerantObjectInputStream(new FileInputStream(file))) {
                instance = (a_2) in.readObject();
            } catch (IOException | ClassNotFoundException | ClassCastException e) {
                Log.e(TAG, "Cannot read the saved state", e);
            }
        }
        // Set after the read, since the deserialized instance has no file and save needs one.
        instance.file = file;
        return instance;
    }

    /**
     * The configured website ID, or null before Crisp.configure.
     */
    public synchronized @Nullable
    String y() {
        return websiteId;
    }

    public synchronized void setWebsiteId(@NonNull String websiteId) {
        this.websiteId = websiteId;
        save();
    }

    public synchronized @Nullable
    String getSessionId(@Nullable String websiteId) {
        return sessionIds.get(websiteId);
    }

    public synchronized void setSessionId(@NonNull String websiteId, @NonNull String sessionId) {
        sessionIds.put(websiteId, sessionId);
        save();
    }

    public synchronized @Nullable
    String getDraft(@Nullable String sessionId) {
        return drafts.get(sessionId);
    }

    public synchronized void setDraft(@Nullable String sessionId, @NonNull String draft) {
        // HashMap accepts a null key, so a draft saved while no session exists is kept under null
        // and read back by getDraft(null).
        drafts.put(sessionId, draft);
        save();
    }

    private void save() {
        // A failed write is only logged, and the in-memory state stays changed.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(this);
        } catch (IOException e) {
            Log.e(TAG, "Cannot save the state", e);
        }
    }

}
