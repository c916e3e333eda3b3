package com.dravitia.bridge

import android.app.Activity

/**
 * 广告SDK抽象接口
 */
interface AdvertProvider {
    /**
     * 初始化adverter暴露给使用者的配置项
     */
    fun init(activity: Activity, data: RefreshParams?)

    /**
     * 设置ev事件代理
     */
    fun setAdverEventsHandler(handler: AdvertListener)

    /**
     * 日志tag
     */
    val TAG: String;
}
