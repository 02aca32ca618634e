/*
 * Exposes one shared zero-length int array, set in the static initializer.
 */
package app.collection;

public abstract class EmptyIntArrays {
    public static final int[] emptyInts;
    static {
        new IntContainer(0);
        emptyInts = new int[0];
    }
}
