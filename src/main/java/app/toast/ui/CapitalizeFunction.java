/*
 * Function object that title-cases the first character of a string and keeps the rest, so "hello"
 * becomes "Hello"; an empty string comes back unchanged. One shared instance is exposed as
 * instance.
 */
package app.toast.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CapitalizeFunction extends Lambda implements Function1 {
    public static final CapitalizeFunction instance = new CapitalizeFunction();

    public CapitalizeFunction() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        // The argument must be a String; anything else makes this cast throw ClassCastException.
        String text = (String) value;
        Intrinsics.checkNotNullParameter(text, "it1");
        if (!(text.length() > 0)) {
            return text;
        }
        StringBuilder builder = new StringBuilder();
        char first = text.charAt(0);
        builder.append(kotlin.text.CharsKt.titlecase(first));
        String substring = text.substring(1);
        Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.String).substring(startIndex)");
        builder.append(substring);
        return builder.toString();
    }
}
