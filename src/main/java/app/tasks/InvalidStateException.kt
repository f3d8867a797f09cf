package app.tasks

/** The name the coroutine code throws under: the library's IllegalStateException. */
typealias InvalidStateException = IllegalStateException

/** A coroutine got a result it has no branch for; [code] is the resume label it was at. */
fun InvalidStateException(code: Int): IllegalStateException = IllegalStateException("unexpected result at label $code")
