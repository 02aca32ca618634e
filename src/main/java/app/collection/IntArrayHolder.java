/*
 * Sets a constant zero; reading EmptyIntArrays.emptyInts first runs that class's static
 * initializer.
 */
package app.collection;

public abstract class IntArrayHolder {
    public static final int zero;
    static {
        zero = 0;
        int[] emptyArray = EmptyIntArrays.emptyInts;
    }
}
