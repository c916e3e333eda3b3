/*
 * Tests GdtModulesV2's reward video path from load to close, plus the failed load, with a fresh
 * Events listener per test. Each test sets meta-data and inits the module, then drains the main
 * looper after each call because SDK events are posted.
 */
package com.dravitia

import com.dravitia.bridge.AdError
import com.dravitia.bridge.AdRequest
import com.dravitia.bridge.AvailabilityInfo
import com.dravitia.bridge.ClosedInfo
import com.dravitia.gleesdk.apiwrapper.gdtadvertv2.GdtModulesV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GdtVideoTest {
    private val events = Events()

    /**
     * Shows any ad an earlier test left loaded, which drops it, so each test starts with nothing
     * available.
     */
    @Before
    fun dropHeldAd() {
        GdtModulesV2.showRewardedVideo(AdRequest(null))
        runMainLooper()
    }

    private fun initGdt(rewardId: String) {
        setMetaData("SDK_GDT_ADVERT_APPID" to "1110", "SDK_GDT_REWARDED_VIDEO_ADVERT_PLACEMENTID" to rewardId)
        GdtModulesV2.init(startGame(), null)
        GdtModulesV2.setAdverEventsHandler(events.listener)
    }

    @Test
    fun loadShowAndResumeRunEveryVideoEvent() {
        initGdt("3330")
        GdtModulesV2.loadRewardedVideoAd(AdRequest(null))
        // Load is asynchronous: availability turns true only once the looper delivers onADLoad.
        assertFalse(GdtModulesV2.isRewardedVideoAvailable())
        runMainLooper()
        assertTrue(GdtModulesV2.isRewardedVideoAvailable())
        assertTrue((events.received[0].second as AvailabilityInfo).isAvailable())

        GdtModulesV2.showRewardedVideo(AdRequest(null))
        assertFalse(GdtModulesV2.isRewardedVideoAvailable())
        runMainLooper()
        // The reward comes after the video ends and before close, so the close event carries
        // rewarded true.
        assertEquals(
            listOf(
                "onRewardedVideoAvailabilityChanged", "onRewardedVideoAdCached", "onRewardedVideoAdOpened",
                "onRewardedVideoAdStarted", "onRewardedVideoAdEnded", "onRewardedVideoAdRewarded", "onRewardedVideoAdClosed"
            ),
            events.names()
        )
        assertEquals(true, (events.received.last().second as ClosedInfo).rewarded)

        // With no ad held after the show, onResume loads the next one.
        GdtModulesV2.onResume()
        runMainLooper()
        assertTrue(GdtModulesV2.isRewardedVideoAvailable())
    }

    @Test
    fun loadWithoutPlacementIdFailsAndNothingIsAvailable() {
        initGdt("")
        GdtModulesV2.loadRewardedVideoAd(AdRequest(null))
        runMainLooper()
        val (name, error) = events.received.single()
        assertEquals("onRewardedVideoAdShowFailed", name)
        assertEquals("reward video placement id is empty", (error as AdError).errorMsg)
        assertFalse(GdtModulesV2.isRewardedVideoAvailable())
    }
}
