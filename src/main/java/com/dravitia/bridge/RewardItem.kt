/*
 * Reward passed to rewarded-video callbacks, holding an optional string value.
 */
package com.dravitia.bridge

class RewardItem(
    val value: String? = null
)
