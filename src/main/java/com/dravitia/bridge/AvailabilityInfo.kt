/*
 * Reports rewarded-video availability; only the flag can be read back, not the reason.
 */
package com.dravitia.bridge

class AvailabilityInfo(
    private val available: Boolean,
    private val reason: String? = null
) {
    /** 广告资源可用性 */
    fun isAvailable(): Boolean {
        return available;
    }
}
