package app.collections;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;
import y4.e_2;

/**
 * Iterator over the entries of map: index is the next slot to visit, lastReturned the slot given
 * out by next() or -1, expectedModCount the map's o when the iterator was synced.
 */
public abstract class HashIterator {
    public Object map;

    public int index;
    public int lastReturned;
    public int expectedModCount;

    public HashIterator() {
        // Creates the shared default instance on first use.
        if (i4.a_2.b == null) {
            i4.a_2.b = new i4.a_2(2);
        }
    }

    public int readShort(int i) {
        return i >= this.expectedModCount ? 0 : ((ByteBuffer) this.map).getShort(this.lastReturned + i);
    }

    /**
     * Throws once the map's o differs from the synced count, so a change made outside this
     * iterator fails fast.
     */
    public void checkForComodification() {
        if (((e_2) this.map).o != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    /**
     * Skips slots whose c entry is negative; stops on the first non-negative one or when index
     * reaches f.
     */
    public void advanceToNext() {
        while (true) {
            int i = this.index;
            e_2 entries = (e_2) this.map;
            if (i >= entries.f || entries.c[i] >= 0) {
                return;
            } else {
                this.index = i + 1;
            }
        }
    }

    public boolean hasNext() {
        return this.index < ((e_2) this.map).f;
    }

    public void remove() {
        checkForComodification();
        // remove is allowed once per next(); -1 means nothing is left to remove.
        if (this.lastReturned == -1) {
            throw new IllegalStateException("Call next() before removing element from the iterator.");
        }
        e_2 entries = (e_2) this.map;
        entries.d();
        entries.m(this.lastReturned);
        this.lastReturned = -1;
        // Resync after removing, so this iterator's own change does not trip
        // checkForComodification.
        this.expectedModCount = entries.o;
    }

    public HashIterator(int i) {
    }
}
