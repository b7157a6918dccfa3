package com.taobao.qianniu.qap;

import android.app.Application;

import app.context.AppContext2;

/**
 * Entry of the plugin (QAP) platform as the app calls it: {@link #b()} the host application,
 * {@link #d()} the plugin app manager (a stand-in: the mini-app engine is not in this build).
 */
public class QAP {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    /** The host application: the one given to init, else the app's. */
    public static Application b() {
        return application != null ? application : AppContext2.getApplication();
    }

    public static QAPAppManager d() {
        return QAPAppManager.getInstance();
    }
}
