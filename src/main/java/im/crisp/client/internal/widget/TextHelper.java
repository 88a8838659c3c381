/*
 * Static string helpers: duration formatting, phone and email checks, URL parsing that returns
 * null instead of throwing, whitespace normalization, underlining and operator first names.
 */
package im.crisp.client.internal.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Patterns;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import im.crisp.client.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextHelper {

    private static final String SPACES_REGEX = " +";
    private static final String TABS_REGEX = "\\t+";
    private static final Pattern NEWLINES_PATTERN = Pattern.compile("\\n+");

    public static @NonNull
    String formatDuration(@IntRange(from = 0) long duration) {
        // Converts seconds to minutes:seconds with minutes unbounded: 125 gives "2:05" and 3725
        // gives "62:05".
        long seconds = duration % 60;
        duration = duration / 60;

        StringBuilder builder = new StringBuilder(4)
                .append(duration)
                .append(':');

        if (seconds < 10) {
            builder.append('0');
        }

        builder.append(seconds);

        return builder.toString();
    }

    public static boolean isPhoneNumber(@Nullable String value) {
        // matches() requires the whole string to fit the phone pattern, and null gives false.
        return (value != null && Patterns.PHONE.matcher(value).matches());
    }

    public static @Nullable
    URL toUrlOrNull(@NonNull String value) {
        try {
            // A value with no scheme has no known protocol, so it throws and yields null.
            return new URL(value);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public static String normalizeNewlines(@NonNull String value) {
        // Trims the ends and turns each run of spaces and each run of tabs into one space. It then
        // keeps single newlines and caps longer newline runs at two, so "a\n\n\nb" becomes
        // "a\n\nb".
        value = value.trim();
        value = value.replaceAll(SPACES_REGEX, " ");
        value = value.replaceAll(TABS_REGEX, " ");

        StringBuilder builder = new StringBuilder();

        int previous = 0;
        final Matcher matcher = NEWLINES_PATTERN.matcher(value);

        while (matcher.find()) {
            final int start = matcher.start();
            final int end = matcher.end();
            final int len = end - start;

            builder
                    .append(value.substring(previous, start))
                    .append(len >= 2 ? "\n\n" : "\n");

            previous = end;
        }

        builder.append(value.substring(previous));

        return builder.toString();
    }

    public static @Nullable
    SpannableString underline(@Nullable String text) {
        if (text == null) {
            return null;
        }

        SpannableString spannableString = new SpannableString(text);
        // The underline spans the whole text.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        return spannableString;
    }

    public static @NonNull String getOperatorFirstName(@NonNull Context context, @Nullable String name) {
        String defaultName = context.getString(R.string.crisp_sdk_operator_firstname_default);

        if (name == null) {
            return defaultName;
        }

        // Splits on single spaces, so "A B" gives "A". A name made only of spaces splits to
        // nothing and falls back to the default, while an empty or space-led name returns "".
        String[] names = name.split(" ");
        if (names.length == 0) {
            return defaultName;
        }

        return names[0];
    }

    public static boolean isEmail(String maybeEmail) {
        if (maybeEmail == null) {
            return false;
        }

        Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(maybeEmail);
        return matcher.matches();
    }

}
