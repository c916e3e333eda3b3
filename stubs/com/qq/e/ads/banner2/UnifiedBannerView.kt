// Stand-in for the GDT ads SDK's banner (com.qq.e.ads.banner2), an ad service not rebuilt here. No
// network: a load with an empty placement id fails, any other loads and is shown. Callbacks are
// posted to the main looper, as the SDK delivers them.
package com.qq.e.ads.banner2

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.qq.e.comm.util.AdError

interface UnifiedBannerADListener {
    fun onNoAD(error: AdError?)
    fun onADReceive()
    fun onADExposure()
    fun onADClosed()
    fun onADClicked()
    fun onADLeftApplication()
    fun onADOpenOverlay()
    fun onADCloseOverlay()
}

class UnifiedBannerView(
    activity: Activity?,
    appId: String,
    private val posId: String,
    private val listener: UnifiedBannerADListener
) : FrameLayout(activity) {
    var refreshInterval = 0
        private set
    private var destroyed = false

    fun loadAD() {
        Handler(Looper.getMainLooper()).post {
            if (destroyed) return@post
            if (posId.isEmpty()) {
                listener.onNoAD(AdError(5004, "banner placement id is empty"))
            } else {
                listener.onADReceive()
                listener.onADExposure()
            }
        }
    }

    fun setRefresh(interval: Int) {
        refreshInterval = interval
    }

    fun destroy() {
        destroyed = true
    }
}
