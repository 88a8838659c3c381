/*
 * Drives ChatActivity under Robolectric through its lifecycle, notification intents, insets and a
 * local server socket, and checks what the visitor sees and what reaches the server. Each test
 * configures a website first, since the activity finishes otherwise. Because the store is found
 * from the application's files folder, state set before open is what the activity reads. Server
 * tests bind the configured port and open the activity so it connects, then read events one JSON
 * line at a time.
 */
package im.crisp.client.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowInsetsAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsCompat.Type;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import im.crisp.client.R;
import im.crisp.client.external.notification.CrispNotificationClient;
import im.crisp.client.internal.b.a_2;
import im.crisp.client.internal.v.g;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private ActivityController<ChatActivity> open(final Intent intent) {
		// setup runs create, start and resume and makes the activity visible, and idling then runs
		// the main-thread tasks posted so far.
		final ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private ChatActivity open() {
		// A plain intent has no notification extras, so isCrispIntent is false for it.
		return open(new Intent(context, ChatActivity.class)).get();
	}

	private static Intent notification(final String websiteId, final String sessionId) {
		// Both extras make isCrispIntent true, and the website and session are then compared with
		// the store.
		return new Intent().putExtra(CrispNotificationClient.EXTRA_WEBSITE_ID, websiteId)
				.putExtra(CrispNotificationClient.EXTRA_SESSION_ID, sessionId);
	}

	private static Fragment chat(final ChatActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.crisp_sdk_fragment_content_placeholder);
	}

	private static BottomSheetBehavior<View> sheet(final ChatActivity activity) {
		return BottomSheetBehavior.from(activity.findViewById(R.id.crisp_sdk_bottomsheet));
	}

	/**
	 * Listens at the chat server's configured address.
	 */
	private ServerSocket listen() throws Exception {
		// Binds the port that b reads from resources, so the activity's connection lands here.
		final ServerSocket server = new ServerSocket(context.getResources().getInteger(R.integer.crisp_sdk_server_port));
		// accept throws after 5 s without a connection instead of hanging the test.
		server.setSoTimeout(5000);
		return server;
	}

	private static BufferedReader accept(final ServerSocket server) throws Exception {
		final Socket socket = server.accept();
		// readLine likewise gives up after 5 s, so a missing event fails the test.
		socket.setSoTimeout(5000);
		return new BufferedReader(new InputStreamReader(socket.getInputStream()));
	}

	private static JSONObject next(final BufferedReader events) throws Exception {
		return new JSONObject(events.readLine());
	}

	@Test
	public void opensTheChatInTheExpandedSheet() {
		Crisp.configure(context, "website-1");
		final ChatActivity activity = open();

		assertTrue(chat(activity) instanceof g);
		assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet(activity).getState());
		assertFalse(activity.isFinishing());
		// Opening without a session makes one, with the prefix that h.a_2.b gives new IDs.
		assertTrue(a_2.a(context).getSessionId("website-1").startsWith("session_"));
	}

	@Test
	public void finishesWhenNotConfigured() {
		// With no website configured, the activity finishes at once and logs an error under the
		// SDK's tag.
		assertTrue(open().isFinishing());
		assertTrue(ShadowLog.getLogsForTag("CRISP").stream().anyMatch(log -> log.type == Log.ERROR && log.msg.contains("not been configured")));
	}

	@Test
	public void notificationAtLaunchShowsItsSessionOrFinishes() {
		Crisp.configure(context, "website-1");
		// Two websites each get a stored session, and website-1 stays configured.
		a_2.a(context).setSessionId("website-1", "session-1");
		a_2.a(context).setSessionId("website-2", "session-2");

		final ChatActivity current = open(notification("website-1", "session-1")).get();
		assertTrue(chat(current) instanceof g);
		assertFalse(current.isFinishing());

		// A notification for another website's stored session switches the configured website to
		// it rather than finishing.
		final ChatActivity other = open(notification("website-2", "session-2")).get();
		assertTrue(chat(other) instanceof g);
		assertFalse(other.isFinishing());
		assertEquals("website-2", a_2.a(context).y());

		// A session that the store doesn't map to the website finishes the activity.
		assertTrue(open(notification("website-2", "unknown")).get().isFinishing());
	}

	@Test
	public void notificationWhileOpenSwitchesTheSessionOrFinishes() {
		Crisp.configure(context, "website-1");
		a_2.a(context).setSessionId("website-1", "session-1");
		a_2.a(context).setSessionId("website-2", "session-2");
		final ActivityController<ChatActivity> controller = open(notification("website-1", "session-1"));
		final ChatActivity activity = controller.get();
		final Fragment first = chat(activity);

		// The same session again keeps the shown fragment.
		controller.newIntent(notification("website-1", "session-1"));
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(first, chat(activity));

		// Another stored session replaces the fragment, and only one fragment remains.
		controller.newIntent(notification("website-2", "session-2"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(first, chat(activity));
		assertTrue(chat(activity) instanceof g);
		assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
		assertEquals("website-2", a_2.a(context).y());
		assertFalse(activity.isFinishing());

		controller.newIntent(notification("website-3", "session-3"));
		// No idle is needed, since the unknown website finishes the activity during newIntent.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void hidingTheSheetFinishes() {
		Crisp.configure(context, "website-1");
		final ChatActivity activity = open();

		sheet(activity).setState(BottomSheetBehavior.STATE_HIDDEN);
		// idleFor advances the paused clock by 1 s and runs the tasks due by then, so a finish
		// posted with a delay is seen too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertTrue(activity.isFinishing());
	}

	@Test
	public void tellsTheServerWhenTheChatIsShownAndHidden() throws Exception {
		Crisp.configure(context, "website-1");
		try (ServerSocket server = listen()) {
			final ActivityController<ChatActivity> controller = open(new Intent(context, ChatActivity.class));
			// The connection may be made while open runs, and the listening socket's backlog holds
			// it until accept.
			final BufferedReader events = accept(server);

			final JSONObject opened = next(events);
			assertEquals("chat:opened", opened.getString("type"));
			assertEquals("website-1", opened.getString("website"));
			// The event names the session that the store holds for the configured website.
			assertEquals(a_2.a(context).getSessionId("website-1"), opened.getString("session"));

			controller.pause().stop();
			// Pausing and stopping send chat:closed.
			assertEquals("chat:closed", next(events).getString("type"));
			// null means end of stream, so the connection closed after chat:closed, which b's
			// single thread orders after the event.
			assertNull(events.readLine());
		}
	}

	@Test
	public void keepsTheOverlayInStepWithBarsAndKeyboard() {
		Crisp.configure(context, "website-1");
		final ChatActivity activity = open();
		final View overlay = activity.findViewById(R.id.crisp_sdk_overlay);
		final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) overlay.getLayoutParams();
		// The overlay's top margin is at least 10 dp, here in pixels for the test's density.
		final int minTopMargin = Math.round(10 * activity.getResources().getDisplayMetrics().density);
		// A 50 px status bar and a 30 px navigation bar, kept in one builder that later steps
		// change.
		final WindowInsetsCompat.Builder bars = new WindowInsetsCompat.Builder()
				.setInsets(Type.statusBars(), Insets.of(0, 50, 0, 0))
				.setInsets(Type.navigationBars(), Insets.of(0, 0, 0, 30));

		ViewCompat.dispatchApplyWindowInsets(overlay, bars.setInsets(Type.ime(), Insets.of(0, 0, 0, 900)).setVisible(Type.ime(), true).build());
		// With the keyboard up, the overlay moves up by its 900 px inset: at density 1, the top
		// margin is 10 + 50 - 900 = -840.
		assertEquals(minTopMargin + 50 - 900, params.topMargin);
		assertEquals(900, params.bottomMargin);
		// The sheet's bottom padding takes only the navigation bar.
		assertEquals(30, activity.findViewById(R.id.crisp_sdk_bottomsheet).getPaddingBottom());

		// The keyboard slides down: translation follows it, then the margins take the final insets.
		final WindowInsetsAnimation animation = new WindowInsetsAnimation(Type.ime(), null, 200);
		overlay.dispatchWindowInsetsAnimationPrepare(animation);
		// The builder still holds the 900 px keyboard, so progress goes from 900 to 300 px and the
		// overlay follows it down by 900 - 300 = 600.
		overlay.dispatchWindowInsetsAnimationProgress(bars.build().toWindowInsets(), List.of(animation));
		overlay.dispatchWindowInsetsAnimationProgress(bars.setInsets(Type.ime(), Insets.of(0, 0, 0, 300)).build().toWindowInsets(), List.of(animation));
		assertEquals(600, overlay.getTranslationY(), 0);

		// The final insets without a keyboard restore the margins, and the end of the animation
		// clears the translation, leaving a top margin of minTopMargin + 50 and a bottom margin of
		// 0.
		ViewCompat.dispatchApplyWindowInsets(overlay, bars.setInsets(Type.ime(), Insets.NONE).setVisible(Type.ime(), false).build());
		overlay.dispatchWindowInsetsAnimationEnd(animation);
		assertEquals(0, overlay.getTranslationY(), 0);
		assertEquals(minTopMargin + 50, params.topMargin);
		assertEquals(0, params.bottomMargin);
	}

	@Test
	public void composerSendsTypingAndMessagesAndKeepsTheDraft() throws Exception {
		Crisp.configure(context, "website-1");
		try (ServerSocket server = listen()) {
			final ActivityController<ChatActivity> controller = open(new Intent(context, ChatActivity.class));
			final BufferedReader events = accept(server);
			assertEquals("chat:opened", next(events).getString("type"));
			final TextInputLayout composer = controller.get().findViewById(R.id.crisp_sdk_composer);
			final EditText input = composer.getEditText();
			final View send = controller.get().findViewById(R.id.crisp_sdk_send);
			// There is no draft yet, so the send button starts hidden.
			assertEquals(View.GONE, send.getVisibility());
			assertEquals(context.getColor(R.color.crisp_sdk_chat), composer.getCursorColor().getDefaultColor());

			// Typing shows the send button and sends a compose event whose text has each run of
			// spaces and newlines collapsed to one space.
			input.setText("hello \n\n world");
			assertEquals(View.VISIBLE, send.getVisibility());
			final JSONObject typing = next(events);
			assertEquals("compose", typing.getString("type"));
			assertEquals("hello world", typing.getString("text"));

			// Emptying the field sends compose without a text key, the null that means the visitor
			// stopped.
			input.setText("");
			final JSONObject stopped = next(events);
			assertEquals("compose", stopped.getString("type"));
			assertFalse(stopped.has("text"));

			input.setText("hi");
			// Clicking sends the text as a message and empties the field.
			send.performClick();
			final JSONObject message = next(events);
			assertEquals("message", message.getString("type"));
			assertEquals("hi", message.getString("text"));
			assertEquals("", input.getText().toString());

			input.setText("see  you");
			// The event has one space, while the draft below keeps the text as typed.
			assertEquals("see you", next(events).getString("text"));
			final a_2 store = a_2.a(context);
			// Polls up to 50 × 100 ms = 5 s for the draft to reach the store before destroying the
			// activity.
			for (int i = 0; i < 50 && !"see  you".equals(store.getDraft(store.getSessionId("website-1"))); i++) {
				Thread.sleep(100);
			}
			controller.pause().stop().destroy();

			// A new activity fills the composer from the same session's saved draft.
			final EditText reopened = ((TextInputLayout) open().findViewById(R.id.crisp_sdk_composer)).getEditText();
			assertEquals("see  you", reopened.getText().toString());
		}
	}
}
