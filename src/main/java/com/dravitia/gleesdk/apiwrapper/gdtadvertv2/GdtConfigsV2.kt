package com.dravitia.gleesdk.apiwrapper.gdtadvertv2

import android.app.Activity

/**
 * GDT settings that GdtModulesV2.init reads; the banner and video objects build their ads from them.
 */
object GdtConfigsV2 {
  val TAG = "GDTAdvert"
  var mActivity: Activity? = null
  var mAppid = ""
  var mRewardVideoADPlacementId = ""
  var mBannderADPlacementId = ""
}
