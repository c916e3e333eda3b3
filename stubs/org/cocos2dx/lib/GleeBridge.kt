// Stand-in for the Cocos2d-x game engine's side (org.cocos2dx.lib), which no registry serves: the
// helper that hands out the game's activity, and the script bridge on which native actions are
// registered by name and run from the game's scripts.
package org.cocos2dx.lib

import android.app.Activity
import com.alibaba.fastjson.JSONObject

object Cocos2dxHelper {
    private var sActivity: Activity? = null

    /** The game's activity sets itself here when it is created. */
    @JvmStatic
    fun setActivity(activity: Activity) {
        sActivity = activity
    }

    @JvmStatic
    fun getActivity(): Activity = sActivity!!
}

fun interface GleeBridgeAction {
    fun onAction(data: JSONObject, callback: (JSONObject) -> Unit)
}

object GleeBridge {
    private val actions = HashMap<String, GleeBridgeAction>()

    @JvmStatic
    fun registerAction(name: String, action: GleeBridgeAction) {
        actions[name] = action
    }

    /** What a game script does: runs the action registered under name; false when there is none. */
    @JvmStatic
    fun callAction(name: String, data: JSONObject, callback: (JSONObject) -> Unit): Boolean {
        val action = actions[name] ?: return false
        action.onAction(data, callback)
        return true
    }
}
