/*
 * Stores the variable weights of one solver row. Each entry occupies the same slot in indices,
 * values and nextIndices, and nextIndices links the slots into a list starting at head. add sums
 * into an existing weight, put overwrites it and remove unlinks it; each of these adjusts the
 * variable's usageCount and may call addToRow or removeFromRow. New slots come from appending
 * after last until the arrays fill, then from slots freed by remove, and otherwise the arrays
 * double. Every walk stops after count steps, and the cache's variables array maps stored ids back
 * to variables.
 */
package unnamed;

import java.util.Arrays;

/**
 * Variable weights kept in parallel arrays and chained as a linked list sorted by variable id.
 */
public final class WeightedVariableList {
    /**
     * Number of linked entries, which can be smaller than the number of slots used so far.
     */
    public int count = 0;
    /**
     * Capacity the arrays grow to; it doubles on each growth.
     */
    public int rowSize = 8;
    public int[] indices = new int[8];
    public int[] nextIndices = new int[8];
    public float[] values = new float[8];
    /**
     * Slot of the first entry, or -1 when the list is empty.
     */
    public int head = -1;
    /**
     * While appending, the highest slot handed out so far; once the arrays have filled, the slot
     * to try reusing next.
     */
    public int last = -1;
    /**
     * Set once appending reaches the end of the arrays. It is cleared again when the arrays grow
     * or the list is cleared.
     */
    public boolean didFillOnce = false;
    public final LinearRow row;
    public final MultiTypeHolder cache;

    public WeightedVariableList(LinearRow linearRow, MultiTypeHolder cache) {
        this.row = linearRow;
        this.cache = cache;
    }

