/*
 * Adds an onSkippedVideo callback to the SDK's reward-ad interaction listener.
 */
package com.dravitia.gleesdk.apiwrapper.ttadv2

import com.bytedance.sdk.openadsdk.TTRewardVideoAd

interface TTAdRewardVideoAdCompat : TTRewardVideoAd.RewardAdInteractionListener {
    fun onSkippedVideo()
}
