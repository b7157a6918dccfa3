package com.global.seller.center.home.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.global.seller.center.business.dynamic.framework.base.IWidget;

/**
 * 首页模块服务接口
 */
public interface IHomeConponentService extends IProvider {

    /**
     * 创建主页TitleBar
     */
    IWidget createTitleBarWidget(Context context);
}
