package com.dravitia.gleesdk.utils

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import org.cocos2dx.lib.Cocos2dxHelper

object PermissionUtil {
    /**
     * Opens this app's page in the system settings; throws where that page can't start.
     */
    fun gotoPermissionSetting() {
        val activity = Cocos2dxHelper.getActivity()
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }
}
