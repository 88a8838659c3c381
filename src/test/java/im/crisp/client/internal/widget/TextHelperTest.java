/*
 * Checks TextHelper's helpers for durations, phone numbers, emails, URLs, whitespace, underlining
 * and operator names, with normal, edge and null input.
 */
package im.crisp.client.internal.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextHelperTest {

    @Test
    public void formatsSecondsAsMinutesAndSeconds() {
        assertEquals("0:05", TextHelper.formatDuration(5));
        // Minutes aren't wrapped into hours: 3725 s = 62 × 60 + 5.
        assertEquals("62:05", TextHelper.formatDuration(3725));
    }

    @Test
    public void recognisesPhoneNumbersEmailsAndUrls() {
        assertTrue(TextHelper.isPhoneNumber("+33 6 12 34 56 78"));
        assertFalse(TextHelper.isPhoneNumber("call me"));
        assertFalse(TextHelper.isPhoneNumber(null));
        assertTrue(TextHelper.isEmail("visitor@example.com"));
        assertFalse(TextHelper.isEmail("visitor@"));
        assertFalse(TextHelper.isEmail(null));
        assertEquals("example.com", TextHelper.toUrlOrNull("https://example.com/help").getHost());
        // Without a scheme, the text isn't taken as a URL.
        assertNull(TextHelper.toUrlOrNull("example.com"));
    }

    @Test
    public void normalisesSpacesTabsAndNewlines() {
        // The tab becomes a space, and runs of spaces are kept.
        assertEquals("a   b", TextHelper.normalizeNewlines("a \t b"));
        // The leading spaces and the trailing space and newline go, four newlines become two and a
        // single one stays.
        assertEquals("a\n\nb\nc", TextHelper.normalizeNewlines("  a\n\n\n\nb\nc \n"));
    }

    @Test
    public void underlinesTheWholeText() {
        final SpannableString text = TextHelper.underline("help");
        final UnderlineSpan[] spans = text.getSpans(0, 4, UnderlineSpan.class);
        assertEquals(1, spans.length);
        // The single span covers the whole text, from 0 to its length 4.
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals(4, text.getSpanEnd(spans[0]));
        assertNull(TextHelper.underline(null));
    }

    @Test
    public void takesTheOperatorsFirstNameOrTheDefault() {
        final Context context = RuntimeEnvironment.getApplication();
        assertEquals("John", TextHelper.getOperatorFirstName(context, "John Doe"));
        // The first name is the text before the first space, even when that is empty.
        assertEquals("", TextHelper.getOperatorFirstName(context, " John"));
        // Blank or null names give the default "Operator".
        assertEquals("Operator", TextHelper.getOperatorFirstName(context, "   "));
        assertEquals("Operator", TextHelper.getOperatorFirstName(context, null));
    }
}
