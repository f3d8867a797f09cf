package app.common

import kotlin.jvm.internal.FunctionBase

// Giữ action được truyền vào sau khi ép kiểu.
internal class FunctionHolder(action: () -> Any?) {
    /**
     * The cast throws ClassCastException when action is not an o_2.
     */
    val function = action as FunctionBase<*>
}
