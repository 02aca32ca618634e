package app.collection;

import markers.MappedMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over the keys or values of an {@link ArrayMap}, or the elements of an
 * {@link IndexedArraySet}, by position.
 * @see app.collection.MapKeySet
 * @see app.collection.MapValuesCollection
 * @see app.collection.ArrayMap
 */
public final class ContainerIterator implements Iterator, MappedMarker {
    /**
     * Container to iterate over.
     */
    public Object source;
    /**
     * Current read offset.
     */
    public int cursor;
    /**
     * Upper bound of the iteration.
     */
    public int size;
    /**
     * Should remove() be allowed at this point.
     */
    public boolean canRemove;
    /**
     * State of this iterator.
     * <ul>
     *   <li>0x0 - keys of an ArrayMap</li>
     *   <li>0x1 - values of an ArrayMap</li>
     *   <li>0x2 - elements of an IndexedArraySet</li>
     * </ul>
     */
    public int kind;

    public ContainerIterator(int size) {
        this.size = size;
    }

    @Override
    public final boolean hasNext() {
        // size is a snapshot taken at construction and is lowered only by this iterator's own
        // remove(). Changes made to the source by other means are not tracked.
        return this.cursor < this.size;
    }

    @Override
    public final Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        Object element;
        int i = this.cursor;
        switch (this.kind) {
            case 0:
                element = ((ArrayMap) this.source).keyAt(i);
                break;
            case 1:
                element = ((ArrayMap) this.source).valueAt(i);
                break;
            default:
                // Kind 2 reads the set's backing array directly, so the bound check comes only
                // from size.
                element = ((IndexedArraySet) this.source).array[i];
                break;
        }
        this.cursor++;
        this.canRemove = true;
        return element;
    }

    @Override
    public final void remove() {
        if (!this.canRemove) {
            throw new IllegalStateException("" +
                    "" +
                    "Call next() before removing an element.");
        }
        // Step back so the element that slides into the freed slot is the one returned by the next
        // call to next().
        int i = this.cursor - 1;
        this.cursor = i;
        switch (this.kind) {
            case 0: {
                ((ArrayMap) this.source).removeAt(i);
                break;
            }
            case 1: {
                ((ArrayMap) this.source).removeAt(i);
                break;
            }
            default: {
                ((IndexedArraySet) this.source).removeAt(i);
                break;
            }
        }
        // Keeps the bound equal to the source, which has just shrunk by one.
        this.size--;
        // A second remove() needs another next() first.
        this.canRemove = false;
    }

    public ContainerIterator(IndexedArraySet c) {
        this(c.size);
        this.kind = 2;
        this.source = c;
    }

    public ContainerIterator(ArrayMap c, int which) {
        this(c.size);
        // which must be 0 (keys) or 1 (values). Both store the same map, so only kind tells them
        // apart, and any other value sends next() and remove() down the IndexedArraySet branch.
        switch (this.kind = which) {
            case 1:
                this.source = c;
                break;
            default:
                this.source = c;
        }
    }
}
