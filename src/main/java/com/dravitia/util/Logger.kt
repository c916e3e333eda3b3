/*
 * Writes an error or debug line to logcat under the given tag, and also shows the message as a
 * toast when showToast is true and an activity is given.
 */
package com.dravitia.util

import android.app.Activity
import android.util.Log
import android.widget.Toast

object Logger {
    fun logError(activity: Activity?, tag: String, msg: String, showToast : Boolean = false) {
        Log.e(tag, msg)
        // Errors use a long toast, while debug messages use a short one.
        if (showToast && activity != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
        }
    }

    fun logDebug(activity: Activity?, tag: String, msg: String, showToast : Boolean = false) {
        Log.d(tag, msg)
        if (showToast && activity != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
