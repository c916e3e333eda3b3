package com.dravitia.gleesdk.apiwrapper.ttadv2

import android.app.Activity

/**
 * Pangle settings that TTAdModulesV2.init reads from the meta-data.
 */
object MTTAdConfigV2 {
    val TAG = "TTAdvert"
    var mActivity: Activity? = null
    var mAppid = ""
    var mRewardVideoADPlacementId = ""
    var mBannderADPlacementId = ""
    var mFullscreenVideoADPlacementId = ""
    var mIsDebug = false
}
