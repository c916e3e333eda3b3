// Stand-in for the Pangle (TT) ads SDK (com.bytedance.sdk.openadsdk), an ad service not rebuilt
// here. No network: it keeps the config it is started with; a load with an empty slot id fails, any
// other loads; a shown video plays to its end. Callbacks are posted to the main looper, as the SDK
// delivers them. Settings that only matter to a real network are accepted and ignored.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

object TTAdSdk {
    var config: TTAdConfig? = null
        private set

    /**
     * The context is ignored here, while the real SDK's init uses it to set itself up; only the
     * config is kept.
     */
    @JvmStatic
    fun init(context: Context, config: TTAdConfig) {
        this.config = config
    }

    @JvmStatic
    fun getAdManager() = TTAdManager()
}

class TTAdConfig private constructor(val appId: String, val debug: Boolean) {
    class Builder {
        private var appId = ""
        private var debug = false
        fun appId(appId: String) = apply { this.appId = appId }
        fun debug(debug: Boolean) = apply { this.debug = debug }
        fun useTextureView(use: Boolean) = this
        fun appName(name: String) = this
        fun titleBarTheme(theme: Int) = this
        fun allowShowNotify(allow: Boolean) = this
        fun allowShowPageWhenScreenLock(allow: Boolean) = this
        fun directDownloadNetworkType(vararg types: Int) = this
        fun supportMultiProcess(support: Boolean) = this
        fun build() = TTAdConfig(appId, debug)
    }
}

class TTAdManager {
    fun createAdNative(context: Context) = TTAdNative()
}

class AdSlot private constructor(val codeId: String, val rewardName: String, val rewardAmount: Int) {
    class Builder {
        private var codeId = ""
        private var rewardName = ""
        private var rewardAmount = 0
        fun setCodeId(codeId: String) = apply { this.codeId = codeId }
        fun setRewardName(name: String) = apply { rewardName = name }
        fun setRewardAmount(amount: Int) = apply { rewardAmount = amount }
        fun setSupportDeepLink(support: Boolean) = this
        fun setImageAcceptedSize(width: Int, height: Int) = this
        fun setUserID(userId: String) = this
        fun setMediaExtra(extra: String) = this
        fun setOrientation(orientation: Int) = this
        fun build() = AdSlot(codeId, rewardName, rewardAmount)
    }
}

class TTAdNative {
    interface RewardVideoAdListener {
        fun onError(code: Int, message: String)
        fun onRewardVideoAdLoad(ad: TTRewardVideoAd)
        fun onRewardVideoCached()
    }

    fun loadRewardVideoAd(slot: AdSlot, listener: RewardVideoAdListener) {
        Handler(Looper.getMainLooper()).post {
            if (slot.codeId.isEmpty()) {
                listener.onError(40004, "reward video slot id is empty")
            } else {
                listener.onRewardVideoAdLoad(TTRewardVideoAd(slot))
                listener.onRewardVideoCached()
            }
        }
    }
}

class TTRewardVideoAd(private val slot: AdSlot) {
    interface RewardAdInteractionListener {
        fun onAdShow()
        fun onAdVideoBarClick()
        fun onAdClose()
        fun onVideoComplete()
        fun onVideoError()
        fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String)
    }

    private var listener: RewardAdInteractionListener? = null

    fun setRewardAdInteractionListener(listener: RewardAdInteractionListener) {
        this.listener = listener
    }

    /**
     * The activity is ignored and nothing is drawn, while the real SDK opens its video screen from
     * this activity.
     */
    fun showRewardVideoAd(activity: Activity) {
        Handler(Looper.getMainLooper()).post {
            listener?.run {
                onAdShow()
                onVideoComplete()
                onRewardVerify(true, slot.rewardAmount, slot.rewardName)
                onAdClose()
            }
        }
    }
}
