/*
 * Tests the GDT banner through GdtModulesV2's Kotlin calls: init from meta-data, then create,
 * load, visibility, refresh, style and destroy. initGdt sets the meta-data, starts the game
 * activity and inits the module with a fresh Events listener. banner() asserts there is exactly
 * one UnifiedBannerView in the content view. GdtModulesV2 keeps its banner across tests, so
 * @Before destroys it first.
 */
package com.dravitia

import android.Manifest
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.dravitia.bridge.AdError
import com.dravitia.bridge.AdRequest
import com.dravitia.bridge.BannerVisibility
import com.dravitia.bridge.RefreshConfig
import com.dravitia.gleesdk.apiwrapper.gdtadvertv2.GdtConfigsV2
import com.dravitia.gleesdk.apiwrapper.gdtadvertv2.GdtModulesV2
import com.qq.e.ads.banner2.UnifiedBannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class GdtBannerTest {
    private val events = Events()

    @Before
    fun forgetBanner() = GdtModulesV2.destroyBanner()

    private fun initGdt(bannerId: String) = startGame().also {
        // setMetaData replaces all entries, so the reward video id is absent and init leaves it as
        // the empty string.
        setMetaData("SDK_GDT_ADVERT_APPID" to "1110", "SDK_GDT_BANNER_ADVERT_PLACEMENTID" to bannerId)
        GdtModulesV2.init(it, null)
        GdtModulesV2.setAdverEventsHandler(events.listener)
    }

    private fun banner(activity: android.app.Activity) = contentViews(activity).filterIsInstance<UnifiedBannerView>().single()

    @Test
    fun initThenCreateAndLoadPutsALoadedBannerOnScreen() {
        val activity = initGdt("2220")
        assertEquals("1110", GdtConfigsV2.mAppid)
        assertEquals("", GdtConfigsV2.mRewardVideoADPlacementId)
        // init requests permissions itself, with request code 1024, the same code the permission
        // check action uses.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(1024, request.requestCode)
        assertEquals(
            listOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION),
            request.requestedPermissions.toList()
        )

        GdtModulesV2.createBanner(JSON.parseObject("{}"))
        // A second create keeps the first banner; single() would fail on two views.
        GdtModulesV2.createBanner(JSON.parseObject("{}"))
        val banner = banner(activity)
        GdtModulesV2.setBannerListener()
        GdtModulesV2.loadBanner(AdRequest(null))
        runMainLooper()
        assertEquals(listOf("onBannerAdLoaded", "onBannerAdScreenPresented"), events.names())

        GdtModulesV2.setBannerAdvertVisibility(object : BannerVisibility { override val visible = false })
        assertEquals(View.INVISIBLE, banner.visibility)
        GdtModulesV2.setBannerAdvertVisibility(object : BannerVisibility { override val visible = true })
        assertEquals(View.VISIBLE, banner.visibility)
        GdtModulesV2.setRefresh(RefreshConfig(refreshInterval = 45000))
        assertEquals(45000, banner.refreshInterval)
        // A null interval resets to 30000 rather than keeping the 45000 set before.
        GdtModulesV2.setRefresh(RefreshConfig(refreshInterval = null))
        assertEquals(30000, banner.refreshInterval)
    }

    @Test
    fun styleTopAppliesAtCreateAndYMovesItToTheBottom() {
        val activity = initGdt("2220")
        GdtModulesV2.createBanner(JSON.parseObject("{\"style\": {\"top\": 20}}"))
        val params = banner(activity).layoutParams as FrameLayout.LayoutParams
        assertEquals(Gravity.TOP, params.gravity)
        assertEquals(20, params.topMargin)

        // A y value switches the banner to bottom gravity with y as its bottom margin, and a null
        // style afterwards changes nothing.
        GdtModulesV2.setBannerStyle(JSON.parseObject("{\"y\": 40}"))
        GdtModulesV2.setBannerStyle(null)
        assertEquals(Gravity.BOTTOM, params.gravity)
        assertEquals(40, params.bottomMargin)
    }

    @Test
    fun loadWithoutPlacementIdReportsTheSdkError() {
        // An empty banner id makes the SDK fail the load, which reaches the host as
        // onBannerAdLoadFailed with the SDK's message and code.
        initGdt("")
        GdtModulesV2.createBanner(JSON.parseObject("{}"))
        GdtModulesV2.loadBanner(AdRequest(null))
        runMainLooper()
        val (name, error) = events.received.single()
        assertEquals("onBannerAdLoadFailed", name)
        assertEquals("banner placement id is empty", (error as AdError).errorMsg)
        assertEquals(5004, error.code)
    }

    @Test
    fun destroyRemovesTheBannerSoLoadWarnsAndCreateMakesANewOne() {
        val activity = initGdt("2220")
        GdtModulesV2.createBanner(JSON.parseObject("{}"))
        val first = banner(activity)
        GdtModulesV2.destroyBanner()
        assertTrue(contentViews(activity).none { it is UnifiedBannerView })

        // After destroy, load sends no event and only logs a warning under tag ironsrc.
        GdtModulesV2.loadBanner(AdRequest(null))
        runMainLooper()
        assertTrue(events.received.isEmpty())
        assertEquals("ironsrc:BannerAd not create yet", ShadowLog.getLogsForTag("ironsrc").last().msg)

        GdtModulesV2.createBanner(JSON.parseObject("{}"))
        // create after destroy builds a new view rather than reusing the destroyed one.
        assertNotSame(first, banner(activity))
    }
}
