package com.dravitia

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import com.dravitia.bridge.AdvertListener
import org.cocos2dx.lib.Cocos2dxHelper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** Starts an activity and makes it the game's activity, as the game does. */
fun startGame(): Activity {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    Cocos2dxHelper.setActivity(activity)
    return activity
}

/** Gives the app these meta-data entries (keys without the GleeActivity prefix), as its manifest would. */
fun setMetaData(vararg entries: Pair<String, String>) {
    val app = RuntimeEnvironment.getApplication()
    val metaData = Bundle()
    entries.forEach { (key, value) -> metaData.putString("com.dravitia.gleesdk.GleeActivity.$key", value) }
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData = metaData
}

fun runMainLooper() = shadowOf(Looper.getMainLooper()).idle()

fun contentViews(activity: Activity): List<Any> {
    val content = activity.findViewById<ViewGroup>(android.R.id.content)
    return (0 until content.childCount).map { content.getChildAt(it) }
}

/** An AdvertListener that keeps each event as its method name and first argument. */
class Events {
    val received = ArrayList<Pair<String, Any?>>()
    val listener = Proxy.newProxyInstance(AdvertListener::class.java.classLoader, arrayOf(AdvertListener::class.java)) { _, method, args ->
        received.add(method.name to args?.firstOrNull())
        null
    } as AdvertListener

    fun names() = received.map { it.first }
}
