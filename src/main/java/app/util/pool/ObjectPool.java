package app.util.pool;

import java.io.Closeable;

/**
 * Pool of reusable objects.
 */
public interface ObjectPool extends Closeable {
    /**
     * Takes an element from the pool.
     */
    Object acquire();

    /**
     * Returns an element to the pool.
     */
    void release(Object instance);
}
