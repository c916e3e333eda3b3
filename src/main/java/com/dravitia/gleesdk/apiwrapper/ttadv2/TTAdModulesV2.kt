/*
 * Connects the TTAdSdk ad library to the bridge's AdvertSdk interface, and only rewarded video is
 * actually served. The first init reads the app id and slot ids from manifest metadata into the
 * shared MTTAdConfigV2 object and initializes TTAdSdk. It then creates a TTAdNative and hands it
 * to TTAdRewardedVideoAdV2. Later rewarded-video calls are forwarded to that object. Interstitial,
 * banner, full-screen and lifecycle methods have empty bodies, and their availability checks
 * return false.
 */
package com.dravitia.gleesdk.apiwrapper.ttadv2

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.JSONObject
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.dravitia.bridge.AdRequest
import com.dravitia.bridge.AdvertListener
import com.dravitia.bridge.AdvertSdk
import com.dravitia.bridge.BannerVisibility
import com.dravitia.bridge.RefreshParams
import com.dravitia.util.MetaDataHelper
import org.cocos2dx.lib.Cocos2dxHelper

object TTAdModulesV2 :
    AdvertSdk {

    /**
     * Kept here and also copied into TTAdRewardedVideoAdV2 by setAdverEventsHandler, since that
     * object reads its own field when it reports ad events.
     */
    private var mHandler: AdvertListener? = null
    /**
     * Alias of the shared config object: init writes its fields and buildConfig reads them back.
     */
    private val mConfigs = MTTAdConfigV2

    override val TAG: String
        get() = MTTAdConfigV2.TAG

    /**
     * Becomes true only after TTAdSdk.init returns, and init returns early once it is set, so
     * metadata is read and the native instance is created once per process.
     */
    private var sInit = false
    /**
     * Throws when called before init has set sInit, instead of returning a manager from an SDK
     * that was never initialized.
     */
    private fun getTTAdManager(): TTAdManager {
        if (!sInit) {
            throw RuntimeException("TTAdSdk is not init, please check.")
        }
        return TTAdSdk.getAdManager()
    }

    private var sTTAdNative: TTAdNative? = null
    /**
     * Reads mAppid and mIsDebug from the config, so it has to run after init has filled them in.
     */
    private fun buildConfig(context: Context): TTAdConfig {
        return TTAdConfig.Builder()
                .appId(mConfigs.mAppid)
                .useTextureView(false)
                .appName("彩虹岛农场")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(mConfigs.mIsDebug)
                .directDownloadNetworkType(4, 5)
                .supportMultiProcess(false)
                .build()
    }

    override fun init(activity: Activity, refreshParams: RefreshParams?) {
        // Repeated calls, with any activity or refresh params, return here without touching the
        // config or the SDK.
        if (sInit) return
        mConfigs.mActivity = activity
        // A missing metadata key becomes an empty string, so init goes on with an empty id rather
        // than failing.
        mConfigs.mAppid = MetaDataHelper.getMetaData(activity, "TTAD_ADVERT_APPID") ?: ""
        mConfigs.mRewardVideoADPlacementId = MetaDataHelper.getMetaData(activity,
                "TTAD_VEDIO_ADVERT_SLOTID") ?: ""
        mConfigs.mBannderADPlacementId = MetaDataHelper.getMetaData(activity,
                "TTAD_BANNER_ADVERT_SLOTID") ?: ""
        mConfigs.mFullscreenVideoADPlacementId = MetaDataHelper.getMetaData(activity,
                "TTAD_FULLSCREEN_ADVERT_APPID") ?: ""
        // buildConfig is called two lines below, so this false is the debug value the SDK
        // receives, whatever setAdaptersDebug stored before.
        mConfigs.mIsDebug = false
        // Shadows the parameter: SDK init and createAdNative below use the activity from
        // Cocos2dxHelper, not the one passed in.
        val activity = Cocos2dxHelper.getActivity()
        TTAdSdk.init(activity.applicationContext, buildConfig(activity.applicationContext))
        // Set before getTTAdManager is called so that its guard passes.
        sInit = true

        sTTAdNative = getTTAdManager().createAdNative(Cocos2dxHelper.getActivity());

        // Only the rewarded slot id is passed on; this also clears any ad the rewarded-video
        // object held.
        TTAdRewardedVideoAdV2.doInit(sTTAdNative, mConfigs.mRewardVideoADPlacementId)
    }

    fun setAdaptersDebug(data: RefreshParams) {
        // A null autoRefresh maps to false. The flag is read only by buildConfig, and init
        // overwrites it with false first.
        mConfigs.mIsDebug = data.autoRefresh ?: false
    }

    fun shouldTrackNetworkState(data: RefreshParams) {
    }

    fun validateIntegration() {
    }

    override fun setRefresh(data: RefreshParams) {
    }

    override fun setAdverEventsHandler(handler: AdvertListener) {
        mHandler = handler
        // Copied so that load, show, reward and close events from the rewarded-video object reach
        // the same listener.
        TTAdRewardedVideoAdV2.mHandler = handler
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onCreate() {
    }

    override fun onDestroy() {
    }

    override fun isRewardedVideoAvailable(): Boolean {
        // Forwarded unchanged, including its side effect of starting a load when no ad is held.
        return TTAdRewardedVideoAdV2.isRewardedVideoAvailable()
    }

    override fun loadRewardedVideoAd(params: AdRequest) {
        TTAdRewardedVideoAdV2.loadRewardedVideoAd(params)
    }

    override fun setRewardedVideoListener() {
        TTAdRewardedVideoAdV2.setRewardedVideoListener()
    }

    override fun showRewardedVideo(params: AdRequest) {
        TTAdRewardedVideoAdV2.showRewardedVideo(params)
    }

    fun isInterstitialReady(): Boolean {
        // Always false, because this class loads no interstitials.
        return false
    }

    fun setInterstitialListener() {
    }

    fun loadInterstitial(params: AdRequest) {
    }

    fun showInterstitial(params: AdRequest) {
    }

    fun createBanner(params: JSONObject) {
    }

    override fun destroyBanner() {
    }

    override fun setBannerListener() {
    }

    override fun loadBanner(params: AdRequest) {
    }

    override fun setBannerAdvertVisibility(data: BannerVisibility) {
    }

    override fun setBannerStyle(params: JSONObject?) {
    }

    fun isFullScreenVideoAvailable(): Boolean {
        // Always false, because this class loads no full-screen videos.
        return false
    }

    fun setFullScreenVideoListener() {
    }

    fun loadFullScreenVideoAd(params: AdRequest) {
    }

    fun showFullScreenVideo(params: AdRequest) {
    }

    override fun onStart() {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>?, grantResults: IntArray?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
