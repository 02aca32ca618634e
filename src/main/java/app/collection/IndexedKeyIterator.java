/*
 * Yields the ints of an ArrayAccessor in positional order.
 */
package app.collection;

import collections.IntIterator;

/**
 * Iterates over the ints of an {@link ArrayAccessor} by position.
 */
public final class IndexedKeyIterator extends IntIterator {
    public final ArrayAccessor source;
    public int position;

    public IndexedKeyIterator(ArrayAccessor source) {
        this.source = source;
    }

    @Override
    public final boolean hasNext() {
        // The count is read again on each call, so the bound follows the source's current size.
        return this.position < this.source.count();
    }

    @Override
    public final int nextIndex() {
        // Post-increment reads the current position before advancing, so the first call returns
        // elementAt(0).
        return this.source.elementAt(this.position++);
    }
}
