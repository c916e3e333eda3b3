/*
 * Runs a Cocos2d-x-style host activity under Robolectric and drives it the way a game script
 * would. HostActivity's onCreate registers the bridge actions and starts the GDT and Pangle
 * modules. Both modules share one proxy listener that logs each ad event, and onResume passes the
 * resume on to both modules. ExampleRunner points Robolectric at the example's manifest and
 * aapt-built resources. ExampleHost.play builds the activity, sends bridge calls by name and
 * drains the main looper after each, because ad callbacks arrive only then; main runs that test
 * through JUnit and turns the result into the exit code.
 */
package com.dravitia.example

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dravitia.bridge.AdError
import com.dravitia.bridge.AdRequest
import com.dravitia.bridge.AdvertListener
import com.dravitia.bridge.AvailabilityInfo
import com.dravitia.bridge.ClosedInfo
import com.dravitia.gleesdk.apiwrapper.gdtadvert.GdtModules
import com.dravitia.gleesdk.apiwrapper.gdtadvertv2.GdtModulesV2
import com.dravitia.gleesdk.apiwrapper.ttadv2.TTAdModulesV2
import com.dravitia.gleesdk.utils.ServiceUtils
import com.dravitia.util.Logger
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridge
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.lang.reflect.Proxy
import java.util.Properties
import kotlin.system.exitProcess

/** The game's part: what a Cocos2d-x game's activity does with the library. */
class HostActivity : Activity() {
    /**
     * One handler serves every AdvertListener method: the log line is picked by the type of the
     * first argument, and a call without arguments (args is null) falls to the plain method-name
     * branch.
     */
    private val listener = Proxy.newProxyInstance(AdvertListener::class.java.classLoader, arrayOf(AdvertListener::class.java)) { _, method, args ->
        when (val arg = args?.firstOrNull()) {
            is AdError -> Logger.logError(this, "HostActivity", "${method.name}: ${arg.errorMsg} (${arg.code})")
            is AvailabilityInfo -> Logger.logDebug(this, "HostActivity", "${method.name}: available=${arg.isAvailable()}")
            is ClosedInfo -> Logger.logDebug(this, "HostActivity", "${method.name}: rewarded=${arg.rewarded}")
            else -> Logger.logDebug(this, "HostActivity", method.name)
        }
        null
    } as AdvertListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the modules start, since library code such as PermissionUtil finds the
        // activity through Cocos2dxHelper.getActivity().
        Cocos2dxHelper.setActivity(this)
        ServiceUtils.registerActions()
        GdtModulesV2.init(this, null)
        GdtModulesV2.setAdverEventsHandler(listener)
        // Must come before registerActions: with enabled false it registers nothing, so
        // ironsrc:IronSource.init stays unknown to the bridge.
        GdtModules.enabled = true
        GdtModules.registerActions()
        TTAdModulesV2.init(this, null)
        TTAdModulesV2.setAdverEventsHandler(listener)
    }

    override fun onResume() {
        super.onResume()
        GdtModulesV2.onResume()
        TTAdModulesV2.onResume()
    }
}

/** Runs the host under Robolectric with the example's manifest and resources, made by aapt. */
class ExampleRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun getBuildSystemApiProperties() = Properties().apply {
        setProperty("android_merged_manifest", "example/AndroidManifest.xml")
        setProperty("android_resource_apk", "target/example.ap_")
    }
}

@RunWith(ExampleRunner::class)
class ExampleHost {
    /**
     * Runs every task queued on the main looper so far; without it, posted ad callbacks and bridge
     * answers would not arrive.
     */
    private fun runLooper() = shadowOf(Looper.getMainLooper()).idle()

    /** A game script's call by name, printed with what it returned. */
    private fun script(name: String, data: String) {
        println("script> $name $data")
        var answer: JSONObject? = null
        GleeBridge.callAction(name, JSON.parseObject(data)) { answer = it }
        runLooper()
        println("script< ${answer ?: "(no answer)"}")
    }

    @Test
    fun play() {
        ShadowLog.stream = System.out
        // setup() takes the activity through onCreate and onResume, so the modules start and their
        // resume-time load is requested.
        Robolectric.buildActivity(HostActivity::class.java).setup()
        runLooper()
        script("utils:checkAppSystemPermissions", "{\"permissions\": [\"android.permission.CAMERA\"], \"requestAtSameTime\": true}")
        script("ironsrc:IronSource.createBanner", "{\"style\": {\"y\": 0}}")
        script("ironsrc:IronSource.loadBanner", "{}")
        script("ironsrc:IronSource.isRewardedVideoAvailable", "{}")
        script("ironsrc:IronSource.showRewardedVideo", "{}")
        // Read before and after a looper run, to show availability before and after the posted TT
        // callbacks land.
        println("TT video available: ${TTAdModulesV2.isRewardedVideoAvailable()}")
        runLooper()
        println("TT video available: ${TTAdModulesV2.isRewardedVideoAvailable()}")
        TTAdModulesV2.showRewardedVideo(AdRequest(null))
        runLooper()
    }
}

fun main() {
    val result = JUnitCore.runClasses(ExampleHost::class.java)
    result.failures.forEach { println(it.trace) }
    // Exit status is 0 when every test passed and 1 otherwise; each failure's trace is printed
    // first.
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
