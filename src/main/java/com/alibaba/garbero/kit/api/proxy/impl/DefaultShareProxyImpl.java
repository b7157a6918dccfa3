/*
 * A default share handler whose share method has an empty body: nothing is shown or sent, and the
 * listener is never called.
 */
package com.alibaba.garbero.kit.api.proxy.impl;

import android.content.Context;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IShareProxy;

/**
 * 分享Proxy的默认实现
 */
public class DefaultShareProxyImpl implements IShareProxy{

    @Override
    public void share(Context context, Page page, ShareContent2 shareContent, IShareListener shareListener) {

    }

}
