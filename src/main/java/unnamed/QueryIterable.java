/*
 * Iterable over an EntryCollection. Each iterator() call returns a new EntryIterator over the same
 * source.
 */
package unnamed;

import java.util.Iterator;

public final class QueryIterable implements Iterable, SequenceMarker {
    public final EntryCollection source;

    public QueryIterable(EntryCollection source) {
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        return new EntryIterator(this.source);
    }
}
