/*
 * Implements AdvertSdk as a front for the GDT wrappers. init fills GdtConfigsV2 with the activity,
 * app id and placement ids read from manifest metadata. Banner and rewarded-video calls are passed
 * straight to GdtBannerAdvertV2 and GdtVideoAdvertV2. init should run before createBanner, since
 * the banner view is built from those config values. setAdverEventsHandler pushes one listener
 * into both components, and of the lifecycle callbacks only onResume does anything.
 */
package com.dravitia.gleesdk.apiwrapper.gdtadvertv2

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.dravitia.bridge.AdRequest
import com.dravitia.bridge.AdvertListener
import com.dravitia.bridge.AdvertSdk
import com.dravitia.bridge.BannerVisibility
import com.dravitia.bridge.RefreshParams
import com.dravitia.util.MetaDataHelper
import org.cocos2dx.lib.Cocos2dxHelper

object GdtModulesV2 : AdvertSdk {
  private val mConfigs = GdtConfigsV2

  private var mHandler: AdvertListener? = null

  /**
   * Reads GdtConfigsV2.TAG on each access rather than caching it.
   */
  override val TAG: String
     get() {
      return mConfigs.TAG
    }


  /**
   * Must run before createBanner; the data argument is not read.
   */
  override fun init(activity: Activity, data: RefreshParams?) {
    mConfigs.mActivity = activity
    // A missing key or a failed metadata read stores an empty string here rather than null.
    mConfigs.mAppid = MetaDataHelper.getMetaData(activity, "SDK_GDT_ADVERT_APPID") ?: ""
    mConfigs.mRewardVideoADPlacementId = MetaDataHelper.getMetaData(activity, "SDK_GDT_REWARDED_VIDEO_ADVERT_PLACEMENTID") ?: ""
    mConfigs.mBannderADPlacementId = MetaDataHelper.getMetaData(activity, "SDK_GDT_BANNER_ADVERT_PLACEMENTID") ?: ""

    // The permission check uses Cocos2dxHelper.getActivity(), not the activity passed to init.
    checkAndRequestPermission()
  }

  private fun checkAndRequestPermission() {
    try {
      // Below API 23 permissions are granted at install, so nothing is checked.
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


        // Example: if only location is missing, one request for ACCESS_FINE_LOCATION is made with
        // request code 1024; if none are missing, only a debug line is logged.
        if (permissions.size == 0) {
          Log.d(TAG, "all permission fetched")
        } else {
          mActivity.requestPermissions(permissions.toTypedArray(), 1024)
        }
      }
    } catch (e: Exception) {
      // Failures are logged and swallowed, so init still completes.
      Log.e(TAG, "checkAndRequestPermission failed, skip", e)
    }
  }


  override fun setAdverEventsHandler(handler: AdvertListener) {
    this.mHandler = handler

    // Both components get the same reference now; calling this again replaces it in all three
    // places, while setting it on a component alone leaves this object's copy unchanged.
    GdtVideoAdvertV2.mHandler = mHandler
    GdtBannerAdvertV2.mHandler = mHandler
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
  }

  override fun onCreate() {
  }

  override fun onStart() {
  }

  override fun onStop() {
  }

  override fun onResume() {
    // The only lifecycle callback here that has an effect.
    GdtVideoAdvertV2.onResume()
  }

  override fun onPause() {
  }

  override fun onDestroy() {
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String?>?,
    grantResults: IntArray?
  ) {
  }

  fun shouldTrackNetworkState(data: RefreshParams) {
  }

  override fun loadRewardedVideoAd(params: AdRequest) {
    GdtVideoAdvertV2.loadRewardedVideoAd(params)
  }

  override fun showRewardedVideo(params: AdRequest) {
    GdtVideoAdvertV2.showRewardedVideo(params)
  }

  override fun setRewardedVideoListener() {
    GdtVideoAdvertV2.setRewardedVideoListener()
  }

  override fun isRewardedVideoAvailable(): Boolean {
    return GdtVideoAdvertV2.isRewardedVideoAvailable()
  }

  fun isInterstitialReady(): Boolean {
    return false
  }

  fun loadInterstitial(params: AdRequest) {
  }

  fun showInterstitial(params: AdRequest) {

  }

  fun setInterstitialListener() {

  }

  fun setAdaptersDebug(data: RefreshParams) {
  }

  fun validateIntegration() {
  }

  override fun destroyBanner() {
    GdtBannerAdvertV2.destroyBanner()
  }

  /**
   * The request is passed on, but the banner's placement was already fixed when it was created.
   */
  override fun loadBanner(params: AdRequest) {
    GdtBannerAdvertV2.loadBanner(params)
  }

  override fun setBannerListener() {
    GdtBannerAdvertV2.setBannerListener()
  }

  override fun setBannerAdvertVisibility(params: BannerVisibility) {
    GdtBannerAdvertV2.setBannerAdvertVisibility(params)
  }

  fun loadFullScreenVideoAd(params: AdRequest) {

  }

  fun showFullScreenVideo(params: AdRequest) {
  }

  fun setFullScreenVideoListener() {
  }

  fun isFullScreenVideoAvailable(): Boolean {
    return false
  }


  // banner specific
  override fun setRefresh(params: RefreshParams) {
    // Takes effect only once a banner exists; otherwise it does nothing.
    GdtBannerAdvertV2.setRefresh(params)
  }

  override fun setBannerStyle(data: JSONObject?) {
    GdtBannerAdvertV2.setBannerStyle(data)
  }

   /**
    * Not part of AdvertSdk; it builds the banner and must come before loadBanner, setRefresh,
    * setBannerStyle and visibility changes.
    */
   fun createBanner(params: JSONObject) {
     GdtBannerAdvertV2.createBanner(params)
  }
}
