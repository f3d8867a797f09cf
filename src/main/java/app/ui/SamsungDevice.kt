package app.ui

import android.os.Build

/** Whether the phone is a Samsung (its battery settings need extra steps). */
object SamsungDevice {
    fun isSamsung(): Boolean = Build.MANUFACTURER.equals("samsung", ignoreCase = true)
}
