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

/**
 * API 29 and up use the public setters. Older versions write private TextView and Editor fields by
 * reflection.
 */
public final class TextViewTinter {

    public static void tintCursor(@NonNull TextInputLayout v, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            v.setCursorColor(ColorUtils.toColorStateList(color));
        } else {
            // Any failure, such as a missing field or a null EditText, is printed and the default
            // cursor stays.
            try {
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
            Drawable centerDrawable = v.getTextSelectHandle();
            // Each getter may return null when no handle drawable is set.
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
            // For each handle, reads its resource id from TextView, loads and tints that drawable,
            // then stores it in the Editor's cached handle field.
            try {
                final Context context = v.getContext();
                Field editorField = TextView.class.getDeclaredField("mEditor");
                editorField.setAccessible(true);
                Object editor = editorField.get(v);
                // Editor fields are looked up on the runtime class of the instance.
                Class<?> editorType = editor.getClass();

                // Assign the left drawable.
                Field leftCursorField = TextView.class.getDeclaredField("mTextSelectHandleLeftRes");
                leftCursorField.setAccessible(true);
                int leftCursorRawRes = leftCursorField.getInt(v);

                // A null drawable throws here and is swallowed below; handles assigned before that
                // keep their tint.
                Drawable leftCursorDrawable = AppCompatResources.getDrawable(context, leftCursorRawRes);
                leftCursorDrawable.setTint(color);

                Field leftDrawableField = editorType.getDeclaredField("mSelectHandleLeft");
                leftDrawableField.setAccessible(true);
                leftDrawableField.set(editor, leftCursorDrawable);

                // Assign the right drawable.
                Field rightCursorField = TextView.class.getDeclaredField("mTextSelectHandleRightRes");
                rightCursorField.setAccessible(true);
                int rightCursorRawRes = rightCursorField.getInt(v);

                Drawable rightCursorDrawable = AppCompatResources.getDrawable(context, rightCursorRawRes);
                rightCursorDrawable.setTint(color);

                Field rightDrawableField = editorType.getDeclaredField("mSelectHandleRight");
                rightDrawableField.setAccessible(true);
                rightDrawableField.set(editor, rightCursorDrawable);

                // Assign the middle drawable.
                Field middleCursorField = TextView.class.getDeclaredField("mTextSelectHandleRes");
                middleCursorField.setAccessible(true);
                int middleCursorRawRes = middleCursorField.getInt(v);

                Drawable middleCursorDrawable = AppCompatResources.getDrawable(context, middleCursorRawRes);
                middleCursorDrawable.setTint(color);

                Field middleDrawableField = editorType.getDeclaredField("mSelectHandleCenter");
                middleDrawableField.setAccessible(true);
                middleDrawableField.set(editor, middleCursorDrawable);
            } catch (Throwable t) {
                // Ignored.
            }
        }
    }

}
