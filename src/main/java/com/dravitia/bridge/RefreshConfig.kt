/*
 * Banner refresh settings; refreshInterval defaults to 30000 ms, and enabled and placement stay
 * private.
 */
package com.dravitia.bridge

class RefreshConfig (
    private val enabled: Boolean? = false,
    override val autoRefresh: Boolean? = false,
    private val placement: String? = null,
    override val refreshInterval : Int?= 30 * 1000 // 30s
) : RefreshParams
