/*
 * Refresh settings read by setRefresh; a null interval falls back to 30000.
 */
package com.dravitia.bridge

interface RefreshParams {
    val autoRefresh: Boolean?
    val refreshInterval: Int?
}
