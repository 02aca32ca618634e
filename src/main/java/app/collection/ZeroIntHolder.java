/*
 * Sets a constant zero and builds a CompactContainer of capacity zero.
 */
package app.collection;

public abstract class ZeroIntHolder {
    public static final int zero;

    static {
        zero = 0;
        new CompactContainer(0);
    }
}
