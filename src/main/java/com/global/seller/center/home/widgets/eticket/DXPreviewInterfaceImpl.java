/*
 * Hooks into the template preview activity so that, once its engine has been initialized, an
 * OpenUrlEventHandler is attached to that engine under a fixed long key.
 */
package com.global.seller.center.home.widgets.eticket;

import app.pelrito.OpenUrlEventHandler;

import com.taobao.android.dinamicx.o0_2;
import com.taobao.android.preview.DXTemplatePreviewActivity;

public class DXPreviewInterfaceImpl implements DXTemplatePreviewActivity.DXPreviewInterface {
    @Override
    public void previewEngineDidInitialized(o0_2 engine) {
        // register the event handler under its event id
        engine.p(5176777946386787820L, new OpenUrlEventHandler());
    }
}
