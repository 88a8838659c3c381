/*
 * Creating it changes the window once, and the padding takes effect only once it is set as a
 * view's insets listener. Each insets pass then replaces the bottom padding.
 */
package im.crisp.client.internal.widget;

import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps a view's content above the navigation bar with bottom padding. The window is laid out
 * behind the system bars, so that the bars' and the keyboard's insets reach the views.
 */
public final class c implements OnApplyWindowInsetsListener {

    public c(@NonNull Window window) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
        // Only the navigation bar counts, so a 30 px bar with a 900 px keyboard still gives bottom
        // padding 30.
        final int bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
        // Returned unconsumed, so child views still receive these insets.
        return insets;
    }

}
