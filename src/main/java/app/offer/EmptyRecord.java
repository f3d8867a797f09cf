package app.offer;

public final class EmptyRecord extends RecordBase {
    /**
     * The type carries no data, so this one shared instance serves every use.
     */
    public static final EmptyRecord INSTANCE = new EmptyRecord();
}
