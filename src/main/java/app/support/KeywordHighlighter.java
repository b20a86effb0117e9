package app.support;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import i.s.c.h_2;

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
        h_2.e(context, "context");
        h_2.e(content, "content");
        h_2.e(keyword, "keyword");
        CharSequence text = content;
        // NFD splits an accented letter into its base letter plus combining marks, and the regex
        // then removes the marks, so "é" becomes "e".
        String result = Normalizer.normalize(content, Normalizer.Form.NFD);
        h_2.d(result, "normalize(content, Normalizer.Form.NFD)");
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        h_2.d(pattern, "Pattern.compile(pattern)");
        h_2.e(pattern, "nativePattern");
        h_2.e(result, "input");
        String replacement = "";
        h_2.e(replacement, "replacement");
        String string = pattern.matcher((CharSequence)result).replaceAll(replacement);
        h_2.d(string, "nativePattern.matcher(in\u2026).replaceAll(replacement)");
        Locale locale = Locale.ROOT;
        // Locale.ROOT keeps lowercasing the same on every device, whatever the locale; Turkish
        // would otherwise map "I" to a dotless i.
        String normalizedContent = string.toLowerCase(locale);
        h_2.d(normalizedContent, "(this as java.lang.Strin\u2026.toLowerCase(Locale.ROOT)");
        int color = e.j.c.a.b(context, fontColor);
        String normalizedKeyword = keyword.toLowerCase(locale);
        h_2.d(normalizedKeyword, "(this as java.lang.Strin\u2026.toLowerCase(Locale.ROOT)");
        int offset = i.x.g_2.n(normalizedContent, normalizedKeyword, 0, false, 6);
        if (offset >= 0) {
            Spannable highlighted = (Spannable)(new SpannableString((CharSequence)content));

            while (offset >= 0) {
                // Match offsets come from the normalized text but are applied to the original. If
                // the content was already decomposed, the normalized text is shorter, so clamping
                // keeps the spans in range.
                int start = Math.min(offset, content.length());
                int end = Math.min(normalizedKeyword.length() + offset, content.length());
                // A span object can only be attached once, so each match gets its own
                highlighted.setSpan(new ForegroundColorSpan(color), start, end, 33);
                if (fontStyle != null) {
                    highlighted.setSpan(new StyleSpan(fontStyle), start, end, 33);
                }

                // The search resumes at the end of the match, so matches never overlap: "aa" in
                // "aaaa" gives two matches, not three.
                offset = i.x.g_2.n(normalizedContent, normalizedKeyword, end, false, 4);
            }

            text = (CharSequence)highlighted;
        }

        return text;
    }
}
