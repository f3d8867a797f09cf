package app.offer;

/**
 * Common supertype with no members of its own; EmptyRecord extends it.
 */
public abstract class RecordBase {
}
