/*
 * Bundles many small UI callbacks into one zero-argument function object. The constructor stores a
 * row number and up to two captured values. invoke() switches on that row, casts the values to the
 * types that row expects and runs the matching action. Most rows return Unit after writing a
 * Compose state, calling a captured lambda, or starting an activity or service. Rows 2, 3 and 16
 * instead return a new MutableState holding an initial value, and row 11 returns the result of
 * resolve() on the read setting, or null. A captured value of another type makes invoke throw a
 * ClassCastException.
 */
package app.actions

import app.alerts.AlertOverlay
import app.ordering.Expense as Entry
import app.editor.EditorViewModel
import app.engine.ArmController
import app.engine.ArmEvent
import app.decline.ArmState
import app.engine.Role
import app.files.FileActions
import app.intents.Intents
import app.model.RideAction
import app.model.perform
import app.ordering.Expense as Preset
import app.settings.SettingsReader
import app.ride.SettingsRepository as SettingsSource
import app.ui.AlertRecord
import app.ui.EmptyRow
import app.ui.ExportState as ExportResult
import app.ui.RideViewModel
import app.ui.SystemScreen
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.service.LocationService
import com.galletia.ridesentinel.ui.BigAlertActivity
import com.galletia.ridesentinel.ui.MainActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.projection.MediaProjectionManager
import java.io.File
import java.math.BigDecimal
import java.math.BigInteger
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

