/*
 * Reads the website and session extras that notification intents carry and compares them with the
 * saved store. An intent counts as current only when its website is the configured one and the
 * store maps that website to the intent's session.
 */
package im.crisp.client.external.notification;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import im.crisp.client.internal.b.a_2;

/**
 * Recognises the intents of chat notifications: they carry a website ID and a session ID as extras.
 */
public final class CrispNotificationClient {

	public static final String EXTRA_WEBSITE_ID = "im.crisp.client.WEBSITE_ID";
	public static final String EXTRA_SESSION_ID = "im.crisp.client.SESSION_ID";

	public static boolean isCrispIntent(@NonNull final Intent intent) {
		// Both extras must be present, but their values aren't checked here.
		return intent.hasExtra(EXTRA_WEBSITE_ID) && intent.hasExtra(EXTRA_SESSION_ID);
	}

	public static @Nullable String getWebsite(@NonNull final Intent intent) {
		return intent.getStringExtra(EXTRA_WEBSITE_ID);
	}

	/**
	 * True when the intent's website is the configured one and its session is that website's.
	 */
	public static boolean isCurrentSession(@NonNull final Context context, @NonNull final Intent intent) {
		// E.g. with website-1 configured and mapped to session-1, (website-1, session-1) is
		// current, while (website-2, session-2) is not, even when the store holds it.
		return getWebsite(intent).equals(a_2.a(context).y()) && isSessionExist(context, intent);
	}

	/**
	 * True when the store holds the intent's session for the intent's website.
	 */
	public static boolean isSessionExist(@NonNull final Context context, @NonNull final Intent intent) {
		return intent.getStringExtra(EXTRA_SESSION_ID).equals(a_2.a(context).getSessionId(getWebsite(intent)));
	}
}
