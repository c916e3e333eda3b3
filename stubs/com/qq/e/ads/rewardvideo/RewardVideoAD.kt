// Stand-in for the GDT ads SDK's rewarded video (com.qq.e.ads.rewardvideo), an ad service not rebuilt
// here. No network: a load with an empty placement id fails, any other loads; a shown ad plays to
// its end. Callbacks are posted to the main looper, as the SDK delivers them.
package com.qq.e.ads.rewardvideo

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.qq.e.comm.util.AdError

interface RewardVideoADListener {
    fun onADLoad()
    fun onVideoCached()
    fun onADShow()
    fun onADExpose()
    fun onReward()
    fun onADClick()
    fun onVideoComplete()
    fun onADClose()
    fun onError(error: AdError?)
}

class RewardVideoAD(
    context: Context?,
    appId: String,
    private val posId: String,
    private val listener: RewardVideoADListener
) {
    private val handler = Handler(Looper.getMainLooper())

    fun loadAD() {
        handler.post {
            if (posId.isEmpty()) {
                listener.onError(AdError(5004, "reward video placement id is empty"))
            } else {
                listener.onADLoad()
                listener.onVideoCached()
            }
        }
    }

    fun showAD() {
        handler.post {
            listener.onADShow()
            listener.onADExpose()
            listener.onVideoComplete()
            listener.onReward()
            listener.onADClose()
        }
    }
}
