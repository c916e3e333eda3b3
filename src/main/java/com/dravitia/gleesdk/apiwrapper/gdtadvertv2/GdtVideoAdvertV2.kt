/*
 * Wraps the GDT reward video SDK as a RewardedVideoAdvertiser and exposes it to game scripts under
 * ironsrc:IronSource action names. Each load builds a new RewardVideoAD from GdtConfigsV2 with its
 * own listener. That listener stores the ad in rewardVideoAD only when the SDK reports it loaded,
 * and passes every SDK event on to mHandler as the matching AdvertListener call. Availability
 * means an ad is held, and showing takes the held ad out, so the needed order is load, then show,
 * then a new load.
 */
package com.dravitia.gleesdk.apiwrapper.gdtadvertv2

import com.alibaba.fastjson.JSONObject
import com.dravitia.bridge.AdError
import com.dravitia.bridge.AdRequest
import com.dravitia.bridge.AdvertListener
import com.dravitia.bridge.AvailabilityInfo
import com.dravitia.bridge.ClosedInfo
import com.dravitia.bridge.RewardItem
import com.dravitia.bridge.RewardedVideoAdvertiser
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import org.cocos2dx.lib.GleeBridge
import org.cocos2dx.lib.GleeBridgeAction

/**
 * Holds at most one loaded GDT reward video; it is dropped when shown.
 */
object GdtVideoAdvertV2 : RewardedVideoAdvertiser {
  /**
   * Set by GdtModulesV2.setAdverEventsHandler.
   */
  var mHandler: AdvertListener? = null

  private var rewardVideoAD: RewardVideoAD? = null

  fun registerActions() {
    GleeBridge.registerAction(
      "ironsrc:IronSource.loadRewardedVideoAd",
      GleeBridgeAction { data, _ -> loadRewardedVideoAd(AdRequest(data.getString("placementId"))) }
    )
    GleeBridge.registerAction(
      "ironsrc:IronSource.showRewardedVideo",
      GleeBridgeAction { data, _ -> showRewardedVideo(AdRequest(data.getString("placementId"))) }
    )
    GleeBridge.registerAction(
      "ironsrc:IronSource.setRewardedVideoListener",
      GleeBridgeAction { _, _ -> setRewardedVideoListener() }
    )
    // The only action here that answers its callback; the other three never call it, so a script
    // gets no answer from them.
    GleeBridge.registerAction(
      "ironsrc:IronSource.isRewardedVideoAvailable",
      GleeBridgeAction { _, callback -> callback(JSONObject().fluentPut("available", isRewardedVideoAvailable())) }
    )
  }

  override fun loadRewardedVideoAd(params: AdRequest) {
    // One flag per ad, so a close reports only that ad's reward.
    var rewarded = false
    // lateinit lets the listener refer to the ad it is passed to; the ad becomes available only in
    // onADLoad, so isRewardedVideoAvailable stays false until the SDK reports the load.
    lateinit var ad: RewardVideoAD
    ad = RewardVideoAD(
      GdtConfigsV2.mActivity, GdtConfigsV2.mAppid, GdtConfigsV2.mRewardVideoADPlacementId,
      // 把 GDT 的激励视频事件转发给宿主
      object : RewardVideoADListener {
        override fun onADLoad() {
          rewardVideoAD = ad
          mHandler?.onRewardedVideoAvailabilityChanged(AvailabilityInfo(true))
        }

        override fun onVideoCached() {
          mHandler?.onRewardedVideoAdCached()
        }

        override fun onADShow() {
          mHandler?.onRewardedVideoAdOpened()
        }

        override fun onADExpose() {
          mHandler?.onRewardedVideoAdStarted()
        }

        override fun onReward() {
          rewarded = true
          mHandler?.onRewardedVideoAdRewarded(RewardItem())
        }

        override fun onADClick() {
          mHandler?.onRewardedVideoAdClicked(RewardItem())
        }

        override fun onVideoComplete() {
          mHandler?.onRewardedVideoAdEnded()
        }

        override fun onADClose() {
          mHandler?.onRewardedVideoAdClosed(ClosedInfo(rewarded))
        }

        // Load errors arrive here too and reach the host as onRewardedVideoAdShowFailed; a null
        // error becomes an empty message and code 0.
        override fun onError(error: com.qq.e.comm.util.AdError?) {
          mHandler?.onRewardedVideoAdShowFailed(AdError(error?.errorMsg ?: "", error?.errorCode ?: 0))
        }
      }
    )
    ad.loadAD()
  }

  override fun showRewardedVideo(params: AdRequest) {
    // With no ad held, the call does nothing and sends no event.
    val ad = rewardVideoAD ?: return
    // Dropped before showing, so one ad is shown only once.
    rewardVideoAD = null
    ad.showAD()
  }

  override fun setRewardedVideoListener() {
  }

  override fun isRewardedVideoAvailable(): Boolean {
    return rewardVideoAD != null
  }

  /**
   * Loads a new ad when none is held, so one is ready when the game comes back from an ad.
   */
  fun onResume() {
    if (rewardVideoAD == null) {
      loadRewardedVideoAd(AdRequest(GdtConfigsV2.mRewardVideoADPlacementId))
    }
  }
}
