/*
 * Static helpers that append text and numbers to StringBuilders, concatenate strings, log
 * warnings, read resource strings and locales, fill SparseArray and HashMap entries, and do small
 * int or float arithmetic. Several results pass through Kotlin Intrinsics checks, which throw when
 * a value is null and put the caller's message text in the exception. The class holds no fields,
 * so calls share no state and need no order. Methods that take a caller's StringBuilder append to
 * it, and what they return or log is its whole contents, including any text it already held.
 */
package app.util.text;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltera.beaconforce.data.NotificationService;
import com.seltera.beaconforce.presentation.dashboard.ChangePasswordDialogFragment;
import com.seltera.beaconforce.presentation.login.CreateAccountFragment;
import com.seltera.beaconforce.presentation.onboarding.OnboardSparkFragment;
import com.google.android.material.textfield.TextInputEditText;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public class TextHelper {

    /**
     * The builder keeps the appended text, so the result starts with whatever b already held: with
     * b holding "x", joinFour(b, "1", "2", "3", "4") returns "x1234".
     */
    public static String joinFour(StringBuilder b, String a, String c, String d, String e) {
        b.append(a);
        b.append(c);
        b.append(d);
        b.append(e);
        return b.toString();
    }

    public static String appendTwo(StringBuilder b, String first, String second) {
        b.append(first);
        b.append(second);
        return b.toString();
    }

    public static String appendThree(StringBuilder b, String first, String second, String third) {
        b.append(first);
        b.append(second);
        b.append(third);
        return b.toString();
    }

    public static StringBuilder concat2(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder concat3(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    /**
     * The int is appended as decimal text: concatWrap("id=", 5, ";") yields a builder holding
     * "id=5;".
     */
    public static StringBuilder concatWrap(String prefix, int middle, String suffix) {
        return new StringBuilder().append(prefix).append(middle).append(suffix);
    }

    public static StringBuilder newBuilder(String initial) {
        return new StringBuilder().append(initial);
    }

    /**
     * The capacity only sizes the first buffer. Longer text still grows it, but a negative
     * capacity throws.
     */
    public static StringBuilder withCapacityAppend(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    /**
     * Overflow wraps silently: Integer.MAX_VALUE plus 1, 0 and 0 gives Integer.MIN_VALUE.
     */
    public static int sumInts(int x, int y, int z, int w) {
        return x + y + z + w;
    }

    public static String concatWithInt(int initialCap, String prefix, int value) {
        return new StringBuilder(initialCap).append(prefix).append(value).toString();
    }

    public static String concatMixed(int initialCap, String prefix, int first, String suffix, int second) {
        return new StringBuilder(initialCap).append(prefix).append(first).append(suffix).append(second).toString();
    }

    public static String concatLong(int initialCap, String prefix, long value, String suffix) {
        return new StringBuilder(initialCap).append(prefix).append(value).append(suffix).toString();
    }

    public static String concatStrings(int initialCap, String a, String b, String c) {
        return new StringBuilder(initialCap).append(a).append(b).append(c).toString();
    }

    public static String appendPosition(XmlPullParser xpp, StringBuilder sb, String extra) {
        sb.append(xpp.getPositionDescription());
        sb.append(extra);
        return sb.toString();
    }

    /**
     * String.format applies the locale's rules, such as the decimal separator, before the result
     * is appended to sb.
     */
    public static String appendFormatted(Locale locale, String format, Object[] args, StringBuilder sb) {
        sb.append(String.format(locale, format, args));
        return sb.toString();
    }

    /**
     * LocaleList.get gives null for an index outside the list, and the check then throws with msg.
     */
    public static Locale getLocale(Context context, int index, String msg) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(index);
        Intrinsics.checkNotNullExpressionValue(locale, msg);
        return locale;
    }

    /**
     * Concatenation uses the fragment's toString, and a null fragment becomes the text "null".
     */
    public static String concatFragment(String tag, Fragment fragment, String tail) {
        return tag + fragment + tail;
    }

    public static String concatTwo(String first, String second) {
        return first + second;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static String concatInt(String str, int val) {
        return str + val;
    }

    public static String concatIntBetween(String prefix, int val, String suffix) {
        return prefix + val + suffix;
    }

    public static String concatLongValue(String prefix, long val) {
        return prefix + val;
    }

    public static String concatUri(String label, Uri uri) {
        return label + uri;
    }

    /**
     * The first check throws on a null boxed value before unboxing would do so. Context is checked
     * next, with msg as the parameter name.
     */
    public static int unboxInt(Integer boxed, Context context, String msg) {
        Intrinsics.checkNotNull(boxed);
        int val = boxed;
        Intrinsics.checkNotNullParameter(context, msg);
        return val;
    }

    /**
     * requireContext throws IllegalStateException when the fragment is not attached, so the toast
     * is only shown for an attached fragment.
     */
    public static void showFragmentToast(ChangePasswordDialogFragment fragment, String contextMsg, NotificationService service, String toastMsg) {
        Context ctx = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(ctx, contextMsg);
        service.showToast(ctx, toastMsg);
    }

    /**
     * The animation starts before the view is read. getView is null until the fragment has created
     * its view.
     */
    public static View startAccelerated(ViewPropertyAnimator animator, CreateAccountFragment fragment) {
        animator.setInterpolator(new AccelerateInterpolator()).start();
        return fragment.getView();
    }

    public static View setTextFromResource(OnboardSparkFragment fragment, int resId, TextView view) {
        view.setText(fragment.getResources().getString(resId));
        return fragment.getView();
    }

    public static String getResourceString(Context context, int resId, String msg) {
        String s = context.getResources().getString(resId);
        Intrinsics.checkNotNullExpressionValue(s, msg);
        return s;
    }



    /**
     * Gives (a - b) * t + c, for example (5 - 1) * 0.5 + 2 = 4.
     */
    public static float lerp(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }

    /**
     * Integer division truncates toward zero: (7 * 3) / 2 + 1 = 10 + 1 = 11. A zero div throws
     * ArithmeticException, and base * mul can wrap before the division.
     */
    public static int scaleOffset(int base, int mul, int div, int off) {
        return (base * mul) / div + off;
    }

    public static void checkNotNulls(String arg1, String msg1, StringBuilder sb, String msg2) {
        Intrinsics.checkNotNullExpressionValue(arg1, msg1);
        Intrinsics.checkNotNullExpressionValue(sb.toString(), msg2);
    }


    /**
     * The warning carries the builder's full contents, so earlier text from other calls is logged
     * again.
     */
    public static void appendAndWarn(StringBuilder logSb, String val, String prefix, String tag) {
        logSb.append(val);
        logSb.append(prefix);
        Log.w(tag, logSb.toString());
    }

    public static void appendChar(StringBuilder sb, String str, char c, String msg) {
        sb.append(str);
        sb.append(c);
        sb.append(msg);
    }

    public static void appendAll(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    public static void appendThreeAndLog(StringBuilder sb, String a, String b, String c, String tag) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        Log.w(tag, sb.toString());
    }

    /**
     * String.valueOf turns a null getText() into "null". Trimming then drops leading and trailing
     * whitespace.
     */
    public static String getTrimmedText(TextInputEditText editText, String msg) {
        String trimmed = StringsKt.trim((CharSequence) String.valueOf(editText.getText())).toString();
        java.util.Objects.requireNonNull(trimmed, msg);
        return trimmed;
    }

    /**
     * SparseArray.put replaces an existing key, so later puts win on equal keys: if key1 equals
     * key2, key1 ends up mapped to the singleton list of item.
     */
    public static void putLists(SparseArray<List<String>> map, int key1, List<String> list, String item, int key2, String item2, int key3) {
        map.put(key1, list);
        map.put(key2, Collections.singletonList(item));
        map.put(key3, Collections.singletonList(item2));
    }

    /**
     * A new DateFormat is made on each call. style takes DateFormat constants such as
     * DateFormat.SHORT.
     */
    public static String formatDate(int style, Locale locale, Date date, String msg) {
        String formatted = DateFormat.getDateInstance(style, locale).format(date);
        Intrinsics.checkNotNullExpressionValue(formatted, msg);
        return formatted;
    }

    /**
     * part2 only serves as the message for the null check on part1. Each occurrence of sep2 in
     * sep1 is replaced by the timestamp's text, which is "null" for a null Long, and flag selects
     * case-insensitive matching.
     */
    public static String buildFormatted(String part1, String part2, Long timestamp, String sep1, String sep2, boolean flag, int offset) {
        Intrinsics.checkNotNullExpressionValue(part1, part2);
        return StringsKt.replace(sep1, sep2, String.valueOf(timestamp), flag);
    }

    /**
     * The capacity only presizes the builder. The logged text is first followed by value in
     * decimal.
     */
    public static void logWarnPair(int estimatedLength, String first, int value, String tag) {
        Log.w(tag, new StringBuilder(estimatedLength).append(first).append(value).toString());
    }

    /**
     * Values shift one key along: k1 gets m1, k2 gets id1, k3 gets id2 and k4 gets id3. Each is
     * autoboxed, and a repeated key keeps the last value.
     */
    public static void putEntries(int m1, HashMap<String, Integer> map, String k1, int id1,
                                  String k2, int id2, String k3, int id3, String k4) {
        map.put(k1, m1);
        map.put(k2, id1);
        map.put(k3, id2);
        map.put(k4, id3);
    }

    /**
     * Parameter names do not match their roles: mul, offset, count and base are the keys for
     * singleton lists of a, b, c and d, in that order.
     */
    public static void putSingletonLists(String a, SparseArray<List<String>> map, int mul,
                                         String b, int offset, String c, int count, String d, int base) {
        map.put(mul, Collections.singletonList(a));
        map.put(offset, Collections.singletonList(b));
        map.put(count, Collections.singletonList(c));
        map.put(base, Collections.singletonList(d));
    }

    /**
     * A null str throws NullPointerException, and the product wraps on overflow: "a".hashCode() is
     * 97, so hashMix("a", 3, 31) = (97 + 3) * 31 = 3100.
     */
    public static int hashMix(String str, int val, int mul) {
        return (str.hashCode() + val) * mul;
    }

    public static String getFragmentString(ChangePasswordDialogFragment frag, int resId, String msg) {
        String s = frag.getResources().getString(resId);
        Intrinsics.checkNotNullExpressionValue(s, msg);
        return s;
    }


    public static String appendIntAndString(StringBuilder sb, int val, String str) {
        sb.append(val);
        sb.append(str);
        return sb.toString();
    }

    /**
     * StringBuilder.append(Object) writes "null" for a null obj and otherwise obj.toString().
     */
    public static String appendObjectAndString(StringBuilder sb, Object obj, String str) {
        sb.append(obj);
        sb.append(str);
        return sb.toString();
    }

    /**
     * A String argument selects String.valueOf(Object), so a null str counts as "null":
     * lengthOffset(null, 1) = 4 + 1 = 5, and lengthOffset("abc", 2) = 5.
     */
    public static int lengthOffset(String str, int offset) {
        return String.valueOf(str).length() + offset;
    }
}
