/*
 * Base view model for product pages rendered from DX templates. It fixes the app id and business
 * type every subclass reports and adds a navigation event handler. Subclasses supply the API,
 * root, key and page names.
 */
package com.global.seller.center.products.viewmodel;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.global.seller.center.dx.viewmodel.DXBasicViewModel;
import com.global.seller.center.router.api.INavigatorService;
import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;

import service.ServiceLocator;

/**
 * Description: dx模板通用VM
 */
public abstract class ProductBaseViewModel extends DXBasicViewModel {

    public ProductBaseViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * args[0] is the target URL; an empty URL does nothing. The optional args[1] goes through
     * String.valueOf, so null becomes "null", and is passed in a Bundle under "data".
     */
    public void navigate3(DXEvent event, Object[] args, DXRuntimeContext context) {
        String url = (String)args[0];
        if (!TextUtils.isEmpty(url)) {
            String data = "";
            if (args.length > 1) {
                data = String.valueOf(args[1]);
            }
            Bundle bundle = new Bundle();
            bundle.putString("data", data);
            ServiceLocator.getInstance().get(INavigatorService.class).navigate(context.e(), url, bundle);
        }
    }

    @Override
    public String getAppId() {
        return "lazada_seller";
    }

    @Override
    public String getBizType() {
        return "SellerProductManage";
    }
}
