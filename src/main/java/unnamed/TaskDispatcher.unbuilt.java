// Out of the build (pom.xml excludes *.unbuilt.java): library-only members moved verbatim from TaskDispatcher.java.
package unnamed;

final class TaskDispatcher {
    /**
     * The kind picks which pair of objects first and second hold, and every method below casts
     * them to the types its kind set up. Kind 4 starts an empty bucket list and a
     * bucket-to-entries map for getOrAddEntryList and getResourceClasses. Kind 10 starts a
     * holder-record map and a SparseLongMap for the holder methods. Kind 6 leaves both unset.
     */
    public TaskDispatcher(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                first = new ArrayList<>();
                second = new HashMap<>();
                return;
            case 5:
                // Kind 5 pairs a BoundedCache built with 1000L with a thread-safe pool of 10 built
                // from a SimpleFactory; getSafeKey uses them as its key cache and its source of
                // digest holders.
                first = new BoundedCache(1000L);
                second = ObjectPools.threadSafe(10, new SimpleFactory(12));
                return;
            case 6:
                return;
            case 7:
                first = new ArrayList<>();
                second = new StateAnimatorListener(this);
                return;
            case 10:
                first = new CompactArrayMap();
                second = new SparseLongMap();
                return;
            default:
                first = new AtomicReference<>();
                second = new IndexedArrayMap();
                return;
        }
    }

    /**
     * Each added animator gets the one StateAnimatorListener kept in second, and a new
     * SimpleFactory(17) entry is appended to the list in first; this only works for kind 7, which
     * sets up that listener and list.
     */
    public void addAnimator(ValueAnimator animator) {
        SimpleFactory entry = new SimpleFactory(17);
        animator.addListener((StateAnimatorListener) second);
        ((ArrayList) first).add(entry);
    }

    @Override
    public void onDecodeComplete(BitmapRecycler pool, Bitmap bitmap) throws IOException {
        IOException exception = ((ExceptionTrackingStream) second).exception;
        if (exception != null) {
            if (bitmap != null) {
                pool.put(bitmap);
            }
            throw exception;
        }
    }

    /**
     * Stores the post-layout info for a holder, creating a pooled HolderRecord the first time the
     * holder is seen; flag 8 marks the post info as present until popFromLayoutStep takes it.
     */
    public void addToPostLayout(ItemHolder holder, HolderInfo info) {
        CompactArrayMap records = (CompactArrayMap) this.first;
        HolderRecord record = (HolderRecord) records.getOrDefault(holder, null);
        if (record == null) {
            record = HolderRecord.obtain();
            records.put(holder, record);
        }
        record.postInfo = info;
        record.flags |= 8;
    }

    @Override
    public void onObtainBounds() {
        MarkableBufferedStream stream = (MarkableBufferedStream) this.first;
        synchronized (stream) {
            stream.markLimit = stream.buffer.length;
        }
    }

    /**
     * Marks every slot as unset with -1 while keeping the array's length, and drops the list held
     * in second.
     */
    public void clear() {
        int[] data = (int[]) this.first;
        if (data != null) {
            Arrays.fill(data, -1);
        }
        second = null;
    }

    /**
     * The array in first maps positions to ints, with -1 meaning unset. From a null array,
     * position 3 gives length max(3, 10) + 1 = 11. From an array of 11, position 30 doubles 11 to
     * 22 to 44, copies the 11 old values and fills slots 11 to 43 with -1. A position already
     * inside the array changes nothing.
     */
    public void ensureSize(int position) {
        int[] data = (int[]) this.first;
        if (data == null) {
            int[] created = new int[Math.max(position, 10) + 1];
            this.first = created;
            Arrays.fill(created, -1);
            return;
        }
        if (position >= data.length) {
            int length;
            // Double the size until the position fits.
            for (length = data.length; length <= position; length *= 2) {
            }
            int[] grown = new int[length];
            this.first = grown;
            System.arraycopy(data, 0, grown, 0, data.length);
            Arrays.fill(grown, data.length, grown.length, -1);
        }
    }

    /**
     * Walks the children from fromIndex toward toIndex, toIndex excluded and stepping by -1 when
     * it is smaller, loading the parent and child edges into the BoundsFlags for each. The first
     * child matching preferredFlags is returned at once; otherwise the last child matching
     * acceptableFlags is returned, or null. A zero flag set skips that test.
     */
    public View findViewWithinBounds(int fromIndex, int toIndex, int preferredFlags, int acceptableFlags) {
        BoundsFlags flags = (BoundsFlags) this.second;
        BoundsCallback callback = (BoundsCallback) this.first;
        int parentStart = callback.getParentStart();
        int parentEnd = callback.getParentEnd();
        int step = toIndex > fromIndex ? 1 : -1;
        View acceptable = null;
        for (; fromIndex != toIndex; fromIndex += step) {
            View child;
            switch (callback.type) {
                case 0:
                    child = callback.layoutManager.getChildAt(fromIndex);
                    break;
                default:
                    child = callback.layoutManager.getChildAt(fromIndex);
                    break;
            }
            int childStart = callback.getChildStart(child);
            int childEnd = callback.getChildEnd(child);
            flags.parentStart = parentStart;
            flags.parentEnd = parentEnd;
            flags.childStart = childStart;
            flags.childEnd = childEnd;
            if (preferredFlags != 0) {
                flags.flags = preferredFlags;
                if (flags.matches()) {
                    return child;
                }
            }
            if (acceptableFlags != 0) {
                flags.flags = acceptableFlags;
                if (flags.matches()) {
                    acceptable = child;
                }
            }
        }
        return acceptable;
    }

    /**
     * Records the bucket name once, keeping the order of first registration, and returns its entry
     * list, created empty on the first request; both this and getResourceClasses are synchronized
     * because they share the same list and map.
     */
    public synchronized List getOrAddEntryList(String bucket) {
        if (!((ArrayList) first).contains(bucket)) {
            ((ArrayList) first).add(bucket);
        }
        List entries = (List) ((HashMap) second).get(bucket);
        if (entries == null) {
            entries = new ArrayList<>();
            ((HashMap) second).put(bucket, entries);
        }
        return entries;
    }

    /**
     * Goes through the buckets in registration order and collects the resource class of each entry
     * that accepts dataClass and yields a subtype of resourceClass, each class only once; a bucket
     * without an entry list is skipped.
     */
    public synchronized ArrayList getResourceClasses(Class dataClass, Class resourceClass) {
        ArrayList result = new ArrayList<>();
        ArrayList buckets = (ArrayList) this.first;
        int size = buckets.size();
        for (int i = 0; i < size; i++) {
            String bucket = (String) buckets.get(i);
            List entries = (List) ((HashMap) this.second).get(bucket);
            if (entries == null) {
                continue;
            }
            for (DecoderEntry entry : (List<DecoderEntry>) entries) {
                if (entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass)
                        && !result.contains(entry.resourceClass)) {
                    result.add(entry.resourceClass);
                }
            }
        }
        return result;
    }

    /**
     * A cached safe key is returned as is. On a miss, the key is fed into a pooled message digest
     * and each digest byte becomes two hex characters in HexUtil.SHA_CHARS; for example, byte 0x3c
     * gives hex[3] then hex[12]. The holder goes back to the pool in finally, even when hashing
     * throws, and the new key is cached before it is returned.
     */
    public String getSafeKey(CacheKey key) {
        String safeKey;
        synchronized ((BoundedCache) this.first) {
            safeKey = (String) ((BoundedCache) this.first).get(key);
        }
        if (safeKey == null) {
            DigestHolder holder = (DigestHolder) ((ObjectPool) second).acquire();
            try {
                key.updateDiskCacheKey(holder.messageDigest);
                byte[] digest = holder.messageDigest.digest();
                char[] chars = HexUtil.SHA_CHARS;
                // The shared output buffer is guarded by its own lock.
                synchronized (chars) {
                    for (int i = 0; i < digest.length; i++) {
                        byte value = digest[i];
                        int index = i * 2;
                        char[] hex = HexUtil.HEX_CHARS;
                        chars[index] = hex[(value & 0xff) >>> 4];
                        chars[index + 1] = hex[value & 0xf];
                    }
                    safeKey = new String(chars);
                }
            } finally {
                ((ObjectPool) second).release(holder);
            }
        }
        synchronized ((BoundedCache) this.first) {
            ((BoundedCache) this.first).put(key, safeKey);
            return safeKey;
        }
    }

    /**
     * Applies the same edge test as findViewWithinBounds to a single view, but with one fixed flag
     * set instead of caller-given ones.
     */
    public boolean isViewWithinBounds(View view) {
        BoundsFlags flags = (BoundsFlags) this.second;
        BoundsCallback callback = (BoundsCallback) this.first;
        int parentStart = callback.getParentStart();
        int parentEnd = callback.getParentEnd();
        int childStart = callback.getChildStart(view);
        int childEnd = callback.getChildEnd(view);
        flags.parentStart = parentStart;
        flags.parentEnd = parentEnd;
        flags.childStart = childStart;
        flags.childEnd = childEnd;
        flags.flags = 24579;
        return flags.matches();
    }

    @Override
    public WindowInsetsData onApplyWindowInsets(View view, WindowInsetsData insets) {
        PaddingInsetsListener listener = (PaddingInsetsListener) this.first;
        InitialPadding initial = (InitialPadding) this.second;
        // The listener receives a copy so the initial padding is never changed.
        InitialPadding padding = new InitialPadding();
        padding.start = initial.start;
        padding.top = initial.top;
        padding.end = initial.end;
        padding.bottom = initial.bottom;
        return listener.onApplyWindowInsets(view, insets, padding);
    }

    /**
     * Opens room for inserted items. Values from positionStart move up by itemCount, the opened
     * slots become -1, and span items at or after positionStart move up too. With positionStart 2
     * and itemCount 3, the value at 2 moves to 5 and slots 2 to 4 become -1. Nothing changes when
     * the array is null or the insert starts past its end. ensureSize runs first so that
     * shiftedStart fits in the array.
     */
    public void offsetForAddition(int positionStart, int itemCount) {
        int[] data = (int[]) this.first;
        if (data != null && positionStart < data.length) {
            int shiftedStart = positionStart + itemCount;
            ensureSize(shiftedStart);
            int[] grown = (int[]) this.first;
            System.arraycopy(grown, positionStart, grown, shiftedStart, grown.length - positionStart - itemCount);
            Arrays.fill((int[]) this.first, positionStart, shiftedStart, -1);
            List spanItems = (ArrayList) this.second;
            if (spanItems != null) {
                for (int i = spanItems.size() - 1; i >= 0; i--) {
                    SpanItem item = (SpanItem) ((ArrayList) this.second).get(i);
                    int position = item.position;
                    if (position >= positionStart) {
                        item.position = position + itemCount;
                    }
                }
            }
        }
    }

    /**
     * Closes the gap left by removed items. Values after the removed range move down by itemCount,
     * and the last itemCount slots become -1. Span items inside the range are dropped and later
     * ones move down; with positionStart 2 and itemCount 3, an item at 3 is removed and one at 7
     * becomes 4. The loop runs backwards so that removing by index skips no item.
     */
    public void offsetForRemoval(int positionStart, int itemCount) {
        int[] data = (int[]) this.first;
        if (data != null && positionStart < data.length) {
            int removedEnd = positionStart + itemCount;
            ensureSize(removedEnd);
            int[] grown = (int[]) this.first;
            System.arraycopy(grown, removedEnd, grown, positionStart, grown.length - positionStart - itemCount);
            int[] current = (int[]) this.first;
            Arrays.fill(current, current.length - itemCount, current.length, -1);
            List spanItems = (ArrayList) this.second;
            if (spanItems != null) {
                for (int i = spanItems.size() - 1; i >= 0; i--) {
                    SpanItem item = (SpanItem) ((ArrayList) this.second).get(i);
                    int position = item.position;
                    if (position >= positionStart) {
                        if (position < removedEnd) {
                            ((ArrayList) this.second).remove(i);
                        } else {
                            item.position = position - itemCount;
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the pre info (flag 4) or the post info (flag 8) from the holder's record and clears
     * that flag. It returns null when the holder has no record or the flag is not set. Any other
     * flag goes to Failures.illegalArgument and then returns null.
     */
    public HolderInfo popFromLayoutStep(ItemHolder holder, int flag) {
        CompactArrayMap records = (CompactArrayMap) this.first;
        int index = records.indexOfKey(holder);
        if (index >= 0) {
            HolderRecord record = (HolderRecord) records.valueAt(index);
            if (record != null) {
                int oldFlags = record.flags;
                if ((oldFlags & flag) != 0) {
                    int newFlags = record.flags = oldFlags & ~flag;
                    HolderInfo info;
                    if (flag == 4) {
                        info = record.preInfo;
                    } else {
                        if (flag != 8) {
                            Failures.illegalArgument("Must provide flag PRE or POST");
                            return null;
                        }
                        info = record.postInfo;
                    }
                    // Drop the record once neither the pre nor the post flag is left.
                    if ((newFlags & 0xc) == 0) {
                        records.removeAt(index);
                        record.flags = 0;
                        record.preInfo = null;
                        record.postInfo = null;
                        HolderRecord.pool.release(record);
                    }
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Clears flag 1 on the holder's record and leaves the record and its other flags in place; a
     * holder without a record changes nothing.
     */
    public void removeFromDisappeared(ItemHolder holder) {
        HolderRecord record = (HolderRecord) ((CompactArrayMap) first).getOrDefault(holder, null);
        if (record == null) {
            return;
        }
        record.flags &= ~1;
    }

    /**
     * Searches second from the end for the holder. Only the first slot found is marked DELETED,
     * with garbage set instead of compacting the map. The holder's record is then taken out of
     * first, reset and returned to the pool.
     */
    public void removeHolder(ItemHolder holder) {
        SparseLongMap changedHolders = (SparseLongMap) this.second;
        int i = changedHolders.size() - 1;
        while (i >= 0) {
            if (holder != changedHolders.valueAt(i)) {
                i--;
                continue;
            }
            Object[] values = changedHolders.values;
            Object value = values[i];
            Object deleted = SparseLongMap.DELETED;
            if (value != deleted) {
                values[i] = deleted;
                changedHolders.garbage = true;
            }
            break;
        }
        HolderRecord record = (HolderRecord) ((CompactArrayMap) first).remove(holder);
        if (record != null) {
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            HolderRecord.pool.release(record);
        }
    }

    @Override
    public String toString() {
        // When first holds a GoalVariable, kind 3 prints its nine strengthVector entries and then
        // the variable itself. Kind 12 prints the two EdgeInsets as lower and upper. Other kinds
        // use the default Object form.
        switch (kind) {
            case 3: {
                GoalVariable variable = (GoalVariable) this.first;
                String s = "[ ";
                if (variable != null) {
                    for (int i = 0; i < 9; i++) {
                        s = TextUtil.newBuilder(s).append(((GoalVariable) this.first).strengthVector[i]).append(" ").toString();
                    }
                }
                return s + "] " + (GoalVariable) this.first;
            }
            case 12:
                return "Bounds{lower=" + (EdgeInsets) this.first + " upper=" + (EdgeInsets) second + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Stores both objects as given under the given kind; the boolean is not used.
     */
    public TaskDispatcher(Object obj, Object obj2, int i, boolean z) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }


    /**
     * Kind 3 keeps the row in second and leaves first unset.
     */
    public TaskDispatcher(GoalRow row) {
        this.kind = 3;
        this.second = row;
    }

    /**
     * Kind 9 pairs the callback with a new BoundsFlags whose flags start at zero, which is the
     * pair that findViewWithinBounds and isViewWithinBounds read.
     */
    public TaskDispatcher(BoundsCallback callback) {
        this.kind = 9;
        this.first = callback;
        BoundsFlags flags = new BoundsFlags();
        flags.flags = 0;
        this.second = flags;
    }
}
