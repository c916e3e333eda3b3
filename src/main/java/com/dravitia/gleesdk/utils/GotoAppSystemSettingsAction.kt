package com.dravitia.gleesdk.utils

import android.app.AlertDialog
import android.content.DialogInterface
import android.util.Log
import android.view.WindowManager
import com.alibaba.fastjson.JSONObject
import org.cocos2dx.lib.Cocos2dxHelper

object GotoAppSystemSettingsAction {
    /*
    action.data = {
        content: string,
        toShowChoices: boolean
    }
     */
    @JvmStatic
    fun handleGotoSettings(json: JSONObject, callback: (JSONObject) -> Unit) {
        // A missing content key leaves the dialog message empty.
        val text = json.getString("content") ?: ""
        // An absent key reads as false, which skips the dialog.
        val toShowChoices = json.getBooleanValue("toShowChoices")
        val currentActivity = Cocos2dxHelper.getActivity()
        if (toShowChoices) {
            val alert = AlertDialog.Builder(currentActivity, android.R.style.Theme_Material_Light_Dialog_Alert)
                .setTitle(com.dravitia.resources.R.string.tip_need_notification_permission_content)
                .setMessage(text)
                .setNegativeButton(com.dravitia.resources.R.string.dialog_cancel, DialogInterface.OnClickListener { _: DialogInterface?, _: Int ->
                    val result = JSONObject()
                    result["action"] = "cancel"
                    result["crashed"] = false
                    callback(result)
                })
                .setPositiveButton(com.dravitia.resources.R.string.dialog_goto_settings, DialogInterface.OnClickListener { _: DialogInterface?, _: Int ->
                    var crashed = true
                    try {
                        PermissionUtil.gotoPermissionSetting()
                        crashed = false
                    } catch (e: Exception) {
                        Log.e(ServiceUtils.TAG, "goto settings crashed", e)
                    }
                    val result = JSONObject()
                    result["action"] = "sure"
                    result["crashed"] = crashed
                    callback(result)
                })
                .setCancelable(false)
                .create()
            // The dialog's window gets the fullscreen flag, so showing it does not bring back the
            // status bar.
            alert.window!!.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            alert.show()
        } else {
            // This does the same as the dialog's settings button, without asking first.
            var crashed = true
            try {
                PermissionUtil.gotoPermissionSetting()
                crashed = false
            } catch (e: Exception) {
                Log.e(ServiceUtils.TAG, "goto settings crashed", e)
            }
            val result = JSONObject()
            result["action"] = "sure"
            result["crashed"] = crashed
            callback(result)
        }
    }
}
