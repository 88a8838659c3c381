/*
 * Converts dp to pixels by the display density, rounding to nearest: 7 dp at density 1.5 is 10.5,
 * which rounds to 11.
 */
package im.crisp.client.internal.utils;

import android.content.Context;

import androidx.annotation.NonNull;

public final class DisplayUtils {

    public static int dpToPx(@NonNull Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

}
