/*
 * Holds the log tag used by both action objects and registers them with BridgeAPI under their
 * bridge names. It also provides two context queries: whether a named activity is on top, and
 * whether the app is debuggable.
 */
package com.dravitia.gleesdk.utils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.text.TextUtils
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.linsh.utilseverywhere.f
import org.cocos2dx.lib.Cocos2dxHelper

object ServiceUtils {
    val TAG = "ServiceUtils"

    fun registerActions() {
        f.a(Cocos2dxHelper.getActivity())
        // These string keys are the names that bridge requests use to reach each handler.
        BridgeAPI.registerAction("utils:gotoAppSystemSettings", GotoAppSystemSettingsAction::handleGotoSettings)
        BridgeAPI.registerAction("utils:checkAppSystemPermissions", CheckAppSystemPermissionsAction::handleCheckPermissions)
    }

    fun isActivityForeground(context: Context?, className: String): Boolean {
        // A null context or an empty name returns false without querying ActivityManager.
        if (context == null || TextUtils.isEmpty(className)) {
            return false
        }
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the top task is requested, and the result is true only when its top activity's
        // class name equals className exactly.
        val list = am.getRunningTasks(1)
        if (list != null && list.size > 0) {
            val cpn = list[0].topActivity
            if (className == cpn.className) {
                return true
            }
        }
        return false
    }

    fun isApkInDebug(context: Context): Boolean {
        return try {
            val info = context.applicationInfo
            // Any exception while reading the flags gives false.
            info.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        } catch (e: Exception) {
            false
        }
    }
}
