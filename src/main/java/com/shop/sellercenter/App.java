/*
 * Application subclass that, after the base context is attached, registers one AppConfigImpl
 * instance with AppConfigManager for five configuration roles and then initialises LazGlobal with
 * the application.
 */
package com.shop.sellercenter;

import android.content.Context;

import com.zalnotra.android.common.LazGlobal;

import config.AppConfigImpl;
import app.config2.AppConfigManager;

public class App extends com.sc.lazada.app.App {

    @Override
    public void onPreAttachBaseContext(Context base) {
        super.onPreAttachBaseContext(base);
    }

    @Override
    public void onAfterAttachBaseContext(Context base) {
        super.onAfterAttachBaseContext(base);
        // A single instance fills the app, QAP, MTOP, ACCS and message configuration slots.
        AppConfigImpl appConfig = new AppConfigImpl();
        //AppConfig
        AppConfigManager.getInstance().setAppConfig(appConfig);

        //QAPConfig
        AppConfigManager.getInstance().setQapConfig(appConfig);

        //MTOPConfig
        AppConfigManager.getInstance().setMtopConfig(appConfig);

        //ACCSConfig
        AppConfigManager.getInstance().setAccsConfig(appConfig);

        //IMConfig
        AppConfigManager.getInstance().setMessageConfig(appConfig);


        // Runs only after all five configurations are registered.
        LazGlobal.init(this);
    }

}
