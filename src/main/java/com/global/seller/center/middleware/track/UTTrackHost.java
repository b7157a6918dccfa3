package com.global.seller.center.middleware.track;

/**
 * 自动打点、手动打点定义的宿主
 */
public interface UTTrackHost {
    /**
     * 返回自定义的页面名称
     */
    public String getUTPageName();
}
