/*
 * Gives ByteHolder a 25-byte copy of the array's start, zero-padded if the array is shorter, while
 * getBytes returns the whole array.
 */
package app.dialogs;

import java.util.Arrays;

public final class TruncatedBytes extends ByteHolder {
    public final byte[] bytes;

    public TruncatedBytes(byte[] bytes) {
        super(Arrays.copyOfRange(bytes, 0, 25));
        this.bytes = bytes;
    }

    @Override
    public final byte[] getBytes() {
        return this.bytes;
    }
}
