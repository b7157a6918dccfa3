package com.global.seller.center.container;

import android.taobao.windvane.extra.uc.WVUCWebView;

import app.context.AppContext2;

/** Loads the UC web core again, after its module has been installed. */
public class UcCoreLoader {

    public static void reInitUcCore() {
        WVUCWebView.initUCCore(AppContext2.getContext());
    }
}
