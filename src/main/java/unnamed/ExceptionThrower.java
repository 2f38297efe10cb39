/*
 * Static helpers that each build a message and throw an exception, so a caller can raise an error
 * in one call. Many of them put a String prefix first and append the other values through
 * StringBuilder. The two IOException helpers pass their checked exception through sneakyThrow, so
 * neither needs a throws clause.
 */
package unnamed;

import java.io.IOException;

public final class ExceptionThrower {

    /**
     * The index is appended right after the message, so message "row " with index 3 gives "row 3".
     * The IOException is caught at once and handed to sneakyThrow.
     */
    public static void throwIoWithIndex(int index, String message) {
        try {
            throw new IOException(new StringBuilder(message).append(index).toString());
        } catch (Throwable t) {
            // sneakyThrow never returns; the throw in front of it only tells the compiler that
            // this path ends here.
            throw sneakyThrow(t);
        }
    }


    public static void throwIllegalArgument(Object obj) {
        // obj must not be null, or toString throws NullPointerException instead of the intended
        // exception.
        throw new IllegalArgumentException(obj.toString());
    }


    public static void throwThreadAssertion(Object a, Object b, Object c) {
        // The three values are joined after "Thread " with no separators: a=1, b="-", c=2 gives
        // "Thread 1-2".
        throw new AssertionError("Thread " + a + b + c);
    }

    public static void throwIllegalStateWithCause(Object a, Object b, Object c, Throwable t) {
        // String.valueOf on the first value makes the whole expression a string concatenation, so
        // null parts print as "null"; t becomes the cause.
        throw new IllegalStateException(String.valueOf(a) + b + c, t);
    }

    public static void throwIllegalStateConcat(Object a, Object b, String c) {
        // The String argument c is the prefix even though it comes last: a=1, b=2, c="x=" gives
        // "x=12".
        throw new IllegalStateException(new StringBuilder(c).append(a).append(b).toString());
    }

    public static void throwNumberFormat(Object obj, String s) {
        throw new NumberFormatException(new StringBuilder(s).append(obj).toString());
    }

    public static void throwUnsupported(String s) {
        throw new UnsupportedOperationException(s);
    }

    public static void throwIllegalStateFloat(String prefix, float a, Object b, float c) {
        // A closing parenthesis is always added: prefix "(" with a=1.5, b=",", c=2.0 gives
        // "(1.5,2.0)".
        throw new IllegalStateException(new StringBuilder(prefix).append(a).append(b).append(c).append(")")
                .toString());
    }

    public static void throwIllegalCharArg(String str, int i, int charCode) {
        // charCode is cast to char, so it is appended as a character, not a number: "at ", 4, 65
        // gives "at 4A".
        throw new IllegalArgumentException(new StringBuilder(str).append(i).append((char) charCode).toString());
    }

    public static void throwIndexOutOfBounds(String str, int i, int i2, Object obj) {
        // i2 comes after obj: "index ", 5, 3, " of " gives "index 5 of 3".
        throw new IndexOutOfBoundsException(new StringBuilder(str).append(i).append(obj).append(i2).toString());
    }

    public static void throwIllegalArgumentBuilder(StringBuilder sb, Object obj) {
        // The caller's builder is changed in place, so it still holds obj after the throw.
        sb.append(obj);
        throw new IllegalArgumentException(sb.toString());
    }


    public static void throwIllegalStateTwo(Object a, Object b, String s) {
        throw new IllegalStateException(new StringBuilder(s).append(a).append(b).toString());
    }

    public static void throwIllegalArgumentMessage(Object a, String s) {
        throw new IllegalArgumentException(new StringBuilder(s).append(a).toString());
    }

    public static void throwIllegalStateBuilder(StringBuilder sb, Object obj) {
        sb.append(obj);
        throw new IllegalStateException(sb.toString());
    }


    /**
     * The value comes first in the argument list, but the tag is written first in the message.
     */
    public static void throwIllegalArgumentConcat(Object msg, String tag) {
        throw new IllegalArgumentException(new StringBuilder(tag).append(msg).toString());
    }

    public static void throwIoWithObject(Object obj, String str) {
        try {
            throw new IOException(new StringBuilder(str).append(obj).toString());
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static void throwIllegalArgumentQuoted(Object obj, String str) {
        // Only the closing double quote is added here.
        throw new IllegalArgumentException(new StringBuilder(str).append(obj).append('"').toString());
    }

    public static void throwIllegalStateObject(Object msg, String tag) {
        throw new IllegalStateException(new StringBuilder(tag).append(msg).toString());
    }

    public static void throwIllegalStateMessage(Object j, String str) {
        throw new IllegalStateException(new StringBuilder(str).append(j).toString());
    }

    public static void throwIllegalStateToString(Object id, String tag) {
        throw new IllegalStateException(new StringBuilder(tag).append(id).toString());
    }

    public static void throwIllegalArgumentToString(Object id, String tag) {
        throw new IllegalArgumentException(new StringBuilder(tag).append(id).toString());
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is unchecked and erased, so t is thrown as it is; T is inferred as
        // RuntimeException at the call sites, which is why they need no throws clause.
        throw (T) t;
    }

}
