package app.engine

import app.decline.TapRecordStore

/**
 * The arm window's stored state ([session], RearmNotifications.armSession). [messenger] hands
 * values to it on the arm's own thread: each key is written to the session's preferences, where
 * the decline path reads them back (the "breaker" state, DeclineSettingsJob).
 */
class ArmController(val session: TapRecordStore) {
    val messenger = Messenger()

    inner class Messenger {
        /** Stores [values] (a null value removes its key) off the caller's thread. */
        fun post(values: Map<String, String?>) {
            session.scheduler.invoke { session.storage.putStrings(values) }
        }
    }
}
