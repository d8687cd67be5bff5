// Stand-in for ARCore (not served): availability follows the device's "android.hardware.camera.ar" feature.
package com.google.ar.core

import android.content.Context

object ArCoreApk {

    enum class Availability(val isTransient: Boolean, val isSupported: Boolean) {
        UNSUPPORTED_DEVICE_NOT_CAPABLE(false, false),
        SUPPORTED_INSTALLED(false, true)
    }

    fun getInstance(): ArCoreApk = this

    /**
     * This stub gives two outcomes only, from the system feature; ARCore also reports checking and
     * not-installed states.
     */
    fun checkAvailability(context: Context): Availability =
        if (context.packageManager.hasSystemFeature("android.hardware.camera.ar")) {
            Availability.SUPPORTED_INSTALLED
        } else {
            Availability.UNSUPPORTED_DEVICE_NOT_CAPABLE
        }
}
