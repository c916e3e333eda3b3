/*
 * Tests TTAdModulesV2's reward video path against the Pangle stub: load, show, reward, close and
 * the automatic next load, plus a failed load and a repeated init. @Before sets the meta-data,
 * inits the module and gives each test a fresh Events listener. It then reloads through doInit, so
 * no ad from an earlier test is held.
 */
package com.dravitia

import com.bytedance.sdk.openadsdk.TTAdSdk
import com.dravitia.bridge.AdRequest
import com.dravitia.bridge.ClosedInfo
import com.dravitia.gleesdk.apiwrapper.ttadv2.MTTAdConfigV2
import com.dravitia.gleesdk.apiwrapper.ttadv2.TTAdModulesV2
import com.dravitia.gleesdk.apiwrapper.ttadv2.TTAdRewardedVideoAdV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** TTAdModulesV2.init runs once per process, so every test here inits it with the same meta-data. */
@RunWith(RobolectricTestRunner::class)
class TTAdModulesTest {
    private val events = Events()

    @Before
    fun initTT() {
        setMetaData("TTAD_ADVERT_APPID" to "5001", "TTAD_VEDIO_ADVERT_SLOTID" to "9001")
        TTAdModulesV2.init(startGame(), null)
        TTAdModulesV2.setAdverEventsHandler(events.listener)
        // Drops an ad that an earlier test left loaded.
        TTAdRewardedVideoAdV2.doInit(TTAdRewardedVideoAdV2.sTTAdNative, MTTAdConfigV2.mRewardVideoADPlacementId)
    }

    @Test
    fun availabilityLoadsThenShowRewardsClosesAndLoadsTheNext() {
        assertEquals("5001", TTAdSdk.config!!.appId)
        assertEquals("TTAdvert", TTAdModulesV2.TAG)
        // init starts a load, but nothing is available until the looper delivers it.
        assertFalse(TTAdModulesV2.isRewardedVideoAvailable())
        runMainLooper()
        assertEquals(listOf("onRewardedVideoAvailabilityChanged"), events.names())
        assertTrue(TTAdModulesV2.isRewardedVideoAvailable())

        TTAdModulesV2.showRewardedVideo(AdRequest(null))
        // The second show finds no ad held and adds no event; after the close, a new load makes an
        // ad available again.
        TTAdModulesV2.showRewardedVideo(AdRequest(null))
        runMainLooper()
        assertEquals(
            listOf(
                "onRewardedVideoAvailabilityChanged", "onRewardedVideoAdStarted", "onRewardedVideoAdRewarded",
                "onRewardedVideoAdClosed", "onRewardedVideoAvailabilityChanged"
            ),
            events.names()
        )
        assertEquals(true, (events.received[3].second as ClosedInfo).rewarded)
        assertTrue(TTAdModulesV2.isRewardedVideoAvailable())
    }

    @Test
    fun failedLoadIsOnlyLogged() {
        // An empty slot id makes the stub fail the load; finally restores the configured id so
        // later tests load again.
        TTAdRewardedVideoAdV2.doInit(TTAdRewardedVideoAdV2.sTTAdNative, "")
        try {
            TTAdModulesV2.loadRewardedVideoAd(AdRequest(null))
            runMainLooper()
            assertTrue(events.received.isEmpty())
            assertFalse(TTAdModulesV2.isRewardedVideoAvailable())
        } finally {
            TTAdRewardedVideoAdV2.doInit(TTAdRewardedVideoAdV2.sTTAdNative, MTTAdConfigV2.mRewardVideoADPlacementId)
        }
    }

    @Test
    fun secondInitChangesNothing() {
        val config = TTAdSdk.config
        setMetaData("TTAD_ADVERT_APPID" to "7007")
        TTAdModulesV2.init(startGame(), null)
        // A second init keeps the first config and meta-data values; the new app id 7007 is
        // ignored.
        assertSame(config, TTAdSdk.config)
        assertEquals("5001", MTTAdConfigV2.mAppid)
        assertEquals("9001", MTTAdConfigV2.mRewardVideoADPlacementId)
    }
}
