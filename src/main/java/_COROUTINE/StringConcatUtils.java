/*
 * Joins any number of values into text by appending each one, in argument order, to a new
 * StringBuilder; concat simply turns that builder into a String.
 */
package _COROUTINE;

/** Joins values into text, as string concatenation does. */
public final class StringConcatUtils {

    private StringConcatUtils() {
    }

    public static String concat(Object... parts) {
        return concatBuilder(parts).toString();
    }

    public static StringBuilder concatBuilder(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            // StringBuilder.append(Object) writes a null part as the text "null".
            builder.append(part);
        }
        return builder;
    }
}
