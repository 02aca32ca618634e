/*
 * Holds one shared pool of 4096-byte arrays, built with size argument 128.
 */
package app.util.pool;

public abstract class ByteArrayPools {
    public static final ByteArray4KPool byteArrayPool = new ByteArray4KPool(128);
}
