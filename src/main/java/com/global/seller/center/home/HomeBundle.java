/*
 * Hooks the home module into the app's bundle lifecycle. On app creation it adds an order-return
 * interceptor to Dragon's request configuration. On login, and on init task 4, it calls
 * HomepageUtils.checkNewHomeTools. On init task 5 it submits a background runnable that hands six
 * home page API names to NetUtil.loadFromCache. Each of these login-dependent steps first looks up
 * ISessionService and requires isLogin to be true; the bundle keeps no state of its own.
 */
package com.global.seller.center.home;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.WidgetEntityModel;
import com.global.seller.center.foundation.session.RequestParamsBuilder;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.kit.cache.JsonConvert;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.foundation.router.service.login.ISessionService;

import app.bundle.BaseBundle;
import app.task3.TaskExecutor2;
import service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页模块的bundle
 */
public class HomeBundle extends BaseBundle {
    @Override
    public void attachBaseContext() {
    }

    @Override
    public void onAppCreate() {
        // Registered once per app creation, so every request made through Dragon afterwards passes
        // through this interceptor.
        Dragon.configuration().
                addRequestInterceptor(new OrderReturnInterceptor());
    }

    @Override
    public void onLogin(String userId) {
        super.onLogin(userId);
        // A missing session service or a logged-out session skips the tools check, while
        // super.onLogin still runs first.
        ISessionService service = ServiceLocator.getInstance().getService(ISessionService.class);
        if (null != service && service.isLogin()) {
            HomepageUtils.checkNewHomeTools();
        }
    }

    @Override
    public String getName() {
        return "HomeBundle";
    }

    @Override
    public void onTaskInit(int task) {
        super.onTaskInit(task);
        // Only task numbers 5 and 4 do extra work here; any other number reaches super.onTaskInit
        // alone.
        if (task == 5) {
            ISessionService service = ServiceLocator.
                    getInstance().getService(ISessionService.class);
            if (null != service && service.isLogin()) {
                preLoad();
            }
        } else if (task == 4) {
            ISessionService service = ServiceLocator.
                    getInstance().getService(ISessionService.class);
            if (null != service && service.isLogin()) {
                HomepageUtils.checkNewHomeTools();
            }
        }
    }

    private void preLoad() {
        // The preload runs on TaskExecutor2 under the name "preLoad" rather than on the thread
        // that delivered the init task.
        TaskExecutor2.getInstance().submitNamedRunnable(new Runnable() {
            @Override
            public void run() {
                // The loop below picks parameters and the converter by index, so this order
                // matters: index 0 is the homepage render call, and indexes 1 and 5 are the
                // dashboard and plugins calls.
                List<String> apis = new ArrayList<>(6);
                apis.add("mtop.lazada.global.merchant.app.homepage");
                apis.add("mtop.global.merchant.mobile.homepage.dashboard");
                apis.add("mtop.lazada.lsms.growthcenter.topchallenges.get");
                apis.add("mtop.lazada.lsms.index.widgets.get");
                apis.add("mtop.lazada.lsms.campaign.banner.list");
                apis.add("mtop.global.merchant.mobile.homepage.plugins");

                // Turns a cached JSON string into a WidgetEntityModel; a null string, or a parse
                // exception (whose stack trace is printed), yields null.
                JsonConvert notificationBarConvert = new JsonConvert<WidgetEntityModel>() {
                    @Override
                    public WidgetEntityModel convert(String json) {
                        if (json != null) {
                            try {
                                return JSON.parseObject(json, WidgetEntityModel.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }
                };
                for (int i = 0, size = apis.size(); i < size; i++) {
                    Map<String, String> params = null;
                    // Index 0 gets a map holding bizName run through RequestParamsBuilder. Indexes
                    // 1 and 5 get the builder's output for a null map. Indexes 2, 3 and 4 keep
                    // params as null.
                    if (i == 0) {
                        Map<String, String> map = new HashMap<>();
                        map.put("bizName","lazada.seller.app.home.page.render");
                        params = RequestParamsBuilder.buildParams(map);
                    } if (i == 1 || i == 5) {
                        params = RequestParamsBuilder.buildParams(null);
                    }
                    // Only the first API gets the WidgetEntityModel converter; the other five pass
                    // null for it.
                    NetUtil.loadFromCache(apis.get(i),params,null,i == 0 ? notificationBarConvert : null);
                    new StringBuilder().append("preload: ").append(apis.get(i));
                }
            }
        }, "preLoad", true);
    }
}
