/*
 * Hash set using open addressing and linear probing. add and remove map each element through
 * spreadHash and the mask to a home slot, then step forward one slot at a time until they hit a
 * match or an empty slot. add doubles the table once size reaches threshold. remove shifts later
 * entries back so that probes still reach them. Null elements cannot be stored, because hashCode
 * is called on them.
 */
package com.telrirel.safeassistant;

public final class ObjectHashSet<T> {

    public T[] table;

    public int mask;
    public int size;
    public int threshold;
    public final float loadFactor;

    public ObjectHashSet() {
        this(16, 0.75f);
    }

    /**
     * mask and threshold come from the capacity that tableSizeFor returns; if that is 16 with a
     * load factor of 0.75, mask is 15 and threshold is 12.
     */
    public ObjectHashSet(int initialCapacity, float loadFactor) {
        initialCapacity = PowerOfTwoUtils.tableSizeFor(initialCapacity);
        this.loadFactor = loadFactor;
        mask = initialCapacity - 1;
        threshold = (int) (initialCapacity * loadFactor);
        table = (T[]) new Object[initialCapacity];
    }

    /**
     * Multiplies by a fixed odd constant (wrapping on overflow) and XORs the high 16 bits into the
     * low ones, so a small mask still depends on the upper hash bits.
     */
    public static int spreadHash(int h) {
        h *= 0x9e3779b9;
        return h ^ (h >>> 16);
    }

    public boolean add(T value) {

        T[] array = table;
        int mask = this.mask;

        int index = spreadHash(value.hashCode()) & mask;

        Object o = array[index];

        if (o != null) {

            if (o.equals(value)) {
                return false;
            }

            do {

                index = (index + 1) & mask;

                o = array[index];

                if (o == null) {
                    break;
                }

                if (o.equals(value)) {
                    return false;
                }

            } while (true);
        }

        array[index] = value;

        // The size check runs after the insert; with 16 slots and a threshold of 12, the 12th add
        // doubles the table to 32.
        if (++size >= threshold) {
            resize();
        }

        return true;
    }

    /**
     * Returns the backing array itself, null slots included.
     */
    public Object[] toArray() {
        return table;
    }

    public void resize() {

        T[] array = table;
        int oldCapacity = array.length;

        int newCapacity = oldCapacity << 1;

        int mask = newCapacity - 1;

        Object[] newTable = new Object[newCapacity];

        int i = size;

        // Scans the old slots from the top down, skipping nulls, exactly size times, so each
        // stored element is re-placed by linear probing.
        while (i-- != 0) {

            while (array[--oldCapacity] == null) ;

            int index = spreadHash(array[oldCapacity].hashCode()) & mask;

            if (newTable[index] != null) {
                do {
                    index = (index + 1) & mask;
                } while (newTable[index] != null);
            }

            newTable[index] = array[oldCapacity];
        }

        this.mask = mask;
        this.threshold = (int) (newCapacity * loadFactor);
        table = (T[]) newTable;
    }

    /**
     * Fills the hole at pos by moving back each later entry in the probe run whose home slot does
     * not lie cyclically within (pos, indexToInclude]. The run ends at an empty slot, which clears
     * the last hole. Returns true in every case.
     */
    public boolean shiftAfterRemove(int pos, T[] table, int mask) {

        T o;

        this.size -= 1;

        while (true) {

            int indexToInclude = (pos + 1) & mask;

            while (true) {
                o = table[indexToInclude];
                if (o == null) {
                    table[pos] = null;
                    return true;
                }
                int nextPos = spreadHash(o.hashCode()) & mask;
                if (pos <= indexToInclude) {
                    if (pos >= nextPos || nextPos > indexToInclude)
                        break;
                } else if (pos >= nextPos && nextPos > indexToInclude)
                    break;
                indexToInclude = (indexToInclude + 1) & mask;
            }

            table[pos] = o;
            pos = indexToInclude;
        }
    }

    public boolean remove(T obj) {

        T[] array = table;
        int mask = this.mask;

        int hashedIndex = spreadHash(obj.hashCode());
        int index = hashedIndex & mask;
        Object object = array[index];

        if (object == null) {
            return false;
        }

        if (object.equals(obj)) {
            return shiftAfterRemove(index, array, mask);
        }

        do {
            index = (index + 1) & mask;

            object = array[index];

            if (object == null) {
                return false;
            }

        } while (!object.equals(obj));

        return shiftAfterRemove(index, array, mask);
    }
}
