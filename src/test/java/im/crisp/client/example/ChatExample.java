/*
 * Only prints and asserts nothing. After setup, idling the main looper runs the tasks the activity
 * posted, and then the store, the placeholder's fragment and the sheet state are read.
 */
package im.crisp.client.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import im.crisp.client.R;
import im.crisp.client.external.ChatActivity;
import im.crisp.client.external.Crisp;
import im.crisp.client.internal.b.a_2;

/**
 * The host app's part, played under Robolectric: configures the website given as -Dwebsite=...,
 * starts ChatActivity and prints what it shows. Not part of the test run; the README starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatExample {

	@Test
	public void start() {
		final Context context = RuntimeEnvironment.getApplication();
		// Without -Dwebsite, the ID "example-website" is configured.
		Crisp.configure(context, System.getProperty("website", "example-website"));

		final ChatActivity activity = Robolectric.buildActivity(ChatActivity.class).setup().get();
		// Runs the main-thread tasks already posted, so the activity has settled before anything
		// is inspected.
		shadowOf(Looper.getMainLooper()).idle();

		final a_2 store = a_2.a(context);
		final Fragment chat = activity.getSupportFragmentManager().findFragmentById(R.id.crisp_sdk_fragment_content_placeholder);
		final int state = BottomSheetBehavior.from(activity.findViewById(R.id.crisp_sdk_bottomsheet)).getState();
		// The session is read through the configured website, as SdkController does.
		System.out.println("Website " + store.y() + ", session " + store.getSessionId(store.y()));
		System.out.println("The placeholder shows " + (chat == null ? "nothing" : chat.getClass().getName() + " with its composer and Send button"));
		System.out.println("The sheet is " + (state == BottomSheetBehavior.STATE_EXPANDED ? "expanded" : "in state " + state));
		// A finishing activity closed itself, as it does in ChatActivityTest when nothing is
		// configured.
		System.out.println(activity.isFinishing() ? "The activity finished." : "The chat is open.");
	}
}
