package app.collection;

public abstract class FloatArrayHolder {
    public static final float[] emptyFloats;

    static {
        long[] metadata = HashTableSupport.emptyMetadata;
        int size = HashTableSupport.minimumSize(0);
        // Any nonzero capacity is raised to at least 7; a size of 0 keeps the shared empty
        // metadata.
        int capacity = size > 0 ? Math.max(7, HashTableSupport.normalizedCapacity(size)) : 0;
        if (capacity != 0) {
            /*
              Round (capacity + 8) up to the next multiple of 8 and divide
              it by 8.
             */
            metadata = new long[(capacity + 15 & -8) >> 3];
            collections.ArraysUtilKt.fill(metadata);
        }

        // set the metadata byte at index capacity to 0xFF
        int wordIndex = capacity >> 3;
        // Each long holds 8 one-byte slots. For example, capacity 10 gives word 1 and bit offset
        // 16.
        int bitOffset = (capacity & 0b111) << 3;
        long word = metadata[wordIndex];

        word &= ~(0xFFL << bitOffset);
        word |= 0xFFL << bitOffset;

        metadata[wordIndex] = word;

        float[] keyArray = new float[capacity];

        emptyFloats = new float[0];
    }
}
