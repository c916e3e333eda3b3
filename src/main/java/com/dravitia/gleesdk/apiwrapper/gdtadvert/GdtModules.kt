/*
 * Registers bridge actions for the banner and rewarded-video wrappers, but only after a caller has
 * set enabled to true. registerActions first adds four setup action names whose handlers ignore
 * their input and do nothing. It then lets GdtVideoAdvertV2 and GdtBannerAdvertV2 register their
 * own actions. onResume is passed on to GdtVideoAdvertV2.
 */
package com.dravitia.gleesdk.apiwrapper.gdtadvert

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.dravitia.gleesdk.apiwrapper.gdtadvertv2.GdtBannerAdvertV2
import com.dravitia.gleesdk.apiwrapper.gdtadvertv2.GdtConfigsV2
import com.dravitia.gleesdk.apiwrapper.gdtadvertv2.GdtVideoAdvertV2
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridge
import org.cocos2dx.lib.GleeBridgeAction

object GdtModules {
  var TAG = "GDTAdvert"
      private set
  /**
   * Starts false, so registerActions returns at once until a caller sets this before calling it.
   */
  var enabled = false

  init {
    // TAG takes GdtConfigsV2.TAG when the object initializes; the private setter blocks outside
    // writes.
    TAG = GdtConfigsV2.TAG
  }

  fun registerActions() {
    if (!enabled) {
      return
    }
    // These four handlers accept the call and do nothing, so script calls to them succeed without
    // effect.
    GleeBridge.registerAction(
      "ironsrc:IronSource.init",
      GleeBridgeAction { _, _ -> }
    )
    GleeBridge.registerAction(
      "ironsrc:IronSource.shouldTrackNetworkState",
      GleeBridgeAction { _, _ -> }
    )
    GleeBridge.registerAction(
      "ironsrc:IronSource.setAdaptersDebug",
      GleeBridgeAction { _, _ -> }
    )
    GleeBridge.registerAction(
      "ironsrc:IntegrationHelper.validateIntegration",
      GleeBridgeAction { _, _ -> }
    )

    GdtVideoAdvertV2.registerActions()
    GdtBannerAdvertV2.registerActions()
  }

  private fun checkAndRequestPermission() {
    try {
      // Runtime permission checks and requests exist from API 23; on older versions nothing is
      // checked.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val mActivity = Cocos2dxHelper.getActivity()

        val permissions: MutableList<String> = ArrayList()


        /* 读取手机的设备信息 需要权限READ_PHONE_STATE*/if (mActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
          permissions.add(Manifest.permission.READ_PHONE_STATE)
        }
        /* 外部存储 */if (mActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
          permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        /* 位置信息 */if (mActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
          permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }



        // Each permission not yet granted is collected first, so at most one request is made,
        // covering all missing ones, with request code 1024; if none are missing only a debug line
        // is logged.
        if (permissions.size == 0) {
          Log.d(TAG, "all permission fetched")
        } else {
          mActivity.requestPermissions(permissions.toTypedArray(), 1024)
        }
      }
    } catch (e: Exception) {
      // Any exception while checking or requesting is logged and swallowed, so the caller goes on.
      Log.e(TAG, "checkAndRequestPermission failed, skip", e)
    }
  }

  fun onResume() {
    GdtVideoAdvertV2.onResume()
  }
}