// Callbacks of several screens, picked by row.
class ActionLambda3(
    val row: Int,
    val param1: Any?,
    val param2: Any?
) : kotlin.jvm.functions.Function0<Any?> {

    // Same as the primary constructor with the two captured values given in reverse order.
    constructor(row: Int, param2: Any?, param1: Any?, reversed: Boolean) : this(row, param1, param2)

    /**
     * Builds a row 11 callback with app as param1 and key as param2.
     */
    constructor(app: RideSentinelApp, source: SettingsSource, key: String) : this(11, app, key)

    override fun invoke(): Any? {
        // Only row 3 assigns text. It stays null when there is no entry or no amount, and that
        // case yields an empty string.
        var text: String? = null
        return when (row) {
            0 -> {
                // Copies the entry's id into the captured string state. A null param1 throws here,
                // because the cast is to a non-null type.
                val id = (param1 as Entry).id
                (param2 as MutableState<String>).value = id
                Unit
            }
            1 -> {
                (param1 as (Any?) -> Unit).invoke(param2)
                Unit
            }
            2 -> {
                // The initial state holds the entry's category. It falls back to the first list
                // element when there is no entry or no category, and first() throws on an empty
                // list.
                val entry = param1 as Entry?
                mutableStateOf(entry?.category ?: (param2 as List<Any?>).first())
            }
            3 -> {
                val amount: Number? = (param1 as Entry?)?.amount
                val locale = param2 as Locale
                if (amount != null) {
                    // Plain decimal text without trailing zeros, using the locale's decimal separator
                    val value = BigDecimal.valueOf(amount.toDouble())
                    // Zero is given an explicit scale-0 value so that it prints as 0. Other values
                    // lose trailing zeros, so 12.50 becomes 12.5.
                    var plain = if (value.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else value.stripTrailingZeros()
                    if (plain.scale() < 0) {
                        // A negative scale means stripping pushed a whole number into exponent
                        // form. For example, 1200.0 becomes 1.2E+3 with scale -2, and setScale(0)
                        // turns it back into 1200.
                        plain = plain.setScale(0)
                    }
                    val separator = DecimalFormatSymbols.getInstance(locale).decimalSeparator
                    // toPlainString never uses exponent notation. With a German locale the
                    // separator is a comma, so 12.5 is shown as 12,5.
                    text = plain.toPlainString().replace('.', separator)
                }
                mutableStateOf(text ?: "")
            }
            4 -> {
                (param2 as MutableState<Any?>).value = param1
                Unit
            }
            5 -> {
                (param2 as (Any?) -> Unit).invoke(param1)
                Unit
            }
            6 -> {
                (param1 as ArmController).messenger.post(mapOf("breaker" to param2 as String))
                Unit
            }
            7 -> {
                // Runs the captured supplier now and stores its result in the shared ObjectRef, so
                // the holder of that ref sees the value once this callback returns.
                val value = (param2 as () -> Any?).invoke()
                (param1 as Ref.ObjectRef<Any?>).element = value
                Unit
            }
            8 -> {
                (param2 as MutableState<Any?>).value = param1
                Unit
            }
            9 -> {
                val viewModel = param1 as EditorViewModel
                // Selection, draft and editing flag are all reset before the captured callback
                // runs, so the callback already sees a cleared editor.
                viewModel.selection.value = null
                viewModel.setDraft(null)
                viewModel.isEditing.value = false
                (param2 as () -> Unit).invoke()
                Unit
            }
            10 -> {
                val context = param1 as Context
                val event = param2 as ArmEvent
                // Nothing happens without a current overlay controller. Events for another
                // session, or for a profile other than the active one, are ignored as well.
                val controller = AlertOverlay.controller
                if (controller != null) {
                    when (event) {
                        is ArmEvent.Triggered, is ArmEvent.Restored -> {
                            // Only events of the session that is armed right now close the overlay
                            val session = if (event is ArmEvent.Triggered) event.session else (event as ArmEvent.Restored).session
                            if (ArmState.activeSession == session) {
                                if (event is ArmEvent.Triggered) {
                                    // A trigger is acknowledged before the overlay closes, while a
                                    // restore only closes it.
                                    controller.acknowledge()
                                }
                                AlertOverlay.dismiss(context)
                            }
                        }
                        is ArmEvent.ProfileChanged -> {
                            // A profile change counts only while no session is armed and the
                            // changed profile is the active one. A non-driver role shows the
                            // overlay for that profile, and the driver role dismisses it.
                            if (ArmState.activeSession == null && ArmState.activeProfile == event.profile) {
                                val profile = event.profile
                                if (profile.role != Role.DRIVER) {
                                    AlertOverlay.show(context, profile, null)
                                } else {
                                    AlertOverlay.dismiss(context)
                                }
                            }
                        }
                    }
                }
                Unit
            }
            // Passes a lambda returning null to the reader and calls resolve() only on a non-null
            // result, so the callback can return null.
            11 -> SettingsReader.read(param1 as RideSentinelApp, param2 as String) { null }?.resolve()
            12 -> {
                val viewModel = param1 as RideViewModel
                val action = param2 as RideAction
                // perform runs in a coroutine bound to the ViewModel. invoke returns before the
                // action finishes, and the work is cancelled once the ViewModel is cleared.
                viewModel.viewModelScope.launch {
                    viewModel.perform(action)
                }
                Unit
            }
            13 -> {
                // Appends EmptyRow to a new list, then hands the updater a function that ignores
                // the previous value and returns that list.
                val list = (param1 as List<Any?>) + EmptyRow
                (param2 as ((Any?) -> Any?) -> Unit).invoke { list }
                Unit
            }
            14 -> {
                val context = param1 as Context
                // An empty state means there is nothing to share.
                val file = (param2 as MutableState<File?>).value
                if (file != null) {
                    runCatching {
                        // getUriForFile throws for a file outside the provider's configured paths.
                        // runCatching swallows that error as well as a failed chooser start.
                        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "application/zip"
                        intent.putExtra(Intent.EXTRA_STREAM, uri)
                        // Lets the receiving app read the content URI for the duration of the
                        // share.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        // NEW_TASK on the chooser allows starting it from a context that is not an
                        // activity.
                        context.startActivity(
                            Intent.createChooser(intent, "Share RideSentinel backup")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }
                }
                Unit
            }
            15 -> {
                val record = param2 as AlertRecord
                val activity = param1 as BigAlertActivity
                runCatching {
                    // The cancel is skipped if no manager is returned, and any failure is ignored.
                    // finish() runs in every case.
                    activity.getSystemService(NotificationManager::class.java)?.cancel(record.notificationId)
                }
                activity.finish()
                Unit
            }
            // The initial state holds the preset's note, or the captured default string when there
            // is no preset or no note.
            16 -> mutableStateOf((param1 as Preset?)?.note ?: param2 as String)
            17 -> {
                // Same as row 0. Entry and Preset are both aliases of app.ordering.Expense.
                val id = (param1 as Preset).id
                (param2 as MutableState<String>).value = id
                Unit
            }
            18 -> {
                val context = param1 as Context
                val screen = param2 as SystemScreen
                runCatching {
                    // NEW_TASK allows a non-activity context, and a failure to open the screen is
                    // swallowed.
                    context.startActivity(Intents.open(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
                Unit
            }
            19 -> {
                (param1 as (Any?) -> Unit).invoke(param2)
                Unit
            }
            20 -> {
                val context = param1 as Context
                val intent = param2 as Intent
                runCatching {
                    // Adds NEW_TASK to the captured intent itself before starting it, and ignores
                    // a failed start.
                    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
                Unit
            }
            21 -> {
                (param1 as (Any?) -> Unit).invoke(param2)
                Unit
            }
            // The flag is set to true before the callback runs, so the callback already sees it
            // set.
            22 -> {
                (param2 as MutableState<Boolean>).value = true
                (param1 as () -> Unit).invoke()
                Unit
            }
            23 -> {
                // Requests screen-capture consent, and the result goes to whatever callback the
                // launcher was registered with.
                val intent = (param2 as MediaProjectionManager).createScreenCaptureIntent()
                (param1 as ActivityResultLauncher<Intent>).launch(intent)
                Unit
            }
            24 -> {
                val activity = param1 as MainActivity
                val fine = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                val coarse = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                // Either location permission is enough to start the service. Only when both are
                // missing does the activity mark itself as awaiting permission and request both.
                if (fine != PackageManager.PERMISSION_GRANTED && coarse != PackageManager.PERMISSION_GRANTED) {
                    activity.awaitingLocationPermission = true
                    val permissions = buildList {
                        add(Manifest.permission.ACCESS_FINE_LOCATION)
                        add(Manifest.permission.ACCESS_COARSE_LOCATION)
                    }.toTypedArray()
                    (param2 as ActivityResultLauncher<Array<String>>).launch(permissions)
                } else {
                    // Android requires a service started this way to call startForeground soon
                    // after it starts.
                    activity.startForegroundService(Intent(activity, LocationService::class.java))
                }
                Unit
            }
            25 -> {
                (param1 as (Any?) -> Unit).invoke(param2)
                Unit
            }
            26 -> {
                // Opens the file carried by the export result. Row 27 does the same for a file
                // captured directly.
                val file = (param2 as ExportResult).file
                FileActions.open(param1 as Context, file)
                Unit
            }
            27 -> {
                FileActions.open(param1 as Context, param2 as File)
                Unit
            }
            else -> {
                (param2 as MutableState<Any?>).value = param1
                Unit
            }
        }
    }
}
