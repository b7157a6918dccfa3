/*
 * Registers a bundle named MeBundle whose context-attach and app-create hooks do nothing.
 */
package com.sc.lazada.me;

import app.bundle.BaseBundle;

public class MeBundle extends BaseBundle {

    @Override
    public void attachBaseContext() {

    }

    @Override
    public void onAppCreate() {

    }

    @Override
    public String getName() {
        return "MeBundle";
    }
}
