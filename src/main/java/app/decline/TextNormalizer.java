/*
 * Single-method contract that turns a raw string into a normalized string.
 */
package app.decline;

public interface TextNormalizer {
    String normalize(String rawText);
}
