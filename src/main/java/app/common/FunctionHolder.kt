package app.common

import J4.a_2
import kotlin.jvm.internal.o_2

// Giữ action được truyền vào sau khi ép kiểu.
internal class FunctionHolder(action: a_2) {
    /**
     * The cast throws ClassCastException when action is not an o_2.
     */
    val function = action as o_2
}
