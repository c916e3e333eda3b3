/*
 * Manages one banner view, held in banner, and exposes it to script through bridge actions.
 * createBanner must run first: it builds the view from the app id and banner placement id in
 * GdtConfigsV2, applies an optional style and adds the view to the activity. Until then the load,
 * refresh, style and visibility calls do nothing or log a warning. The view's events go to
 * mHandler, which GdtModulesV2.setAdverEventsHandler assigns. bannerLayoutParamas is one shared
 * params object that the style calls change in place.
 */
package com.dravitia.gleesdk.apiwrapper.gdtadvertv2

import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import com.dravitia.bridge.AdError
import com.dravitia.bridge.AdRequest
import com.dravitia.bridge.AdvertListener
import com.dravitia.bridge.BannerAdvertiser
import com.dravitia.bridge.BannerVisibility
import com.dravitia.bridge.RefreshConfig
import com.dravitia.bridge.RefreshParams
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import org.cocos2dx.lib.GleeBridge
import org.cocos2dx.lib.GleeBridgeAction

object GdtBannerAdvertV2 : BannerAdvertiser {
  /**
   * Read at each callback, so events before a handler is set are dropped, and a later assignment
   * takes effect without recreating the banner.
   */
  var mHandler: AdvertListener? = null

  /**
   * Null before createBanner and after destroyBanner; every other method checks it first.
   */
  private var banner: UnifiedBannerView? = null

  fun registerActions() {
    GleeBridge.registerAction(
      "ironsrc:IronSource.createBanner",
      GleeBridgeAction { data, _ -> createBanner(data) }
    )
    // Only placementId is copied into the request, and loadBanner does not read it; the banner's
    // placement is fixed when the view is created.
    GleeBridge.registerAction(
      "ironsrc:IronSource.loadBanner",
      GleeBridgeAction { data, _ -> loadBanner(AdRequest(data.getString("placementId"))) }
    )
    GleeBridge.registerAction(
      "ironsrc:IronSource.setBannerListener",
      GleeBridgeAction { _, _ -> setBannerListener() }
    )
    GleeBridge.registerAction(
      "ironsrc:IronSource.destroyBanner",
      GleeBridgeAction { _, _ -> destroyBanner() }
    )
    GleeBridge.registerAction(
      "ironsrc:IronSource.setBannerAdvertVisibility",
      GleeBridgeAction { data, _ ->
        setBannerAdvertVisibility(object : BannerVisibility {
          // getBooleanValue yields false for a missing key, so a payload without visible hides the
          // banner.
          override val visible = data.getBooleanValue("visible")
        })
      }
    )
    // Either field may be absent and arrive as null; setRefresh then uses 30000 for the interval.
    GleeBridge.registerAction(
      "ironsrc:IronSource.setRefresh",
      GleeBridgeAction { data, _ ->
        setRefresh(RefreshConfig(autoRefresh = data.getBoolean("autoRefresh"), refreshInterval = data.getInteger("refreshInterval")))
      }
    )
    GleeBridge.registerAction(
      "ironsrc:IronSource.setBannerStyle",
      GleeBridgeAction { data, _ -> setBannerStyle(data) }
    )
  }

  override fun setBannerStyle(style: JSONObject?) {
    // Applies only when a banner exists; assigning the layout params again makes the view take up
    // the changed gravity and margins.
    if (banner != null && style != null) {
      _setBannerStyle(style)
      banner!!.layoutParams = bannerLayoutParamas
    }
  }

  /**
   * Full width and content height; gravity and margins are filled in by _setBannerStyle.
   */
  private var bannerLayoutParamas = FrameLayout.LayoutParams(
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.WRAP_CONTENT
  )

  // setRefresh
  override fun setRefresh(params: RefreshParams) {
    if (banner != null) {
      // Example: a payload without refreshInterval gives interval 30000.
      val interval = params.refreshInterval ?: 30 * 1000;
      // setRefresh(int) is looked up by reflection on the view's runtime class and then invoked
      // with the interval.
      val m = banner!!.javaClass.getMethod("setRefresh", Int::class.javaPrimitiveType)
      if (m != null) {
        m.invoke(banner!!, interval)
      }
    }
  }

