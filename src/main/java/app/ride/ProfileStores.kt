/*
 * Gives every Context the shared preferences DataStore stored in the ridesentinel_profiles file.
 */
package app.ride

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

internal val Context.profileStore by preferencesDataStore("ridesentinel_profiles")
