/*
 * Colors the cursor and text-selection handles of text fields. On API 29 and above it uses the
 * public setters and getters. Below that it writes private TextView and editor fields through
 * reflection, and any failure there is caught, leaving the view's default look.
 */
package im.crisp.client.internal.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.textfield.TextInputLayout;

import im.crisp.client.R;
import im.crisp.client.internal.utils.ColorUtils;

import java.lang.reflect.Field;

public final class TextViewTinter {

    public static void tintCursor(@NonNull TextInputLayout v, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Turns the single color into a state list for the TextInputLayout cursor.
            v.setCursorColor(ColorUtils.toColorStateList(color));
        } else {
            try {
                // Below API 29 the cursor gets a fixed drawable resource by reflection, so the
                // color argument plays no part here. A missing field or a null edit text throws
                // and is printed, leaving the cursor unchanged.
                Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.set(v.getEditText(), R.drawable.crisp_sdk_textview_cursor);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public static void tintSelectHandles(@NonNull TextView v, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Each handle getter may return null, which is skipped; the existing drawables are
            // tinted in place.
            Drawable centerDrawable = v.getTextSelectHandle();
            if (centerDrawable != null) {
                centerDrawable.setTint(color);
            }

            Drawable leftDrawable = v.getTextSelectHandleLeft();
            if (leftDrawable != null) {
                leftDrawable.setTint(color);
            }

            Drawable rightDrawable = v.getTextSelectHandleRight();
            if (rightDrawable != null) {
                rightDrawable.setTint(color);
            }
        } else {
            try {
                final Context context = v.getContext();
                // The handle drawables live on TextView's private editor object. A null editor
                // makes getClass throw, which the catch below swallows.
                Field editorField = TextView.class.getDeclaredField("mEditor");
                editorField.setAccessible(true);
                Object editor = editorField.get(v);
                Class<?> editorType = editor.getClass();

                // Assign the left drawable.
                Field leftHandleResField = TextView.class.getDeclaredField("mTextSelectHandleLeftRes");
                leftHandleResField.setAccessible(true);
                // The resource id is read from TextView and a fresh drawable is loaded from it.
                // The tint therefore lands on a new object, which is then stored in the editor.
                int leftHandleRes = leftHandleResField.getInt(v);

                Drawable leftHandleDrawable = AppCompatResources.getDrawable(context, leftHandleRes);
                leftHandleDrawable.setTint(color);

                Field leftDrawableField = editorType.getDeclaredField("mSelectHandleLeft");
                leftDrawableField.setAccessible(true);
                // Handles are set left, right, then middle. A failure at any step stops the rest,
                // while handles already assigned keep their tint.
                leftDrawableField.set(editor, leftHandleDrawable);

                // Assign the right drawable.
                Field rightHandleResField = TextView.class.getDeclaredField("mTextSelectHandleRightRes");
                rightHandleResField.setAccessible(true);
                int rightHandleRes = rightHandleResField.getInt(v);

                Drawable rightHandleDrawable = AppCompatResources.getDrawable(context, rightHandleRes);
                rightHandleDrawable.setTint(color);

                Field rightDrawableField = editorType.getDeclaredField("mSelectHandleRight");
                rightDrawableField.setAccessible(true);
                rightDrawableField.set(editor, rightHandleDrawable);

                // Assign the middle drawable.
                Field middleHandleResField = TextView.class.getDeclaredField("mTextSelectHandleRes");
                middleHandleResField.setAccessible(true);
                int middleHandleRes = middleHandleResField.getInt(v);

                Drawable middleHandleDrawable = AppCompatResources.getDrawable(context, middleHandleRes);
                middleHandleDrawable.setTint(color);

                Field middleDrawableField = editorType.getDeclaredField("mSelectHandleCenter");
                middleDrawableField.setAccessible(true);
                middleDrawableField.set(editor, middleHandleDrawable);
            } catch (Throwable t) {
                // Ignored.
            }
        }
    }

}
