/*
 * Formats a string from the first length arguments and checks the result is non-null, reporting
 * expression on failure.
 */
package app.imageloader;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class StringFormats {
    public static String format(Object[] args, int length, String format, String expression) {
        // Arrays.copyOf truncates to length, or pads with nulls beyond args.length.
        String formatted = String.format(format, Arrays.copyOf(args, length));
        Intrinsics.checkNotNullExpressionValue(formatted, expression);
        return formatted;
    }
}
