package com.dravitia.bridge

class ClosedInfo(
    rewarded: Boolean, // 当广告关闭时，用户是否已获得奖励 true || false
    val info: String? = null // 对于广告关闭的任何附加信息
) {
    /**
     * Stored as nullable even though the constructor argument is a non-null Boolean.
     */
    val rewarded: Boolean? = rewarded
}
