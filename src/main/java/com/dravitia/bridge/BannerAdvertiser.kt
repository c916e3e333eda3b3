package com.dravitia.bridge

import com.alibaba.fastjson.JSONObject

/**
 * 3方广告sdk接口
 */
interface BannerAdvertiser {
    /** 加载BannerAd广告。
     *
     * @param params 广告配置信息. Banner 广告加载失败, 更多详情请见 """回调监听"""
     *
     */
    fun loadBanner(params: AdRequest)
    fun setBannerListener()
    /**
     * 销毁Banner广告
     */
    fun destroyBanner()
    /**
     * 设置Banner广告可见性
     */
    fun setBannerAdvertVisibility(params: BannerVisibility)

    // 刷新配置
    fun setRefresh(params: RefreshParams)

    /**
     * The GDT implementation ignores a null style and any style sent before a banner exists.
     */
    fun setBannerStyle(data: JSONObject?)
}
