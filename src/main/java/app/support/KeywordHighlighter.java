/*
 * Highlights every occurrence of a keyword in a text, ignoring case and accents. Both strings are
 * decomposed with NFD, stripped of combining marks and lowercased with Locale.ROOT. Matches are
 * searched for in the normalized content, and the color span and the optional style span are
 * placed at the same offsets in the original content.
 */
package app.support;

import android.text.Spanned;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KeywordHighlighter {
    @NotNull
    public static final KeywordHighlighter INSTANCE = new KeywordHighlighter();

    @Nullable
    public final CharSequence highlightKeyword(@NotNull Context context, @NotNull String content, @NotNull String keyword, int fontColor, @Nullable Integer fontStyle) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(keyword, "keyword");
        CharSequence text = content;
        String result = Normalizer.normalize(content, Normalizer.Form.NFD);
        Intrinsics.checkNotNullExpressionValue(result, "normalize(content, Normalizer.Form.NFD)");
        // Removing combining marks after NFD turns a letter such as é into e, so "Café" and "cafe"
        // compare equal.
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        Intrinsics.checkNotNullExpressionValue(pattern, "Pattern.compile(pattern)");
        Intrinsics.checkNotNullParameter(pattern, "nativePattern");
        Intrinsics.checkNotNullParameter(result, "input");
        String replacement = "";
        Intrinsics.checkNotNullParameter(replacement, "replacement");
        String string = pattern.matcher(result).replaceAll(replacement);
        Intrinsics.checkNotNullExpressionValue(string, "nativePattern.matcher(in\u2026).replaceAll(replacement)");
        Locale locale = Locale.ROOT;
        // Locale.ROOT keeps the lowercasing independent of the device language.
        String normalizedContent = string.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(normalizedContent, "(this as java.lang.Strin\u2026.toLowerCase(Locale.ROOT)");
        int color = ContextCompat.getColor(context, fontColor);
        String normalizedKeyword = pattern.matcher(Normalizer.normalize(keyword, Normalizer.Form.NFD)).replaceAll(replacement).toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(normalizedKeyword, "(this as java.lang.Strin\u2026.toLowerCase(Locale.ROOT)");
        int offset = StringsKt.indexOf(normalizedContent, normalizedKeyword, 0, false);
        // An empty keyword matches at offset 0 and the search would never move forward, so it is
        // excluded here.
        if (offset >= 0 && normalizedKeyword.length() > 0) {
            Spannable highlighted = new SpannableString(content);

            while (offset >= 0) {
                // Clamping keeps both ends of each span within the original content, whose length
                // can differ from that of the normalized text.
                int start = Math.min(offset, content.length());
                int end = Math.min(normalizedKeyword.length() + offset, content.length());
                // A span object can only be attached once, so each match gets its own
                highlighted.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (fontStyle != null) {
                    highlighted.setSpan(new StyleSpan(fontStyle), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // The search resumes at the end of the last match, so matches never overlap:
                // content "aaa" with keyword "aa" is highlighted once, from 0 to 2.
                offset = StringsKt.indexOf(normalizedContent, normalizedKeyword, end, false);
            }

            text = highlighted;
        }

        // With no match, the original content is returned unchanged, not null.
        return text;
    }
}
