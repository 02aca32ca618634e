/*
 * Sets a constant zero and builds a PackedContainer of capacity zero.
 */
package app.collection;

public abstract class ZeroIntHolderAlt {
    public static final int zero;

    static {
        zero = 0;
        new PackedContainer(0);
    }
}
