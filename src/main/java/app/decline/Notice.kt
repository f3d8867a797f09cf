package app.decline

/**
 * The start-up "what's new" decision: [Show] the notes of a version the user has not seen yet, or
 * [RecordSilently] a version recorded as seen without showing anything (a fresh install).
 */
sealed interface Notice
