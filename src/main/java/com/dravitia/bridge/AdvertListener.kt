/*
 * Callbacks through which an ad backend reports banner and rewarded-video events to the host.
 * GdtBannerAdvertV2 forwards each of its banner view's events here through its mHandler field.
 */
package com.dravitia.bridge

/**
 * 自动代理外拈3方sdk的广告事件 到 宿主
 */
interface AdvertListener {
    /**
     * A missing backend error arrives as an empty message with code 0.
     */
    fun onBannerAdLoadFailed(error: AdError)
    fun onBannerAdLoaded()
    fun onBannerAdScreenPresented()
    fun onBannerAdScreenDismissed()
    fun onBannerAdLeftApplication()
    fun onBannerAdClicked()
    fun onBannerAdOpenOverlay()
    fun onBannerAdCloseOverlay()

    // video ads
    fun onRewardedVideoAdShowFailed(error: AdError)
    fun onRewardedVideoAdOpened()
    fun onRewardedVideoAdClosed(info :ClosedInfo)
    fun onRewardedVideoAdStarted()
    fun onRewardedVideoAdEnded()
    fun onRewardedVideoAdRewarded(item: RewardItem)
    /**
     * The new state is read with isAvailable.
     */
    fun onRewardedVideoAvailabilityChanged(available: AvailabilityInfo)
    fun onRewardedVideoAdClicked(reward: RewardItem)
    fun onRewardedVideoAdCached()
}