  override fun destroyBanner() {
    if (banner != null){
      // The field is cleared before the view is removed from its parent and destroyed, so later
      // calls see no banner and createBanner can build a new one.
      val bd = banner;
      banner = null;
      (bd!!.parent as? ViewGroup)?.removeView(bd)
      bd.destroy()
    }
  }

  override fun setBannerListener() {
  }

  override fun setBannerAdvertVisibility(params: BannerVisibility) {
    if (params.visible) {
      banner?.setVisibility(View.VISIBLE)
    } else {
      // INVISIBLE hides the banner but keeps its layout space, so other views do not shift.
      banner?.setVisibility(View.INVISIBLE)
    }

  }

  override fun loadBanner(params: AdRequest) {
    // Reloads the existing view through loadAD and does not read params; without a created banner
    // only a warning is logged.
    if (banner != null) {
      banner!!.loadAD()
      return
    }
    Log.w("ironsrc", "ironsrc:BannerAd not create yet");
  }

  fun createBanner(json: JSONObject) {
    val mActivity = GdtConfigsV2.mActivity
    // A second call while a banner exists changes nothing, including any style in json;
    // setBannerStyle restyles an existing banner.
    if (banner == null) {
        banner = UnifiedBannerView(
          mActivity, // 设置 ContainerView 为你的 activity 全局 ContentView
          GdtConfigsV2.mAppid, GdtConfigsV2.mBannderADPlacementId,
          // 把 GDT 的 banner 事件转发给宿主
          object : UnifiedBannerADListener {
            override fun onNoAD(error: com.qq.e.comm.util.AdError?) {
              // A null SDK error becomes an empty message with code 0.
              mHandler?.onBannerAdLoadFailed(AdError(error?.errorMsg ?: "", error?.errorCode ?: 0))
            }

            override fun onADReceive() {
              mHandler?.onBannerAdLoaded()
            }

            override fun onADExposure() {
              mHandler?.onBannerAdScreenPresented()
            }

            override fun onADClosed() {
              mHandler?.onBannerAdScreenDismissed()
            }

            override fun onADClicked() {
              mHandler?.onBannerAdClicked()
            }

            override fun onADLeftApplication() {
              mHandler?.onBannerAdLeftApplication()
            }

            override fun onADOpenOverlay() {
              mHandler?.onBannerAdOpenOverlay()
            }

            override fun onADCloseOverlay() {
              mHandler?.onBannerAdCloseOverlay()
            }
          }
        )
        // 如果有style，直接应用，不需要改写
        if (json.containsKey("style")) {
          // The style is applied before the view is added, so the first layout already uses its
          // gravity and margins.
          val styleJson = json.getJSONObject("style")
          _setBannerStyle(styleJson)
        }
        // Without an activity in GdtConfigsV2 the view is created but not added to any layout.
        if (mActivity != null) {
          mActivity.addContentView(banner, bannerLayoutParamas)
        }
    }
  }

  private fun _setBannerStyle(style: JSONObject) {
    // fastjson's getInteger returns null for a missing key, and that null decides the branch
    // below.
    val y = style.getInteger("y")
    val top = style.getInteger("top")

    // y wins over top: {"y":50,"top":10} pins the banner to the bottom with bottomMargin 50 and
    // ignores top. Margins from earlier calls are not reset, so switching from y to top keeps the
    // old bottomMargin.
    if (y != null) {
      bannerLayoutParamas.gravity = Gravity.BOTTOM
      // 例如：设置 y 参数为 > 0 的 dimension，代表使广告条向上移动，反之< 0代表着意味着广告条向下移动
      bannerLayoutParamas.bottomMargin = y
    } else if (top != null) {
        // Reached only when y is absent and top is present; if neither is given, the params stay
        // unchanged.
        bannerLayoutParamas.gravity = Gravity.TOP
        bannerLayoutParamas.topMargin = top
    }
  }
}
