/*
 * Wraps one color int in a ColorStateList that gives that color for every state.
 */
package im.crisp.client.internal.utils;

import android.content.res.ColorStateList;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public final class ColorUtils {

    public static @NonNull
    ColorStateList toColorStateList(@ColorInt int color) {
        return ColorStateList.valueOf(color);
    }

}
