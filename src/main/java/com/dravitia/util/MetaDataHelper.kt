package com.dravitia.util

import android.app.Activity
import android.content.pm.PackageManager

object MetaDataHelper {
    /**
     * readMetaData.
     *
     * @param key 元数据键名，读取时加上 com.dravitia.gleesdk.GleeActivity. 前缀
     * @return 元数据值，读取失败时返回 null
     * @description 从应用的元数据获取配置
     */
    fun getMetaData(activity: Activity, key: String): String? {
        var value: String? = null
        try {
            val appInfo = activity.packageManager.getApplicationInfo(
                activity.packageName,
                PackageManager.GET_META_DATA
            )
            // Key is prefixed, e.g. "SDK_GDT_ADVERT_APPID" reads
            // "com.dravitia.gleesdk.GleeActivity.SDK_GDT_ADVERT_APPID".
            val config = appInfo.metaData.getString("com.dravitia.gleesdk.GleeActivity.$key")
            if (config != null) {
                value = config
            }
        } catch (e: Exception) {
            // Missing package info or an app with no meta-data bundle lands here, so the result is
            // null.
            e.printStackTrace()
        }
        return value
    }
}
