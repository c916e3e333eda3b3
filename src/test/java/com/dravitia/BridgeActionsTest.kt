/*
 * Tests the bridge actions as a game script reaches them: the permission check, the settings
 * dialog, and the legacy GDT actions that forward to GdtModulesV2. Each test starts the game
 * activity and registers the actions. It then calls them by name through call(), which drains the
 * main looper so that posted callbacks have run before the answer is read. GdtModulesV2 keeps its
 * state between tests, so the GDT test destroys any earlier banner before it counts banner views.
 */
package com.dravitia

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.provider.Settings
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.gdtadvert.GdtModules
import com.dravitia.gleesdk.apiwrapper.gdtadvertv2.GdtModulesV2
import com.dravitia.gleesdk.utils.ServiceUtils
import com.dravitia.resources.R
import com.qq.e.ads.banner2.UnifiedBannerView
import org.cocos2dx.lib.GleeBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class BridgeActionsTest {
    /** Runs an action by name as a game script does, and returns what its callback got. */
    private fun call(name: String, data: String): JSONObject? {
        var answer: JSONObject? = null
        // callAction returns whether an action of that name is registered; the assert makes a
        // misspelled name fail here rather than give a null answer.
        assertTrue(GleeBridge.callAction(name, JSON.parseObject(data)) { answer = it })
        runMainLooper()
        return answer
    }

    @Test
    fun checkPermissionsListsTheLackedOnesAndRequestsThemWhenAsked() {
        val activity = startGame()
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        ServiceUtils.registerActions()
        // Of these four entries, the empty name and the granted READ_PHONE_STATE are left out, so
        // the lacked list is CAMERA then RECORD_AUDIO, in input order.
        val permissions = "[\"android.permission.CAMERA\", \"\", \"android.permission.READ_PHONE_STATE\", \"android.permission.RECORD_AUDIO\"]"

        val reported = call("utils:checkAppSystemPermissions", "{\"permissions\": $permissions}")
        assertEquals(JSON.parseObject("{\"error\":{},\"lackedPermissions\":[\"android.permission.CAMERA\",\"android.permission.RECORD_AUDIO\"]}"), reported)
        // Without requestAtSameTime the action only reports; no permission request is made.
        assertNull(shadowOf(activity).lastRequestedPermission)

        call("utils:checkAppSystemPermissions", "{\"permissions\": $permissions, \"requestAtSameTime\": true}")
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        assertEquals(1024, request.requestCode)
    }

    @Test
    fun gotoSettingsAsksWithTheLibraryStringsOrOpensTheAppPage() {
        val activity = startGame()
        ServiceUtils.registerActions()
        val choices = "{\"content\": \"Turn on notifications\", \"toShowChoices\": true}"
        // Each call opens a fresh dialog, checks its library-resource texts and that it is not
        // cancelable, then presses the given button.
        fun answerDialog(button: Int): JSONObject? {
            var answer: JSONObject? = null
            GleeBridge.callAction("utils:gotoAppSystemSettings", JSON.parseObject(choices)) { answer = it }
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            assertEquals(activity.getString(R.string.tip_need_notification_permission_content), shadowOf(dialog).title)
            assertEquals("Turn on notifications", shadowOf(dialog).message)
            assertEquals(activity.getString(R.string.dialog_cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text)
            assertEquals(activity.getString(R.string.dialog_goto_settings), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
            assertFalse(shadowOf(dialog).isCancelable)
            dialog.getButton(button).performClick()
            runMainLooper()
            return answer
        }

        assertEquals(JSON.parseObject("{\"action\":\"cancel\",\"crashed\":false}"), answerDialog(DialogInterface.BUTTON_NEGATIVE))
        // Cancel answers crashed false and starts no activity; sure opens the app details page for
        // this package.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(JSON.parseObject("{\"action\":\"sure\",\"crashed\":false}"), answerDialog(DialogInterface.BUTTON_POSITIVE))
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${activity.packageName}", settings.dataString)

        // Without toShowChoices no dialog is shown: the action goes straight to the settings page
        // and answers sure.
        assertEquals(JSON.parseObject("{\"action\":\"sure\",\"crashed\":false}"), call("utils:gotoAppSystemSettings", "{\"content\": \"x\"}"))
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun legacyGdtActionsRegisterOnlyWhenEnabledAndReachTheV2Objects() {
        // With enabled false, registerActions adds nothing, so the bridge reports
        // ironsrc:IronSource.init as unknown.
        GdtModules.enabled = false
        GdtModules.registerActions()
        assertFalse(GleeBridge.callAction("ironsrc:IronSource.init", JSONObject()) {})

        val activity = startGame()
        setMetaData(
            "SDK_GDT_ADVERT_APPID" to "1110", "SDK_GDT_BANNER_ADVERT_PLACEMENTID" to "2220",
            "SDK_GDT_REWARDED_VIDEO_ADVERT_PLACEMENTID" to "3330"
        )
        GdtModulesV2.init(activity, null)
        val events = Events()
        GdtModulesV2.setAdverEventsHandler(events.listener)
        GdtModules.enabled = true
        GdtModules.registerActions()
        // The registered init action runs but never answers, so the callback result is null.
        assertNull(call("ironsrc:IronSource.init", "{}"))

        // Drops a banner an earlier test may have left, so single() below finds only the one made
        // here.
        GdtModulesV2.destroyBanner()
        call("ironsrc:IronSource.createBanner", "{\"style\": {\"y\": 10}}")
        call("ironsrc:IronSource.loadBanner", "{\"placementId\": \"2220\"}")
        call("ironsrc:IronSource.setRefresh", "{\"refreshInterval\": 60000}")
        val banner = contentViews(activity).filterIsInstance<UnifiedBannerView>().single()
        assertEquals(60000, banner.refreshInterval)
        assertEquals(listOf("onBannerAdLoaded", "onBannerAdScreenPresented"), events.names())

        call("ironsrc:IronSource.loadRewardedVideoAd", "{}")
        assertEquals(JSON.parseObject("{\"available\":true}"), call("ironsrc:IronSource.isRewardedVideoAvailable", "{}"))
        call("ironsrc:IronSource.showRewardedVideo", "{}")
        assertEquals(JSON.parseObject("{\"available\":false}"), call("ironsrc:IronSource.isRewardedVideoAvailable", "{}"))
        // The legacy onResume reaches the V2 video object, which loads again because the show
        // dropped the held ad.
        GdtModules.onResume()
        runMainLooper()
        assertEquals(JSON.parseObject("{\"available\":true}"), call("ironsrc:IronSource.isRewardedVideoAvailable", "{}"))
    }
}
