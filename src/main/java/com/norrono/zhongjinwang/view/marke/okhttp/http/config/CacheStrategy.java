package com.norrono.zhongjinwang.view.marke.okhttp.http.config;

/**
 * 缓存策略
 */

public enum  CacheStrategy {
    /**
     * 默认缓存策略
     */
    DEFAULT,

    /**
     * 强制使用网络
     */
    FORCE_NETWORK,

    /**
     * 强制使用缓存
     */
    FORCE_CACHE
}
