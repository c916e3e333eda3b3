/*
 * Activity lifecycle, activity-result and permission-result callbacks an ad backend implements; in
 * GdtModulesV2 only onResume acts, forwarding to video ads.
 */
package com.dravitia.bridge

import android.content.Intent

/**
 * 3方sdk需要的 Activity callbacks
 */
interface LifecycleListener {
    fun onCreate()
    fun onStart()
    fun onStop()
    fun onResume()
    fun onPause()
    fun onDestroy()
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>?, grantResults: IntArray?)
}
