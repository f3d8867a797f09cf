package app.model

import app.ride.FeedbackKind
import app.ride.ReportInputs
import app.ride.ReportError

/*
 * Types that app.actions.ActionRunnable's lambdas hand to their jobs. The screens that build
 * those lambdas are not in the tree; each type carries what the jobs call.
 */

/** The report form's kind (bug report or idea). */
typealias ReportKind = FeedbackKind

/** The report form's check of title and details ([ReportInputs.collectErrors]). */
object ReportValidator {
    @JvmStatic
    fun validate(title: String, details: String): Set<ReportError> = ReportInputs.collectErrors(title, details)
}

/** Something a screen reloads; the answer goes into the screen's state. */
fun interface Repository {
    suspend fun refresh(): Any?
}

/** The items a screen lists, loaded when asked. */
fun interface Store {
    suspend fun load(): Any?
}

/** Data a screen loads while it shows its loading state. */
fun interface DataSource {
    suspend fun load()
}

/** A request a button starts; its answer goes to the button's callback. */
fun interface ActionRequest {
    suspend fun run(): Any?
}

/** The licence page's preparation before it opens (ActionRunnable kind 20). */
object LicenseInfo {
    /** Publishes the stored licence, so the page opens on it. */
    @JvmStatic
    fun prepare(context: android.content.Context) = app.ride.LicenseManager.publish(context)
}
