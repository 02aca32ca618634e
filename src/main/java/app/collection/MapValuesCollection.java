/*
 * Presents the values of an ArrayMap as a Collection. Lookups go through indexOfValue, and
 * iteration uses a ContainerIterator of kind 1. Removing a value removes its whole entry from the
 * map, and clear empties the map. Adding is refused because a value needs a key.
 */
package app.collection;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

/**
 * A view of the values in an {@link ArrayMap}.
 */
public final class MapValuesCollection implements Collection {
    /**
     * The backing store.
     * @see app.collection.ArrayMap
     */
    public final ArrayMap map;

    public MapValuesCollection(ArrayMap m) {
        this.map = m;
    }

    @Override
    public final boolean add(Object epsilon) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object epsilon) {
        // A negative index from indexOfValue means that no entry holds this value.
        return this.map.indexOfValue(epsilon) >= 0;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        for (Object element : collection) {
            if (contains(element)) {
                continue;
            }
            return false;
        }
        return true;
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new ContainerIterator(this.map, 1);
    }

    @Override
    public final boolean remove(Object epsilon) {
        BaseArrayMap map = this.map;
        int indexOfValue = this.map.indexOfValue(epsilon);
        // When several keys share the value, only the one found by indexOfValue is removed; the
        // others stay in the map.
        if (indexOfValue >= 0) {
            // find the first value equal to the specified one and remove it
            map.removeAt(indexOfValue);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection values) {
        boolean result = false;
        BaseArrayMap map = this.map;
        int i = 0;
        // The size is cached and reduced by hand. After a removeAt, i-- cancels the loop's i++ so
        // the entry now in slot i is checked next. For example, with values [a, b, c] and a to be
        // removed, a goes at index 0 and b is then checked at index 0.
        for (int size = map.size; i < size; i++) {
            if (values.contains(map.valueAt(i))) {
                map.removeAt(i);
                i--;
                size--;
                result = true;
            }
        }
        return result;
    }

    @Override
    public final boolean retainAll(Collection values) {
        boolean result = false;
        BaseArrayMap map = this.map;
        int i = 0;
        for (int size = map.size; i < size; i++) {
            // Entries whose value is not in the given collection are removed, with the same index
            // correction as in removeAll.
            if (!values.contains(map.valueAt(i))) {
                map.removeAt(i);
                i--;
                size--;
                result = true;
            }
        }
        return result;
    }

    @Override
    public final int size() {
        return this.map.size;
    }

    @Override
    public final Object[] toArray() {
        BaseArrayMap map = this.map;
        int size = map.size;
        Object[] result = new Object[size];
        for (int i = 0; i < size; i++) {
            result[i] = map.valueAt(i);
        }
        return result;
    }

    @Override
    public final Object[] toArray(Object[] array) {
        BaseArrayMap map = this.map;
        // An array that is too small is replaced by a new one of the same component type and of
        // exactly the map's size.
        if (array.length < map.size) {
            Class<?> componentType = array.getClass().getComponentType();
            array = (Object[]) Array.newInstance(componentType, map.size);
        }
        int size = map.size;
        int i;
        for (i = 0; i < size; ++i) {
            array[i] = map.valueAt(i);
        }
        // If the array is longer than the map, the slot after the last value is set to null, as
        // the Collection contract describes.
        if (array.length > i) {
            array[i] = null;
        }
        return array;
    }
}
