/*
 * Calls are queued rather than run, so b, a and c return at once and their network work happens
 * later, in call order. An event sent after b reaches the server once the connect succeeds, and
 * one sent before c goes out before the close.
 */
package im.crisp.client.internal.l;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import im.crisp.client.R;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The realtime connection to the chat server: one JSON event a line over TCP, to the address that
 * the resources crisp_sdk_server_host and crisp_sdk_server_port name. All its work runs in order on
 * one background thread; events sent while the connection is closed are dropped.
 */
public final class b {

    private static final String TAG = "CRISP";
    /**
     * One thread runs every task, so socket and writer need no locking and events keep their
     * order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private static Socket socket;
    private static Writer writer;

    /**
     * Opens the connection, unless it is open.
     */
    public static void b(@NonNull Context context) {
        // Resources are read on the calling thread, and only the values go to the task.
        final String host = context.getString(R.string.crisp_sdk_server_host);
        final int port = context.getResources().getInteger(R.integer.crisp_sdk_server_port);

        executor.execute(() -> {
            // Repeated b calls keep the open connection.
            if (socket != null) {
                return;
            }
            try {
                // The Socket constructor connects and blocks, so it runs on the executor thread.
                // On failure both fields stay null and events are dropped.
                socket = new Socket(host, port);
                writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                Log.w(TAG, "Cannot connect to the chat server at " + host + ":" + port, e);
            }
        });
    }

    /**
     * Closes the connection.
     */
    public static void c(@NonNull Context context) {
        executor.execute(b::close);
    }

    public static void a(@NonNull JSONObject event) {
        executor.execute(() -> {
            if (writer == null) {
                return;
            }
            try {
                // JSONObject.toString escapes newlines inside strings, so each event stays one
                // line for a line reader.
                writer.write(event + "\n");
                writer.flush();
            } catch (IOException e) {
                Log.w(TAG, "Lost the connection to the chat server", e);
                // Closing resets both fields, so later events are dropped until b connects again.
                close();
            }
        });
    }

    private static void close() {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            Log.w(TAG, "Cannot close the connection to the chat server", e);
        }
        socket = null;
        writer = null;
    }

}
