/*
 * Keeps at most one loaded rewarded ad for a single slot and reports its life cycle to the bridge
 * listener. doInit has to supply the TTAdNative first, and until then loadAd returns without
 * making a request. A null sttRewardVideoAd means nothing is ready. In that state, availability
 * checks and load requests start a new request. Showing an ad clears the reference, and closing it
 * starts the next load, so one ad is usually waiting.
 */
package com.dravitia.gleesdk.apiwrapper.ttadv2

import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.dravitia.bridge.AdRequest
import com.dravitia.bridge.AdError
import com.dravitia.bridge.AdvertListener
import com.dravitia.bridge.AvailabilityInfo
import com.dravitia.bridge.ClosedInfo
import com.dravitia.bridge.RewardItem
import com.dravitia.bridge.RewardedVideoAdvertiser
import org.cocos2dx.lib.Cocos2dxHelper

object TTAdRewardedVideoAdV2 :
    RewardedVideoAdvertiser {

    /**
     * Set by TTAdModulesV2.setAdverEventsHandler. Every callback calls it with ?., so events are
     * dropped while it is null.
     */
    var mHandler: AdvertListener? = null

    /**
     * The single ready ad: non-null means it is loaded and not yet shown.
     */
    private var sttRewardVideoAd: TTRewardVideoAd? = null
    private val sAdLoaded = false
    private var ttSlotId = ""
    var sTTAdNative: TTAdNative? = null

    /**
     * Clears any held ad, so calling init again discards an ad that had already loaded.
     */
    fun doInit(sTTAdNative: TTAdNative?, slotId: String) {
        this.sTTAdNative = sTTAdNative
        this.ttSlotId = slotId
        sttRewardVideoAd = null
    }

    /**
     * The result reflects the state before the new request. The load finishes asynchronously, so a
     * call that starts one still returns false.
     */
    override fun isRewardedVideoAvailable(): Boolean {
        //判断是否加载好广告
        val adLoaded = isAdLoaded()
        if (!adLoaded) {
            //没有加载好，重新加载
            loadAd(ttSlotId, 1)
        }
        return adLoaded
    }

    override fun setRewardedVideoListener() {
    }

    override fun loadRewardedVideoAd(params: AdRequest) {
        // params is ignored. While a request is still in flight nothing is held yet, so a second
        // call starts another request.
        if (!isAdLoaded()) {
            loadAd(ttSlotId, 1)
        }
    }

    override fun showRewardedVideo(params: AdRequest) {
        // Local copy so the null check smart-casts the mutable field.
        val sttRewardVideoAd = sttRewardVideoAd
        if (sttRewardVideoAd != null) {
            //在获取到广告后展示
            sttRewardVideoAd.showRewardVideoAd(Cocos2dxHelper.getActivity())
            // Cleared right after showing so the same ad cannot be shown twice. Availability then
            // reads false until onAdClose loads the next ad.
            TTAdRewardedVideoAdV2.sttRewardVideoAd = null
        }
    }

    private fun isAdLoaded(): Boolean {
        return sttRewardVideoAd != null
    }

    var enabled = false


    internal fun loadAd(codeId: String, orientation: Int) {
        // Returns silently before doInit has supplied a native instance.
        sTTAdNative ?: return

        // Drops any held ad before requesting, so availability stays false until the new ad
        // arrives.
        sttRewardVideoAd = null
        //创建广告请求参数AdSlot,具体参数含义参考文档
        val adSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3) //奖励的数量
                .setUserID("user123")//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(orientation) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build()

        val cb = object : TTAdNative.RewardVideoAdListener {
            // Failures are only logged: the listener is not told and nothing retries. The next
            // attempt comes from an availability check or a load call.
            override fun onError(code: Int, message: String) {
                Log.d("ttad", message)
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                Log.d("ttad", "rewardVideoAd loaded")
                //请务必调用广告对象的setRewardAdInteractionListener方法
                sttRewardVideoAd = ad
                mHandler?.onRewardedVideoAvailabilityChanged(AvailabilityInfo(true))
                // One flag per loaded ad, captured by the listener below and false until that ad's
                // video completes.
                var couldReward = false
                ad.setRewardAdInteractionListener(object :
                        TTAdRewardVideoAdCompat {
                    override fun onAdShow() {
                        Log.d("ttad", "rewardVideoAd show")
                        mHandler?.onRewardedVideoAdStarted()
                    }

                    override fun onAdVideoBarClick() {
                        Log.d("ttad", "rewardVideoAd bar click")
                    }

                    override fun onAdClose() {
                        Log.d("ttad", "rewardVideoAd close")
                        // Reports whether onVideoComplete ran for this ad, then loads the next
                        // one.
                        mHandler?.onRewardedVideoAdClosed(ClosedInfo(couldReward))
                        loadAd(ttSlotId, 1)
                    }

                    override fun onVideoComplete() {
                        Log.d("ttad", "rewardVideoAd complete")
                        // The reward is granted when the video completes, not in onRewardVerify,
                        // whose body is empty.
                        couldReward = true
                        mHandler?.onRewardedVideoAdRewarded(RewardItem())
                    }

                    override fun onVideoError() {
                        Log.d("ttad", "rewardVideoAd error")
                        // A playback error reports a show failure but starts no reload, and the
                        // reference was already cleared when the ad was shown.
                        mHandler?.onRewardedVideoAdShowFailed(AdError("rewardVideoAd error"))
                    }

                    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String) {
                    }

                    override fun onSkippedVideo() {
                    }
                })
            }

            override fun onRewardVideoCached() {

            }

        }
        sTTAdNative?.loadRewardVideoAd(adSlot, cb)
    }
}
