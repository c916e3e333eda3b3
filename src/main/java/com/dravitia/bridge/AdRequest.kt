/*
 * Ad request data: nullable placement id, a debug flag and extra JSON options.
 */
package com.dravitia.bridge

import com.alibaba.fastjson.JSONObject

class AdRequest(
    val placementId: String?,
    val debug : Boolean = false,
    val extra : JSONObject = JSONObject()
)
