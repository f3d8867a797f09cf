package app.ui

import android.content.Context
import app.ride.MirrorResult
import app.ride.SettingsStore
import app.ride.Tip

/** A tip board's load state ([Load]), as the saved-tip vote ([deleteSavedLocation]) names it. */
typealias ScreenState<T> = Load<T>

/** Why a tip vote failed: [ErrorStatus]. */
typealias StatusKind = ErrorStatus

/** The vote's answer as an error status ([toStatusKind]); null for a taken vote. */
fun Any?.toStatusKind(): StatusKind? = toStatusKind(this as? MirrorResult<*>)

/** Records the vote for [tip] in the stored voted ids and gives them back ([loadAppDataJob]). */
internal suspend fun loadSavedTips(context: Context, tip: Tip): List<String> = loadAppDataJob(context, tip)

/** Records the vote for the tip [id] ([SettingsStore.recordVote]), as [AppContextCoroutine] calls it. */
fun SettingsStore.load(context: Context, id: String): List<String> = recordVote(context, id)
