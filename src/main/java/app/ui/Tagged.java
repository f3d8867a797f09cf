package app.ui;

/**
 * Has no members; a type implementing it gains no methods.
 */
public interface Tagged {
}
