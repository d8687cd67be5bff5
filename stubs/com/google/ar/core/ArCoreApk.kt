// Stand-in for ARCore (not served): availability follows the device's "android.hardware.camera.ar" feature.
package com.google.ar.core

import android.content.Context

class ArCoreApk private constructor() {

    enum class Availability(val isTransient: Boolean, val isSupported: Boolean) {
        UNSUPPORTED_DEVICE_NOT_CAPABLE(false, false),
        SUPPORTED_INSTALLED(false, true)
    }

    /** Supported when the PackageManager reports the AR camera feature (Robolectric's ShadowPackageManager can add it). */
    fun checkAvailability(context: Context): Availability =
        if (context.packageManager.hasSystemFeature(FEATURE_CAMERA_AR)) {
            Availability.SUPPORTED_INSTALLED
        } else {
            Availability.UNSUPPORTED_DEVICE_NOT_CAPABLE
        }

    companion object {
        const val FEATURE_CAMERA_AR = "android.hardware.camera.ar"
        private val instance = ArCoreApk()

        @JvmStatic
        fun getInstance(): ArCoreApk = instance
    }
}
