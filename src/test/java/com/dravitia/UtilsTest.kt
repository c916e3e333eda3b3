/*
 * Tests ServiceUtils' foreground and debug checks and Logger's log and toast output against
 * Robolectric's shadowed system services.
 */
package com.dravitia

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import com.dravitia.gleesdk.utils.ServiceUtils
import com.dravitia.util.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun activityIsForegroundOnlyWhenItTopsTheTopTask() {
        // The only task's top activity is GleeActivity, so only that class name counts as
        // foreground; a null context gives false.
        val task = ActivityManager.RunningTaskInfo()
        task.topActivity = ComponentName(context, "com.game.GleeActivity")
        shadowOf(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setTasks(listOf(task))
        assertTrue(ServiceUtils.isActivityForeground(context, "com.game.GleeActivity"))
        assertFalse(ServiceUtils.isActivityForeground(context, "com.game.Other"))
        assertFalse(ServiceUtils.isActivityForeground(null, "com.game.GleeActivity"))
    }

    @Test
    fun apkIsInDebugOnlyWithTheDebuggableFlag() {
        assertFalse(ServiceUtils.isApkInDebug(context))
        // Sets the flag on the shared application info, which isApkInDebug then reads from the
        // context.
        context.applicationInfo.flags = context.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        assertTrue(ServiceUtils.isApkInDebug(context))
    }

    @Test
    fun loggerWritesTheLogAndToastsOnlyWithAnActivity() {
        // With a null activity only the log is written; with an activity the message is also
        // toasted, and both lines land under tag Host.
        Logger.logDebug(null, "Host", "loaded", true)
        assertNull(ShadowToast.getTextOfLatestToast())
        Logger.logError(startGame(), "Host", "load failed", true)
        assertEquals("load failed", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(Log.DEBUG to "loaded", Log.ERROR to "load failed"), ShadowLog.getLogsForTag("Host").map { it.type to it.msg })
    }
}
