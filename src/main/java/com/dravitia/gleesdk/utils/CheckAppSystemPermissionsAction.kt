/*
 * Answers a bridge request by reporting which of the given Android permissions the current
 * activity has not been granted, and can also ask the system for them. The data holds a
 * permissions array and a requestAtSameTime flag. The callback always runs exactly once, with
 * lackedPermissions and an error object that stays empty unless an exception was caught. Below API
 * 23 no check runs, so lackedPermissions comes back empty.
 */
package com.dravitia.gleesdk.utils

import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import org.cocos2dx.lib.Cocos2dxHelper

object CheckAppSystemPermissionsAction {
    // action.data = {
    //      permissions: string[],
    //      requestAtSameTime: boolean
    // }
    @JvmStatic
    fun handleCheckPermissions(json: JSONObject, callback: (JSONObject) -> Unit) {
        val currentActivity = Cocos2dxHelper.getActivity()
        val permissionsJSON =
            json.getJSONArray("permissions") ?: JSONArray()
        // getBooleanValue gives false when the key is absent, so by default the permissions are
        // only checked and never requested.
        val requestAtSameTime = json.getBooleanValue("requestAtSameTime")
        val lackedPermissions = JSONArray()
        val error = JSONObject()
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val toRequestPermissions: MutableList<String> = ArrayList<String>()
                for (i in 0 until permissionsJSON.size) {
                    val permissionID = permissionsJSON.getString(i)
                    // Null or empty entries are skipped, so they never reach checkSelfPermission.
                    if (permissionID == null || permissionID.isEmpty()) {
                        continue
                    }
                    if (currentActivity.checkSelfPermission(permissionID) != PackageManager.PERMISSION_GRANTED) {
                        toRequestPermissions.add(permissionID)
                    }
                }
                // This copy happens only after the loop, so an exception inside the loop leaves
                // lackedPermissions empty.
                lackedPermissions.addAll(toRequestPermissions)
                if (toRequestPermissions.size == 0) {
                    Log.d(ServiceUtils.TAG, "all permission fetched")
                } else {
                    if (requestAtSameTime) {
                        // requestPermissions does not wait for the user's answer, so the callback
                        // reports the state as it was before the prompt.
                        currentActivity.requestPermissions(toRequestPermissions.toTypedArray(), 1024)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(ServiceUtils.TAG, "checkPermissions failed", e)
            error["message"] = e.message
            error["stack"] = e.stackTrace?.joinToString("\n")
        }
        val result = JSONObject()
        result["lackedPermissions"] = lackedPermissions
        result["error"] = error
        callback(result)
    }
}
