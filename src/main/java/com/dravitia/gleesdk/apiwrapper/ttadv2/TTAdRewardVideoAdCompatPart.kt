package com.dravitia.gleesdk.apiwrapper.ttadv2

/**
 * Supplies onSkippedVideo, which the reward listener in TTAdRewardedVideoAdV2 overrides.
 */
interface TTAdRewardVideoAdCompatPart {
    fun onSkippedVideo()
}
