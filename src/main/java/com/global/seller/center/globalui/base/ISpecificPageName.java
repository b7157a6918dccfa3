package com.global.seller.center.globalui.base;

/**
 * 业务页面和特定固定埋点名字关联
 */
public interface ISpecificPageName {

    /**
     * 获取当前页面固化的埋点页面名字
     */
    String obtainSpecificPage();
}
