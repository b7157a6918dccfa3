/*
 * Passes page requests from the bio web service to the app's navigator. openPage remembers the
 * "url" entry and opens it from the current activity. exitPage and exitSession close the shared
 * IPay web view delegate, and isPageAlreadyExisted always reports false.
 */
package com.zalnotra.android.ipay.service;

import android.text.TextUtils;

import com.alipay.mobile.security.bio.service.local.web.BioWebService;
import com.global.seller.center.container.zolo.IPayWebViewDelegate;
import com.global.seller.center.router.api.INavigatorService;

import app.context.AppContext2;
import service.ServiceLocator;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class WebServiceImpl extends BioWebService {
    public static WeakReference<IPayWebViewDelegate> sDelegate;
    private String mUrl;

    @Override
    public void exitPage(String url) {
        exitSession();
    }

    @Override
    public void exitSession() {

        // The delegate is closed only when the URL last passed to openPage contains "selfie";
        // before any openPage, mUrl is null and nothing happens.
        if(!TextUtils.isEmpty(mUrl) && mUrl.contains("selfie")) {
            if (sDelegate != null && sDelegate.get() != null) {
                sDelegate.get().finish();
            }
        }

    }

    @Override
    public void openPage(HashMap<String, Object> param) {
         mUrl = (String)param.get("url");
        ServiceLocator.getServiceManager().getService(INavigatorService.class).navigate(AppContext2.getCurrentActivity(), mUrl);
    }

    @Override
    public boolean isPageAlreadyExisted(String url) {
        return false;
    }


}
