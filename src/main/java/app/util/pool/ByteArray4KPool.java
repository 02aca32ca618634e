/*
 * A BasePool whose create allocates a new, zero-filled 4096-byte array.
 */
package app.util.pool;

public final class ByteArray4KPool extends BasePool {
    public ByteArray4KPool(int size) {
        super(size);
    }
    @Override
    public final Object create() {
        return new byte[4096];
    }
}
