/*
 * Wraps a string in a span that sets the given Typeface on the paint for both measuring and
 * drawing, and returns it as a CharSequence that text views can show.
 */
package ir.norvarel.music.app.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class FontUtils {
    /**
     * The text drawn in the given typeface.
     */
    public static CharSequence typeface(Typeface typeface, String text) {
        SpannableString s = new SpannableString(text);
        // The span covers the whole string, from 0 to its length. EXCLUSIVE_EXCLUSIVE means text
        // inserted later at either edge is not covered.
        s.setSpan(new TypefaceSpan(typeface), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * android.text.style.TypefaceSpan takes a Typeface only from API 28.
     */
    private static class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        TypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // Setting the typeface in both update methods keeps the measured widths and the drawn
            // glyphs in the same font.
            paint.setTypeface(typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setTypeface(typeface);
        }
    }
}
