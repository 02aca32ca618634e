/*
 * Presents the keys of an ArrayMap as a Set. The set holds no keys of its own, so each read goes
 * to the map through keyAt, containsKey or containsAllKeys, and clear and removals change the map
 * itself. Adding is refused. Iteration uses a ContainerIterator of kind 0 over the same map, which
 * reads keys by position. Equality and hash code follow the Set contract: two sets are equal when
 * their sizes match and every element is a key, and the hash code is the sum of the key hashes.
 */
package app.collection;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * A view of the keys in an {@link ArrayMap}, which reflects changes
 * in the map immediately.
 * @see app.collection.ArrayMap
 */
public final class MapKeySet implements Set {
    /**
     * The map whose keys this set shows.
     * @see app.collection.ArrayMap
     */
    public final ArrayMap map;

    public MapKeySet(ArrayMap c) {
        this.map = c;
    }

    @Override
    public final boolean add(Object epsilon) {
        // A key cannot enter the map without a value, so adding through this view throws.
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
        return this.map.containsKey(epsilon);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return this.map.containsAllKeys(collection);
    }

    @Override
    public final boolean equals(Object target) {
        ArrayMap map = this.map;
        if (this == target) {
            return true;
        } else if (target instanceof Set) {
            // If the other set's elements make containsKey throw NullPointerException or
            // ClassCastException, the two sets count as not equal and no exception escapes.
            try {
                Set other = (Set) target;
                // Because a set holds no duplicates, equal sizes plus containment in one direction
                // are enough to prove equality.
                if (map.size == other.size() && map.containsAllKeys(other)) {
                    return true;
                }
            } catch (NullPointerException | ClassCastException e) {
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = 0;
        BaseArrayMap map = this.map;
        int i = map.size - 1;
        while (i >= 0) {
            Object element = map.keyAt(i);
            // A null key contributes 0, as the Set.hashCode rule requires.
            int hash = element == null ? 0 : element.hashCode();
            result += hash;
            i--;
        }
        return result;
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new ContainerIterator(this.map, 0);
    }

    @Override
    public final boolean remove(Object epsilon) {
        BaseArrayMap map = this.map;
        // A negative index means the key is absent, and the map is left unchanged.
        int index = map.indexOfKey(epsilon);
        if (index >= 0) {
            map.removeAt(index);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        return this.map.removeAllKeys(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        int size = this.map.size;
        BaseArrayMap map = this.map;
        // The loop runs from the last index down, so a removal never moves a key that has not been
        // checked yet. The forward loops in MapValuesCollection instead step back after each
        // removal.
        int index = map.size - 1;
        while (index >= 0) {
            if (!collection.contains(map.keyAt(index))) {
                map.removeAt(index);
            }
            index--;
        }
        // A change is detected by comparing the map size before and after the loop.
        return size != this.map.size;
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
            result[i] = map.keyAt(i);
        }
        return result;
    }

    @Override
    public final Object[] toArray(Object[] array) {
        BaseArrayMap map = this.map;
        // As Collection.toArray(T[]) requires, an array that is too small is replaced by a new one
        // of the same component type and of exactly the map's size.
        if (array.length < map.size) {
            Class<?> componentType = array.getClass().getComponentType();
            array = (Object[]) Array.newInstance(componentType, map.size);
        }
        int size = map.size;
        int i;
        for (i = 0; i < size; ++i) {
            array[i] = map.keyAt(i);
        }
        // If the given array is longer than the map, the slot after the last key is set to null to
        // mark where the keys end.
        if (array.length > i) {
            array[i] = null;
        }
        return array;
    }
}
