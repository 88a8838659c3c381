/*
 * Checks that the store survives a restart. restartedWith hands a_2.a a context whose files folder
 * holds the given bytes, so it loads them instead of the cached instance. The version tests change
 * the serialVersionUID in written bytes and expect VersionTolerantObjectInputStream to match
 * fields by name. Unreadable bytes must give an empty store.
 */
package im.crisp.client.internal.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import im.crisp.client.external.Crisp;
import im.crisp.client.internal.widget.VersionTolerantObjectInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A context whose files folder holds the given store file, as the app finds it after a restart.
     */
    private Context restartedWith(byte[] storeFile) throws Exception {
        final File filesDir = folder.newFolder();
        Files.write(new File(filesDir, "crisp_sdk_store").toPath(), storeFile);
        // Only getFilesDir differs, which is enough for a_2.a to treat it as another folder and
        // read its file.
        return new ContextWrapper(context) {
            @Override
            public File getFilesDir() {
                return filesDir;
            }
        };
    }

    @Test
    public void restartKeepsTheStateEvenFromAnotherClassVersion() throws Exception {
        Crisp.configure(context, "website-1");
        a_2.a(context).setSessionId("website-1", "session-1");
        a_2.a(context).setDraft("session-1", "hello");
        // These are the bytes that the setters just wrote to the real files folder.
        final byte[] saved = Files.readAllBytes(new File(context.getFilesDir(), "crisp_sdk_store").toPath());
        // An older class version wrote another serialVersionUID, the 8 bytes after the class name.
        final String className = a_2.class.getName();
        // ISO-8859-1 maps each byte to one char, so the string index equals the byte offset.
        final int uid = new String(saved, StandardCharsets.ISO_8859_1).indexOf(className) + className.length();
        // putLong writes big-endian at that offset, the byte order Java serialization uses, and 42
        // differs from the class's 1L.
        ByteBuffer.wrap(saved).putLong(uid, 42L);

        // A plain ObjectInputStream rejects a changed UID, yet the store must still read all three
        // values.
        final a_2 store = a_2.a(restartedWith(saved));
        assertEquals("website-1", store.y());
        assertEquals("session-1", store.getSessionId("website-1"));
        assertEquals("hello", store.getDraft("session-1"));
    }

    /**
     * The written version, with a draft field that StateV2 lacks.
     */
    static class StateV1 implements Serializable {
        private static final long serialVersionUID = 1L;
        String websiteId = "website-1";
        String draft = "hello";
    }

    /**
     * The read version, with another UID, the shared websiteId and a new websiteName.
     */
    static class StateV2 implements Serializable {
        private static final long serialVersionUID = 2L;
        String websiteId;
        String websiteName;
    }

    @Test
    public void olderClassVersionWithOtherFieldsIsReadByFieldName() throws Exception {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new StateV1());
        }
        // The same bytes as if StateV2's older version had written them.
        final byte[] stored = bytes.toString("ISO-8859-1").replace("StateV1", "StateV2").getBytes(StandardCharsets.ISO_8859_1);
        try (ObjectInputStream in = new VersionTolerantObjectInputStream(new ByteArrayInputStream(stored))) {
            final StateV2 state = (StateV2) in.readObject();
            // websiteId is matched by name, the draft is dropped and websiteName keeps its default
            // null.
            assertEquals("website-1", state.websiteId);
            assertNull(state.websiteName);
        }
    }

    @Test
    public void unreadableStateGivesAnEmptyStore() throws Exception {
        // These bytes aren't a serialization stream, so reading fails and is logged, and the store
        // starts empty with no website.
        assertNull(a_2.a(restartedWith("not a store".getBytes(StandardCharsets.UTF_8))).y());
    }
}
