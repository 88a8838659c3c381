/*
 * When the view is created, reads the current session's draft from the saved store through the
 * website and session chain. It tints the composer's cursor and selection handles, and attaches
 * the watcher before filling the field. Send posts the composer's text as a message event for the
 * current session, then empties the field.
 */
package im.crisp.client.internal.v;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import im.crisp.client.R;
import im.crisp.client.internal.b.a_2;
import im.crisp.client.internal.controller.SdkController;
import im.crisp.client.internal.widget.DebouncedTextWatcher;
import im.crisp.client.internal.widget.TextHelper;
import im.crisp.client.internal.widget.TextViewTinter;

/**
 * The chat of the current session: a composer, which starts with the session's draft and reports
 * what the visitor types, and a send button.
 */
public final class g extends Fragment {

    public g() {
        // Fragment inflates the layout given here itself, so no onCreateView is needed.
        super(R.layout.crisp_sdk_fragment_chat);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final TextInputLayout composer = view.findViewById(R.id.crisp_sdk_composer);
        final EditText input = composer.getEditText();
        final View sendButton = view.findViewById(R.id.crisp_sdk_send);
        final int color = ContextCompat.getColor(view.getContext(), R.color.crisp_sdk_chat);
        // For the same files folder, this is the same cached store that SdkController uses.
        final a_2 store = a_2.a(view.getContext());

        TextViewTinter.tintCursor(composer, color);
        TextViewTinter.tintSelectHandles(input, color);
        input.addTextChangedListener(new DebouncedTextWatcher(sendButton, true));
        // Set after the watcher, which then shows the send button only when the draft has text.
        input.setText(store.getDraft(store.getSessionId(store.y())));

        sendButton.setOnClickListener(v -> {
            // normalizeNewlines trims the text and collapses runs of newlines, as TextHelperTest
            // shows.
            SdkController.getInstance().send("message", TextHelper.normalizeNewlines(input.getText().toString()));
            input.setText(null);
        });
    }

}
