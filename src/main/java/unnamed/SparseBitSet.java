package unnamed;

/**
 * A chain of 64-bit words that supports inserting and removing bits at an index,
 * shifting the following bits up or down across the chain.
 */
public final class SparseBitSet {
    public long bits = 0;
    public SparseBitSet next = null;

    /**
     * Clear the index at "index"
     *
     * @param index index to clear.
     */
    public void clear(int index) {
        // A bit past the end of the chain is already clear, so nothing is allocated.
        if (index >= 64) {
            if (next != null)
                next.clear(index - 64);
        } else {
            // Indices must be non-negative, because the shift uses only the low six bits of the
            // index.
            bits &= ~(1L << ((long) index));
        }
    }

    /**
     * Count the set bits below the given position.
     *
     * @param index position to count up to.
     * @return number of set bits before the position
     */
    public int countBitsBefore(int index) {
        if (next == null) {
            if (index >= 64) {
                // In the last word, an index of 64 or more counts every bit.
                return Long.bitCount(bits);
            } else {
                // get a bitmask of all the bits below the given index. A mask of 1L << 0 sees 0 bits before it.
                long mask = (1L << ((long) index)) - 1L;
                return Long.bitCount(bits & mask);
            }
        } else {
            if (index < 64) {
                // get a bitmask of all the bits below the given index.
                long mask = (1L << ((long) index)) - 1L;
                return Long.bitCount(bits & mask);
            } else {
                // traverse down the chain and include all of this bitmask's bits.
                return next.countBitsBefore(index - 64) + Long.bitCount(bits);
            }
        }
    }

    /**
     * Make sure next is allocated.
     */
    public void ensureNext() {
        if (next == null)
            next = new SparseBitSet();
    }

    /**
     * Get the value at the given index.
     *
     * @param index index to query
     * @return state of bit at index
     */
    public boolean get(int index) {
        if (index >= 64) {
            // Reading past the end allocates the next word, so get can grow the chain.
            ensureNext();
            return next.get(index - 64);
        } else {
            return ((1L << ((long) index)) & bits) != 0L;
        }
    }

    /**
     * Insert a value at the given index. The top bit is carried into the next word.
     *
     * @param index index to insert
     * @param value value to put
     */
    public void insert(int index, boolean value) {
        if (index >= 64) {
            ensureNext();
            next.insert(index - 64, value);
        } else {
            // The top bit is saved before the shift pushes it out.
            boolean carry = ((bits >>> 63L) & 1L) != 0L;
            // shift the bits at and above the given index up by one, keeping the bits below it.
            long mask = (1L << ((long) index)) - 1L;
            long left = bits & ~mask;
            long right = bits & mask;
            // For example, bits 0b1011 at index 1 split into left 0b1010 and right 0b1, and
            // combine to 0b10101. Bit 1 is then set or cleared.
            bits = (left << 1L) | right;
            // set ( or clear ) given index.
            if (value) {
                set(index);
            } else {
                clear(index);
            }
            // carry last bit to the right neighbor.
            if (carry || next != null) {
                // The neighbor gets an insert at 0 even when carry is false, so every later bit in
                // the chain moves up one.
                ensureNext();
                next.insert(0, carry);
            }
        }
    }

    /**
     * Remove and return the value at the given index. The lowest bit of the next word moves into our top bit.
     *
     * @param index index to remove and return
     * @return value that was removed
     */
    public boolean remove(int index) {
        if (index >= 64) {
            ensureNext();
            return next.remove(index - 64);
        } else {
            // read the bit being removed.
            final long from = 1L << ((long) index);
            final boolean carry = (bits & from) != 0L;
            // clear the removed bit.
            bits &= ~from;
            // close the gap by shifting the higher bits down by one.
            final long mask = (1L << ((long) index)) - 1L;
            final long left = bits & ~mask;
            final long right = bits & mask;
            // Bit 0 of left is always zero here, since bits below index are masked off and bit
            // index was cleared. The rotation therefore acts as a shift and leaves bit 63 clear
            // for the neighbor's lowest bit.
            final long transposed = right | Long.rotateRight(left, 1);
            bits = transposed;
            // pull lowest bit from right neighbor if we have one
            if (next != null) {
                if (next.get(0)) {
                    set(63);
                }
                // This cascades down the whole chain. Words are never freed, so the chain never
                // shrinks.
                next.remove(0);
            }
            return carry;
        }
    }

    /**
     * Zero out all our bits
     */
    public void reset() {
        // The chain stays allocated, and only the values are zeroed.
        bits = 0;
        if (next != null)
            next.reset();
    }

    /**
     * set the bit value at index.
     *
     * @param index bit position to set.
     */
    public void set(int index) {
        if (index >= 64) {
            ensureNext();
            next.set(index - 64);
        } else
            bits |= 1L << ((long) index);
    }

    /**
     * Get representation of this bit's raw data.
     *
     * @return representation of data.
     */
    @Override
    public String toString() {
        if (next == null)
            return Long.toBinaryString(bits);
        // The highest word prints first, with words joined by "xx". Leading zeros are dropped, so
        // words are not fixed-width.
        return next.toString() + "xx" + Long.toBinaryString(bits);
    }
}
