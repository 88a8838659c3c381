/*
 * Moves a FrameLayout child out of the way of the soft keyboard. It uses margins once insets
 * settle and translationY while the keyboard animates. onApplyWindowInsets records the view and
 * latest insets and, unless an IME animation runs, picks HIDDEN or EXPANDED and sets the matching
 * margins. onPrepare flags an IME animation; onProgress picks HIDING or EXPANDING on its first
 * frame and translates the view on later frames. onEnd reapplies the stored insets and clears the
 * translation. The same object must serve as both insets listener and animation callback, since
 * onProgress uses the view captured by onApplyWindowInsets.
 */
package im.crisp.client.internal.widget;

import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsCompat.Type;

import im.crisp.client.internal.utils.DisplayUtils;

import java.util.List;

public final class ImeInsetsAnimator extends WindowInsetsAnimationCompat.Callback implements OnApplyWindowInsetsListener {

    private enum AnimationState {HIDDEN, EXPANDING, EXPANDED, HIDING}

    private AnimationState state = AnimationState.HIDDEN;

    /**
     * Static, so the 10 dp value is computed from the first window's context and shared by every
     * instance.
     */
    private static int minTopMargin;
    private static final int TOP_INSET_TYPES = Type.statusBars() | Type.captionBar();

    private View rootView;
    private WindowInsetsCompat lastInsets;
    /**
     * Keyboard height applied as margin in EXPANDED; the HIDING translation starts from it.
     */
    private int savedBottomInset;
    private boolean animating;

    public ImeInsetsAnimator(@NonNull Window window) {
        super(DISPATCH_MODE_CONTINUE_ON_SUBTREE);

        if (minTopMargin == 0) {
            minTopMargin = DisplayUtils.dpToPx(window.getContext(), 10);
        }
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
        rootView = v;
        lastInsets = insets;

        final Insets paddingInsets = insets.getInsets(Type.systemBars());
        final Insets topInsets = insets.getInsets(TOP_INSET_TYPES);
        final Insets imeInsets = insets.getInsets(TOP_INSET_TYPES | Type.ime());
        // IME inset beyond the status and caption bars, clamped at zero. An 800 px keyboard with a
        // 60 px status bar gives bottom 800 and top 0.
        final Insets underTopInsets = Insets.max(Insets.subtract(imeInsets, topInsets), Insets.NONE);
        final boolean imeVisible = insets.isVisible(Type.ime());

        // During an animation the state set by onProgress is kept. HIDING and EXPANDING match no
        // case below, so the margins stay put.
        if (!animating) {
            state = imeVisible ? AnimationState.EXPANDED : AnimationState.HIDDEN;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();

        switch (state) {
            case HIDDEN:
                params.topMargin = minTopMargin + topInsets.top;
                params.bottomMargin = 0;
                if (!animating) {
                    savedBottomInset = 0;
                }
                break;
            case EXPANDED:
                if (!animating) {
                    // With minTopMargin 30, a 60 px status bar and an 800 px keyboard, the top
                    // margin is -710 and the bottom margin is 800.
                    params.topMargin = minTopMargin + topInsets.top - underTopInsets.bottom;
                    params.bottomMargin = imeInsets.bottom;
                    savedBottomInset = underTopInsets.bottom;
                }
                break;
        }

        v.setLayoutParams(params);
        // Only the side system-bar insets become padding; top and bottom are handled by the
        // margins.
        v.setPadding(paddingInsets.left, 0, paddingInsets.right, 0);

        return insets;
    }

    @Override
    public void onPrepare(@NonNull WindowInsetsAnimationCompat animation) {
        if ((animation.getTypeMask() & Type.ime()) != 0) {
            animating = true;
        }
    }

    @Override
    public void onEnd(@NonNull WindowInsetsAnimationCompat animation) {
        if (animating && (animation.getTypeMask() & Type.ime()) != 0) {
            animating = false;
            if (rootView != null && lastInsets != null) {
                // Reapplying with animating cleared sets the final state and margins. The
                // translation left by onProgress is then removed.
                ViewCompat.dispatchApplyWindowInsets(rootView, lastInsets);
                rootView.setTranslationY(0);
            }
        }
    }

    @NonNull
    @Override
    public WindowInsetsCompat onProgress(@NonNull WindowInsetsCompat insets, @NonNull List<WindowInsetsAnimationCompat> list) {
        final Insets topInsets = insets.getInsets(TOP_INSET_TYPES);
        final Insets imeInsets = insets.getInsets(TOP_INSET_TYPES | Type.ime());
        final Insets underTopInsets = Insets.max(Insets.subtract(imeInsets, topInsets), Insets.NONE);
        final boolean imeVisible = insets.isVisible(Type.ime());

        switch (state) {
            case HIDING:
                // When hiding an 800 px keyboard, the translation grows from 0 to 800 as its inset
                // falls, while the EXPANDED margins stay until onEnd.
                rootView.setTranslationY(savedBottomInset - (underTopInsets.bottom - underTopInsets.top));
                break;

            case EXPANDING:
                // When expanding, the translation goes from 0 to -800 as the keyboard rises over
                // the HIDDEN margins.
                rootView.setTranslationY(underTopInsets.top - underTopInsets.bottom);
                break;

            case HIDDEN:
            case EXPANDED:
                // The first progress frame only picks the direction; translation starts on the
                // next frame. An IME reported visible here is taken as hiding.
                state = imeVisible ? AnimationState.HIDING : AnimationState.EXPANDING;
                break;
        }

        return insets;
    }

}
