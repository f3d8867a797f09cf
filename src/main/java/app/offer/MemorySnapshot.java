package app.offer;

public final class MemorySnapshot {
    public final int javaKb;
    public final int nativeKb;
    public final int pssKb;

    /**
     * Arguments come in pss, java, native order, not in field declaration order.
     */
    public MemorySnapshot(int i, int i2, int i3) {
        this.pssKb = i;
        this.javaKb = i2;
        this.nativeKb = i3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MemorySnapshot)) {
            return false;
        }
        MemorySnapshot memorySnapshot = (MemorySnapshot) obj;
        return this.pssKb == memorySnapshot.pssKb && this.javaKb == memorySnapshot.javaKb && this.nativeKb == memorySnapshot.nativeKb;
    }

    @Override
    public final int hashCode() {
        // Uses the same three fields as equals, so equal snapshots hash alike.
        return Integer.hashCode(this.nativeKb) + (Integer.hashCode(this.pssKb) * 31 + Integer.hashCode(this.javaKb)) * 31;
    }

    @Override
    public final String toString() {
        // Prints as "Memory(...)", not with the class name.
        StringBuilder sb = new StringBuilder("Memory(pssKb=");
        sb.append(this.pssKb);
        sb.append(", javaKb=");
        sb.append(this.javaKb);
        sb.append(", nativeKb=");
        return sb.append(this.nativeKb).append(")").toString();
    }
}
