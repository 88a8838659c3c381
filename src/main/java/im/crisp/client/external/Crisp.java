/*
 * configure writes the website ID into the saved store, which is found from the context's files
 * folder. The package-private a, b and c each take an activity. They hand SdkController its
 * context or report the chat opening and closing, and the server receives each report with the
 * current website and session.
 */
package im.crisp.client.external;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import im.crisp.client.internal.b.a_2;
import im.crisp.client.internal.controller.SdkController;

/**
 * The SDK's entry point for the host app.
 */
public final class Crisp {

	/**
	 * Sets the website whose chat ChatActivity shows; that website's stored session becomes the
	 * current one.
	 */
	public static void configure(@NonNull final Context context, @NonNull final String websiteId) {
		a_2.a(context).setWebsiteId(websiteId);
	}

	/**
	 * Tells the chat server that the visitor opened the chat.
	 */
	static void a(@NonNull final Activity activity) {
		SdkController.getInstance().send("chat:opened", null);
	}

	/**
	 * Tells the chat server that the visitor closed the chat.
	 */
	static void b(@NonNull final Activity activity) {
		SdkController.getInstance().send("chat:closed", null);
	}

	/**
	 * Hands the application context to the SDK.
	 */
	static void c(@NonNull final Activity activity) {
		// SdkController keeps only the activity's application context.
		SdkController.getInstance().setContext(activity);
	}
}
