/*
 * Debounces edits of a text field into two delayed calls on SdkController. The text dispatch is
 * restarted only when whitespace is typed or deleted, or when the field is cleared. The draft
 * dispatch is restarted on every edit. Each afterTextChanged call also shows the given view while
 * the normalized text is non-empty and hides it otherwise. Both tasks run on Timer threads once
 * 1.3 seconds pass without a newer edit.
 */
package im.crisp.client.internal.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import im.crisp.client.internal.controller.SdkController;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public final class DebouncedTextWatcher implements TextWatcher {

    private static final int DEBOUNCE_DELAY_MS = 1300;
    private final View view;
    private final Pattern whitespacePattern = Pattern.compile("\\s");
    private final String whitespaceRunRegex = "\\s+";
    /**
     * Volatile because the text task reads it on the timer thread. It is read when the task runs,
     * so deactivating within the delay sends null instead of the text.
     */
    private volatile boolean active;

    private final Timer textTimer = new Timer();
    private TimerTask pendingTextTask;
    /**
     * Last value passed to scheduleTextDispatch, used to suppress repeat dispatches of the same
     * text. Null means nothing was sent yet or the field was cleared, so repeated empty edits
     * after a clear schedule nothing.
     */
    private String lastDispatchedText;

    private final Timer draftTimer = new Timer();
    private TimerTask pendingDraftTask;

    private String beforeText;
    private String changedText;

    public DebouncedTextWatcher(@NonNull View view, boolean active) {
        this.view = view;
        this.active = active;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        changedText = s.subSequence(start, start + count).toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Holds the characters about to be replaced. Together with changedText from onTextChanged,
        // it lets afterTextChanged see what an edit removed and what it inserted.
        beforeText = s.subSequence(start, start + count).toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        final String value = s.toString();
        final String newValue = TextHelper.normalizeNewlines(value);
        final boolean empty = newValue.isEmpty();

        view.setVisibility(empty ? View.GONE : View.VISIBLE);

        if (empty) {
            if (lastDispatchedText != null) {
                lastDispatchedText = null;
                scheduleTextDispatch(null, false);
            }
        } else if (whitespacePattern.matcher(beforeText).find() || whitespacePattern.matcher(changedText).find()) {
            // Re-dispatch only when whitespace was inserted or removed.
            final String safeValue = newValue.replaceAll(whitespaceRunRegex, " ");
            // Typing "hello" then a space gives changedText " " and newValue "hello" after
            // trimming, so "hello" is sent. Typing "w" next finds no whitespace and sends nothing.
            if (!safeValue.equals(lastDispatchedText)) {
                lastDispatchedText = safeValue;
                scheduleTextDispatch(safeValue, true);
            }
        }

        // Drafts get the raw text, not the normalized one.
        scheduleDraftDispatch(value);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    private void scheduleTextDispatch(final @Nullable String text, final boolean committed) {
        // Cancelling the pending task restarts the countdown, so only the latest value is
        // dispatched.
        if (pendingTextTask != null) {
            pendingTextTask.cancel();
            pendingTextTask = null;
        }

        pendingTextTask = new TimerTask() {
            @Override
            public void run() {
                SdkController.getInstance().dispatchText(active ? text : null, committed);
            }
        };

        textTimer.schedule(pendingTextTask, DEBOUNCE_DELAY_MS);
    }

    private void scheduleDraftDispatch(final @NonNull String text) {
        if (pendingDraftTask != null) {
            pendingDraftTask.cancel();
            pendingDraftTask = null;
        }

        pendingDraftTask = new TimerTask() {
            @Override
            public void run() {
                SdkController.getInstance().dispatchDraft(text);
            }
        };

        draftTimer.schedule(pendingDraftTask, DEBOUNCE_DELAY_MS);
    }

}
