/*
 * Exposes one shared zero-length long array, set in the static initializer.
 */
package app.collection;

public abstract class EmptyLongArrays {
    public static final long[] emptyLongs;
    static {
        new LongContainer(0);
        emptyLongs = new long[0];
    }
}
