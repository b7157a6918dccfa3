package com.alibaba.triver.inside.impl;

import android.content.Context;

import com.alibaba.garbero.kit.api.proxy.IUserTrackProxy;
import com.ta.utdid2.device.UTDevice;

import java.util.Map;

import tracking.AnalyticsTracker;

/** The mini-apps' user tracking, on the app's analytics: a control hit is a click on the mini-app page. */
public class UserTrackProxyImpl implements IUserTrackProxy {
    @Override
    public void controlHit(String name, Map<String, String> args) {
        AnalyticsTracker.commitClickWithArgs("Page_miniapp", name, args);
    }

    @Override
    public String getUtdid(Object context) {
        return context instanceof Context ? UTDevice.getUtdid((Context) context) : null;
    }
}
