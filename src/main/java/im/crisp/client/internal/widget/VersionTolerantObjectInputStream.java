/*
 * Checks each class descriptor read from the stream against the local class. On a UID mismatch it
 * rebuilds the descriptor through withSerialVersionUID. That method writes the descriptor out with
 * the local UID and reads it back with a fresh stream of this type. The stream UID of the last
 * descriptor checked is kept for callers.
 */
package im.crisp.client.internal.widget;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * Reads objects whose stored serialVersionUID differs from the local class by giving the stream
 * descriptor the local serialVersionUID. Its fields are then matched by name against the current
 * class.
 */
public final class VersionTolerantObjectInputStream extends ObjectInputStream {

    /**
     * Zero until a descriptor with a loadable serializable class is read. Each such descriptor
     * overwrites it, including those of superclasses and nested objects.
     */
    private long streamSerialVersionUID = 0;

    public VersionTolerantObjectInputStream(@NonNull InputStream inputStream) throws IOException {
        super(inputStream);
    }

    public long getStreamSerialVersionUID() {
        return streamSerialVersionUID;
    }

    @Override
    protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
        ObjectStreamClass resultClassDescriptor = super.readClassDescriptor();

        Class<?> localClass;

        try {
            localClass = Class.forName(resultClassDescriptor.getName());
        } catch (ClassNotFoundException e) {
            Log.e("Serialization", "No local class for " + resultClassDescriptor.getName());
            e.printStackTrace();
            // Without a local class the descriptor passes through unchanged and no UID is
            // recorded.
            return resultClassDescriptor;
        }

        ObjectStreamClass localClassDescriptor = ObjectStreamClass.lookup(localClass);

        // lookup gives null for classes that are not Serializable, which also pass through
        // unchanged.
        if (localClassDescriptor != null) {
            final long localSUID = localClassDescriptor.getSerialVersionUID();
            streamSerialVersionUID = resultClassDescriptor.getSerialVersionUID();

            if (streamSerialVersionUID != localSUID) {
                StringBuffer s = new StringBuffer("Overriding serialized class version mismatch: ");
                s.append("local serialVersionUID = ").append(localSUID);
                s.append(" stream serialVersionUID = ").append(streamSerialVersionUID);
                // The exception is built only to print a trace; it is not thrown. A stream UID of
                // 1 against a local UID of 2 yields a descriptor carrying 2.
                InvalidClassException e = new InvalidClassException(s.toString());
                Log.w("Serialization", "Potentially Fatal Deserialization Operation.");
                e.printStackTrace();
                resultClassDescriptor = withSerialVersionUID(resultClassDescriptor, localSUID);
            }
        }

        return resultClassDescriptor;
    }

    /**
     * Writes the descriptor, stream fields included, with the given UID and reads it back.
     */
    private static ObjectStreamClass withSerialVersionUID(final ObjectStreamClass descriptor, final long serialVersionUID)
            throws IOException, ClassNotFoundException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The anonymous stream's constructor writes the stream header before the initializer
        // writes the descriptor. This matches the header that the reading stream's constructor
        // expects.
        new ObjectOutputStream(bytes) {
            {
                writeClassDescriptor(descriptor);
                flush();
            }

            @Override
            public void writeLong(long value) throws IOException {
                // The descriptor's only long is its serialVersionUID.
                super.writeLong(serialVersionUID);
            }
        };
        // The inner stream rereads through readClassDescriptor. With the UIDs now equal, it
        // returns the descriptor without another rewrite. Its own recorded UID is discarded, so
        // the outer field keeps the original stream value.
        return new VersionTolerantObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readClassDescriptor();
    }

}
