package app.advisor

import androidx.collection.LruCache
import app.ride.AiAccess

/** The chosen AI route and, where there is one, its transport. */
internal data class AiRouting(val route: AiAccess, val transport: AiProvider?) {
    /** [transport] under the name the advisor reads. */
    val provider: AiProvider? get() = transport

    /**
     * Held in the companion object, so one cache is shared by every routing.
     */
    companion object {
        /** Cache of routing results, sized 16. */
        internal val cache = LruCache<Any, AiRouting>(16)
    }
}
