/*
 * Gives every Context one shared preferences DataStore named ridesentinel_license.
 */
package app.ride

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

val Context.licenseStore by preferencesDataStore("ridesentinel_license")
