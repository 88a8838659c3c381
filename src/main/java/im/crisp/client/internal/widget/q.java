/*
 * Returns the chat theme's style resource, the same one for every context passed in.
 */
package im.crisp.client.internal.widget;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import im.crisp.client.R;

public final class q {

    /**
     * The chat theme's style id.
     */
    public static @StyleRes
    int b(@NonNull Context context) {
        return R.style.CrispSdkTheme;
    }

}
