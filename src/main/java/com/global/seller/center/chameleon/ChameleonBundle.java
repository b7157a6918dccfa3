/*
 * Runs the shared Chameleon initialization when the app is created; the other lifecycle hook does
 * nothing.
 */
package com.global.seller.center.chameleon;

import app.bundle.BaseBundle;

/**
 * 在应用创建时初始化 Chameleon
 *
 */
public class ChameleonBundle extends BaseBundle {

    public ChameleonBundle() {
        super();
    }

    @Override
    public void onAppCreate() {
        // The same guarded start that every Chameleon constructor calls, so whichever runs first
        // does the work.
        ChameleonInitializer.start();
    }

    @Override
    public void attachBaseContext() {
    }

    @Override
    public String getName() {
        return "ChameleonBundle";
    }

}
