package app.compose

import android.content.Context
import android.view.View
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.LifecycleOwner

/*
 * androidx.compose.ui.platform.AndroidCompositionLocals_androidKt under the member names R8 gave
 * it (see ../shared/maps/minified-names.tsv). Kotlin may not name a Kotlin file-facade class, so
 * lowered code that calls it by that name reaches this holder through its app.compose import.
 */

/** AndroidCompositionLocals_androidKt's composition locals. */
object AndroidCompositionLocals_androidKt {
    /** LocalContext. */
    val b: ProvidableCompositionLocal<Context> get() = LocalContext

    /** LocalView. */
    val f: ProvidableCompositionLocal<View> get() = LocalView

    /** LocalLifecycleOwner. */
    @Suppress("DEPRECATION")
    fun getLocalLifecycleOwner(): ProvidableCompositionLocal<LifecycleOwner> = LocalLifecycleOwner
}
