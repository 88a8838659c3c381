/*
 * Posts a task to the main thread's looper from any thread, to run after the given delay in
 * milliseconds.
 */
package im.crisp.client.internal.L;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class k {

    /**
     * Runs the task on the main thread after the delay, in milliseconds.
     */
    public static void a(@NonNull Runnable task, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delay);
    }

}
