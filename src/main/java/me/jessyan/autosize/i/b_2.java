package me.jessyan.autosize.i;

public final class b_2 {

    // throws IllegalArgumentException when the condition is false
    public static void a(boolean b, Object condition) {
        if (!b) {
            // String.valueOf turns a null message into the text "null" rather than failing.
            throw new IllegalArgumentException(String.valueOf(condition));
        }
    }

    // throws NullPointerException when the reference is null, else returns it
    public static <T> T b(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
