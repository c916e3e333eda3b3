package com.dravitia.bridge

/**
 * 广告代理层
 */
interface AdvertSdk :
    AdvertProvider,
    LifecycleListener,
    BannerAdvertiser,
    RewardedVideoAdvertiser
