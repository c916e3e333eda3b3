package com.dravitia.gleesdk.apiwrapper.bridgeapi

import com.alibaba.fastjson.JSONObject
import org.cocos2dx.lib.GleeBridge
import org.cocos2dx.lib.GleeBridgeAction

object BridgeAPI {
    /**
     * Hands a named action on to the game's script bridge.
     */
    fun registerAction(name: String, action: (JSONObject, (JSONObject) -> Unit) -> Unit) {
        GleeBridge.registerAction(name, GleeBridgeAction(action))
    }
}
