/*
 * Rewarded-video operations: load and show take an AdRequest, and availability returns a Boolean.
 */
package com.dravitia.bridge

interface RewardedVideoAdvertiser {
    fun loadRewardedVideoAd(params: AdRequest)
    fun showRewardedVideo(params: AdRequest)
    fun setRewardedVideoListener()
    fun isRewardedVideoAvailable(): Boolean
}
