package app.decline

/** Identity normalizer — no transform applied. */
class IdentityTransform : TextNormalizer {
    /**
     * Returns the same string instance it was given.
     */
    override fun normalize(input: String) = input
}
