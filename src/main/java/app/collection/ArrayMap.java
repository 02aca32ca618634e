package app.collection;

import androidx.datastore.preferences.protobuf.m0_2;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * {@link Map} over the hash and key/value arrays of {@link BaseArrayMap}, with cached
 * entry, key and value views.
 */
public final class ArrayMap extends BaseArrayMap implements Map {
    /**
     * Cached entry view.
     */
    public m0_2 mEntries;
    /**
     * Cached key view.
     * @see app.collection.MapKeySet
     */
    public MapKeySet mKeys;
    /**
     * Cached value view.
     * @see app.collection.MapValuesCollection
     */
    public MapValuesCollection mValues;

    /**
     * Copy constructor: takes x's entries in x's order.
     */
    public ArrayMap(BaseArrayMap x) {
        super(0);
        int count = x.size;
        // grow once, then copy the arrays directly if this map is still empty
        this.ensureCapacity(this.size + count);
        // The direct copy keeps x's hash ordering without re-hashing each key; the put loop
        // handles a map that already holds entries.
        if (this.size == 0) {
            if (count > 0) {
                collections.ArraysUtilKt.copyIntRange(0, 0, count, x.hashes, hashes);
                // Keys and values interleave in array, so count entries span count << 1 slots; for
                // example, 3 entries copy 6 slots.
                collections.ArraysUtilKt.copyObjectRange(0, 0, count << 1, x.array, array);
                this.size = count;
            }
        } else {
            for (int i = 0; i < count; i++) {
                this.put(x.keyAt(i), x.valueAt(i));
            }
        }
    }

    @Override
    public final Set entrySet() {
        m0_2 entries = this.mEntries;
        if (entries == null) {
            // The view is built on the first call and cached; later calls return the same live
            // view.
            this.mEntries = entries = new m0_2(3, this);
        }
        return entries;
    }

    /**
     * Checks whether the given {@code keys} are present in this ArrayMap
     */
    public final boolean containsAllKeys(Collection keys) {
        for (Object key : keys) {
            // Stops at the first absent key; an empty collection gives true.
            if (!super.containsKey(key)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A Set of the keys contained in this map.
     * Changes in the map will be reflected in the returned set.
     */
    @Override
    public final Set keySet() {
        MapKeySet ks = this.mKeys;
        if (ks == null) {
            this.mKeys = ks = new MapKeySet(this);
        }
        return ks;
    }

    public final boolean removeAllKeys(Collection keys) {
        int size = this.size;
        Iterator i = keys.iterator();
        while (i.hasNext()) {
            super.remove(i.next());
        }
        // True if any key was removed; keys not in the map are ignored.
        return size != this.size;
    }

    @Override
    public final void putAll(Map source) {
        int current = this.size;
        // Grows once for the case where no source key is already present, so the puts below never
        // grow the arrays one step at a time.
        this.ensureCapacity(source.size() + current);
        for (Map.Entry<?, ?> entry : (Set<Map.Entry<?, ?>>) source.entrySet()) {
            this.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final Collection values() {
        MapValuesCollection values = this.mValues;
        if (values == null) {
            this.mValues = values = new MapValuesCollection(this);
        }
        return values;
    }

    /**
     * The capacity is handed to BaseArrayMap unchanged.
     */
    public ArrayMap(int capacity) {
        super(capacity);
    }
}
