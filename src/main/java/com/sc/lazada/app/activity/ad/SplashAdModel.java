/*
 * Requests the splash ad list from the "mtop.alibaba.iopmeta.ad.my.get" API, sending the screen
 * size, and lets an AdMtopListener built around the caller's callback parse the reply. The API and
 * params setters ignore their input, and loadData ignores its refresh flag.
 */
package com.sc.lazada.app.activity.ad;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.RequestParamsBuilder;
import com.global.seller.center.middleware.kit.utils.BooleanStringUtils;
import com.global.seller.center.middleware.kit.utils.ScreenUtils;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.OnLazadaMtopCallback;
import com.global.seller.center.middleware.ui.view.widget.IModel;
import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.Map;

public class SplashAdModel implements IModel {
    public AdMtopListener listener;

    public SplashAdModel(OnLazadaMtopCallback callback) {
        this.listener = new AdMtopListener(callback);
    }

    @Override
    public void setMtopApi(String api) {
    }

    @Override
    public void setMtopParams(String params) {
    }

    @Override
    public void loadData(boolean refresh) {
        // When this string resource reads as false, no request is sent and the callback is never
        // invoked.
        String enableSplash = AppContext2.getContext().getString(R.string.enable_splash_ad);
        if (BooleanStringUtils.isFalseString(enableSplash)) {
            LogHelper.info("no master id");
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Concatenating with "" turns each pixel size into decimal text.
        params.put("width", "" + ScreenUtils.getScreenWidth());
        params.put("height", "" + ScreenUtils.getScreenHeight());
        NetUtil.postDefaultMap("mtop.alibaba.iopmeta.ad.my.get", RequestParamsBuilder.buildParams(params), listener);
    }
}
