package com.alibaba.triver.inside.impl;

import com.alibaba.ariver.mtop.monitor.RVCountDispatcher;
import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.log.LogHelper;

/** Hands each gateway call count (its kind and time) to the app's log. */
public class GarberoCountDispatcher extends RVCountDispatcher {
    @Override
    public void dispatch(Object countInfo) {
        LogHelper.info("RVCountDispatcher", "count " + JSON.toJSONString(countInfo));
    }
}
