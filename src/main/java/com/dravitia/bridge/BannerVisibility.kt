/*
 * Requested banner visibility; false hides the banner but keeps its layout space.
 */
package com.dravitia.bridge

interface BannerVisibility {
    val visible: Boolean
}