    public final void add(SolverVariable variable, float weight, boolean updateVariable) {
        // Weights within 0.001 of zero are dropped, so add(v, 0.0005f, ...) changes nothing.
        if (weight > -0.001f && weight < 0.001f) {
            return;
        }
        int current = this.head;
        // For an empty list the entry goes straight into slot 0 as the head, which also matches
        // last being reset to -1 by clear.
        if (current == -1) {
            this.head = 0;
            this.values[0] = weight;
            this.indices[0] = variable.id;
            this.nextIndices[0] = -1;
            variable.usageCount++;
            variable.addToRow(this.row);
            this.count++;
            if (!this.didFillOnce) {
                int newLast = this.last + 1;
                this.last = newLast;
                if (newLast >= this.indices.length) {
                    this.didFillOnce = true;
                    this.last = this.indices.length - 1;
                    return;
                }
                return;
            }
            return;
        }
        int visited = 0;
        int previous = -1;
        // The walk both looks for the id and remembers the last slot with a smaller id, which is
        // where a new entry is linked so that ids stay ascending.
        while (current != -1 && visited < this.count) {
            int[] ids = this.indices;
            if (ids[current] == variable.id) {
                float[] weights = this.values;
                // For an existing entry the weights are summed, and a sum within 0.001 of zero is
                // snapped to 0 and unlinked. For example, 0.5 plus -0.4995 leaves 0.0005, which
                // removes the entry.
                weights[current] = weights[current] + weight;
                if (weights[current] > -0.001f && weights[current] < 0.001f) {
                    weights[current] = 0.0f;
                }
                if (weights[current] == 0.0f) {
                    if (current == this.head) {
                        this.head = this.nextIndices[current];
                    } else {
                        int[] next = this.nextIndices;
                        next[previous] = next[current];
                    }
                    // updateVariable only controls detaching from the row; usageCount and count
                    // drop either way.
                    if (updateVariable) {
                        variable.removeFromRow(this.row);
                    }
                    // After the arrays have filled, the freed slot is remembered in last so the
                    // next insertion can reuse it.
                    if (this.didFillOnce) {
                        this.last = current;
                    }
                    variable.usageCount--;
                    this.count--;
                    return;
                }
                return;
            }
            if (ids[current] < variable.id) {
                previous = current;
            }
            current = this.nextIndices[current];
            visited++;
        }
        // find a free slot, growing the arrays when none is left
        int slot = this.last + 1;
        // Once the arrays have filled, last is reused only if its id was set to -1. Otherwise slot
        // is pushed past the end, which forces the scan or the growth below.
        if (this.didFillOnce) {
            slot = this.indices[this.last] != -1 ? this.indices.length : this.last;
        }
        int[] ids = this.indices;
        // When count shows a spare slot somewhere, the first id of -1 is taken. If none is found,
        // slot stays past the end and the arrays grow.
        if (slot >= ids.length && this.count < ids.length) {
            int k = 0;
            while (true) {
                int[] allIds = this.indices;
                if (k >= allIds.length) {
                    break;
                }
                if (allIds[k] == -1) {
                    slot = k;
                    break;
                }
                k++;
            }
        }
        int[] currentIds = this.indices;
        // With 8 slots in use, the arrays grow to 16, the new entry takes slot 8 and last ends at
        // 8 with appending resumed.
        if (slot >= currentIds.length) {
            slot = currentIds.length;
            this.rowSize *= 2;
            this.didFillOnce = false;
            this.last = slot - 1;
            this.values = Arrays.copyOf(this.values, this.rowSize);
            this.indices = Arrays.copyOf(this.indices, this.rowSize);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.rowSize);
        }
        this.indices[slot] = variable.id;
        this.values[slot] = weight;
        // The new entry is linked after the last smaller id, or becomes the head when every id
        // seen was larger.
        if (previous != -1) {
            int[] next = this.nextIndices;
            next[slot] = next[previous];
            next[previous] = slot;
        } else {
            this.nextIndices[slot] = this.head;
            this.head = slot;
        }
        variable.usageCount++;
        variable.addToRow(this.row);
        this.count++;
        if (!this.didFillOnce) {
            this.last++;
        }
        // Clamps last once appending walks off the end, which switches to reuse mode.
        if (this.last >= this.indices.length) {
            this.didFillOnce = true;
            this.last = this.indices.length - 1;
        }
    }

    public final void clear() {
        int current = this.head;
        int visited = 0;
        while (current != -1 && visited < this.count) {
            // Each variable is looked up by id in the cache and detached from this row. The arrays
            // keep their old contents, which later insertions overwrite starting from slot 0.
            SolverVariable solverVariable = ((SolverVariable[]) this.cache.variables)[this.indices[current]];
            if (solverVariable != null) {
                solverVariable.removeFromRow(this.row);
            }
            current = this.nextIndices[current];
            visited++;
        }
        this.head = -1;
        this.last = -1;
        this.didFillOnce = false;
        this.count = 0;
    }

    /**
     * Linear walk in link order; an absent variable reads as 0.
     */
    public final float get(SolverVariable solverVariable) {
        int current = this.head;
        int visited = 0;
        while (current != -1 && visited < this.count) {
            if (this.indices[current] == solverVariable.id) {
                return this.values[current];
            }
            current = this.nextIndices[current];
            visited++;
        }
        return 0.0f;
    }

    public final int size() {
        return this.count;
    }

    /**
     * Position index counts along the links, not by slot, so index 0 is the head. An out-of-range
     * index gives null.
     */
    public final SolverVariable variableAt(int index) {
        int current = this.head;
        int visited = 0;
        while (current != -1 && visited < this.count) {
            if (visited == index) {
                return ((SolverVariable[]) this.cache.variables)[this.indices[current]];
            }
            current = this.nextIndices[current];
            visited++;
        }
        return null;
    }

    /**
     * Same walk as variableAt, returning the weight instead, or 0 when index is out of range.
     */
    public final float valueAt(int index) {
        int current = this.head;
        int visited = 0;
        while (current != -1 && visited < this.count) {
            if (visited == index) {
                return this.values[current];
            }
            current = this.nextIndices[current];
            visited++;
        }
        return 0.0f;
    }

    /**
     * Unlike add, put overwrites an existing weight without the 0.001 threshold. A weight of
     * exactly 0 removes the entry with updateVariable true.
     */
    public final void put(SolverVariable variable, float weight) {
        if (weight == 0.0f) {
            remove(variable, true);
            return;
        }
        int current = this.head;
        if (current == -1) {
            this.head = 0;
            this.values[0] = weight;
            this.indices[0] = variable.id;
            this.nextIndices[0] = -1;
            variable.usageCount++;
            variable.addToRow(this.row);
            this.count++;
            if (!this.didFillOnce) {
                int newLast = this.last + 1;
                this.last = newLast;
                if (newLast >= this.indices.length) {
                    this.didFillOnce = true;
                    this.last = this.indices.length - 1;
                    return;
                }
                return;
            }
            return;
        }
        int visited = 0;
        int previous = -1;
        while (current != -1 && visited < this.count) {
            int[] ids = this.indices;
            if (ids[current] == variable.id) {
                this.values[current] = weight;
                return;
            }
            if (ids[current] < variable.id) {
                previous = current;
            }
            current = this.nextIndices[current];
            visited++;
        }
        // find a free slot, growing the arrays when none is left
        int slot = this.last + 1;
        if (this.didFillOnce) {
            slot = this.indices[this.last] != -1 ? this.indices.length : this.last;
        }
        int[] ids = this.indices;
        if (slot >= ids.length && this.count < ids.length) {
            int k = 0;
            while (true) {
                int[] allIds = this.indices;
                if (k >= allIds.length) {
                    break;
                }
                if (allIds[k] == -1) {
                    slot = k;
                    break;
                }
                k++;
            }
        }
        int[] currentIds = this.indices;
        if (slot >= currentIds.length) {
            slot = currentIds.length;
            this.rowSize *= 2;
            this.didFillOnce = false;
            this.last = slot - 1;
            this.values = Arrays.copyOf(this.values, this.rowSize);
            this.indices = Arrays.copyOf(this.indices, this.rowSize);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.rowSize);
        }
        this.indices[slot] = variable.id;
        this.values[slot] = weight;
        if (previous != -1) {
            int[] next = this.nextIndices;
            next[slot] = next[previous];
            next[previous] = slot;
        } else {
            this.nextIndices[slot] = this.head;
            this.head = slot;
        }
        variable.usageCount++;
        variable.addToRow(this.row);
        int newCount = this.count + 1;
        this.count = newCount;
        if (!this.didFillOnce) {
            this.last++;
        }
        int[] finalIds = this.indices;
        // Reaching full capacity by count also switches to reuse mode here.
        if (newCount >= finalIds.length) {
            this.didFillOnce = true;
        }
        if (this.last >= finalIds.length) {
            this.didFillOnce = true;
            this.last = finalIds.length - 1;
        }
    }

    /**
     * Returns the removed weight, or 0 when the variable is absent. The slot's id is set to -1 so
     * that the free-slot scans in add and put can find it.
     */
    public final float remove(SolverVariable variable, boolean updateVariable) {
        int current = this.head;
        if (current != -1) {
            int visited = 0;
            int previous = -1;
            while (current != -1 && visited < this.count) {
                if (this.indices[current] == variable.id) {
                    if (current == this.head) {
                        this.head = this.nextIndices[current];
                    } else {
                        int[] next = this.nextIndices;
                        next[previous] = next[current];
                    }
                    if (updateVariable) {
                        variable.removeFromRow(this.row);
                    }
                    variable.usageCount--;
                    this.count--;
                    this.indices[current] = -1;
                    if (this.didFillOnce) {
                        this.last = current;
                    }
                    return this.values[current];
                }
                int[] next = this.nextIndices;
                previous = current;
                current = next[current];
                visited++;
            }
        }
        return 0.0f;
    }

    @Override
    public final String toString() {
        // Builds " -> weight : variable" for each entry in link order; an empty list gives an
        // empty string.
        String result = "";
        int current = this.head;
        int visited = 0;
        while (current != -1 && visited < this.count) {
            result = TextUtil.toBuilder(TextUtil.toBuilder(result.concat(" -> ")).append(this.values[current]).append(" : ").toString())
                    .append(((SolverVariable[]) this.cache.variables)[this.indices[current]]).toString();
            current = this.nextIndices[current];
            visited++;
        }
        return result;
    }
}
