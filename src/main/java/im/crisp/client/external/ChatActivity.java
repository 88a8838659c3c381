/*
 * Shows the chat screen in a bottom sheet that starts hidden, is then expanded, and finishes the
 * activity once it is dragged back to hidden. onCreate checks configuration, sets the theme and
 * layout, attaches insets listeners, sets up the sheet, and then sends the launching intent
 * through handleIntent. handleIntent either adds a new chat fragment or, for an intent about
 * another existing session, swaps the fragment and reconfigures. onNewIntent uses the same routing
 * but never adds a fragment itself.
 */
package im.crisp.client.external;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import im.crisp.client.R;
import im.crisp.client.external.notification.CrispNotificationClient;
import im.crisp.client.internal.L.k;
import im.crisp.client.internal.b.a_2;
import im.crisp.client.internal.l.b;
import im.crisp.client.internal.v.g;
import im.crisp.client.internal.widget.ImeInsetsAnimator;
import im.crisp.client.internal.widget.c;
import im.crisp.client.internal.widget.q;

/**
 * Activity hosting the chat fragment inside a bottom sheet.
 */
public final class ChatActivity extends AppCompatActivity {

	private BottomSheetBehavior<FrameLayout> bottomSheet;

	/**
	 * finish() only schedules the close, so when y() returns null the rest of onCreate still runs
	 * after this check.
	 */
	private void checkConfigured() {
		final a_2 store = a_2.a(getApplicationContext());

		if (store.y() == null) {
			Log.e("CRISP", "Crisp ChatBox SDK has not been configured yet. Please make sure to call Crisp.configure(String websiteID) first!");

			finish();
		}
	}

	private void expandSheet() {
		bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
	}

	private void showChatFragment() {
		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		final g fragment = new g();
		transaction.add(R.id.crisp_sdk_fragment_content_placeholder, fragment);
		transaction.commit();
	}

	/**
	 * Reconfigures with the website read from the intent, then calls handleIntent again with
	 * createFragment true. That second pass adds a fragment for the session that is now current.
	 */
	private void configureFromIntent(@NonNull final Intent intent) {
		Crisp.configure(this, CrispNotificationClient.getWebsite(intent));
		handleIntent(intent, true);
	}

	/**
	 * The old fragment is removed first, and reconfiguration waits for runOnCommit, so the new
	 * fragment is never added while the old one still fills the placeholder.
	 */
	private void replaceChatFragment(@NonNull final Intent intent) {
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final Fragment oldFragment = fragmentManager.findFragmentById(R.id.crisp_sdk_fragment_content_placeholder);
		if (oldFragment != null) {
			final FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.remove(oldFragment);
			transaction.runOnCommit(() -> configureFromIntent(intent));
			transaction.commit();
		} else {
			configureFromIntent(intent);
		}
	}

	/**
	 * A recognised intent for a session that isn't current replaces the fragment if that session
	 * exists and closes the activity otherwise. Every other intent falls through, and a fragment
	 * is added only when createFragment is true.
	 */
	private void handleIntent(@NonNull final Intent intent, final boolean createFragment) {
		if (CrispNotificationClient.isCrispIntent(intent) &&
				!CrispNotificationClient.isCurrentSession(this, intent)) {
			if (CrispNotificationClient.isSessionExist(this, intent)) {
				replaceChatFragment(intent);
			} else {
				finish();
			}
			return;
		}
		im.crisp.client.internal.h.a_2.b(true);

		if (createFragment) {
			showChatFragment();
		}
	}

	public void setupBottomSheet() {
		final FrameLayout bottomSheetView = findViewById(R.id.crisp_sdk_bottomsheet);
		bottomSheet = BottomSheetBehavior.from(bottomSheetView);
		bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
		bottomSheet.setSkipCollapsed(true);
		// With skipCollapsed set, dragging down goes straight from expanded to hidden, and
		// reaching hidden finishes the activity with no exit animation.
		bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onStateChanged(@NonNull View bottomSheet, int newState) {
				if (newState == BottomSheetBehavior.STATE_HIDDEN) {
					finish();
					overridePendingTransition(0, 0);
				}
			}

			@Override
			public void onSlide(@NonNull View bottomSheet, float slideOffset) {

			}
		});
		// The sheet is first set hidden above, and expansion is requested afterwards through k.a
		// with a zero delay rather than set directly.
		k.a(this::expandSheet, 0L);
	}

	@Override
	protected void onCreate(@Nullable final Bundle savedInstanceState) {
		// This check runs before super.onCreate, ahead of any layout work.
		checkConfigured();
		Crisp.c(this);

		super.onCreate(savedInstanceState);

		setTheme(q.b(this));

		setContentView(R.layout.crisp_sdk_activity_chat);

		final Window window = getWindow();
		final View overlay = findViewById(R.id.crisp_sdk_overlay);
		final ImeInsetsAnimator imeAnimatingListener = new ImeInsetsAnimator(window);
		ViewCompat.setOnApplyWindowInsetsListener(overlay, imeAnimatingListener);
		ViewCompat.setWindowInsetsAnimationCallback(overlay, imeAnimatingListener);
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.crisp_sdk_bottomsheet), new c(window));
		setupBottomSheet();

		// A null savedInstanceState means first creation. On recreation the fragment manager
		// restores the existing fragment, so adding another one would duplicate it.
		handleIntent(getIntent(), savedInstanceState == null);
	}

	@Override
	protected void onNewIntent(@NonNull Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent, false);
	}

	@Override
	protected void onStart() {
		super.onStart();

		b.b(getApplicationContext());
		Crisp.a(this);
	}

	@Override
	protected void onStop() {
		// Undoes the onStart steps in reverse order, before super.onStop.
		Crisp.b(this);
		b.c(getApplicationContext());

		super.onStop();
	}
}
