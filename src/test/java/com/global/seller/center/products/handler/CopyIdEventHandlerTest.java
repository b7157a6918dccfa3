package com.global.seller.center.products.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The product card's "copyId" event puts the product id on the clipboard; other event types copy nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CopyIdEventHandlerTest {

    @Test
    public void copyIdEventCopiesTheId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DXRuntimeContext dx = new DXRuntimeContext(activity, null, null, null, null, false);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        JSONObject payload = new JSONObject();
        payload.put("id", "P-77");
        CopyIdEventHandler handler = new CopyIdEventHandler();

        handler.handleEvent(new DXEvent(), new Object[]{"share", payload}, dx);
        assertFalse(clipboard.hasPrimaryClip());

        handler.handleEvent(new DXEvent(), new Object[]{"copyId", payload}, dx);
        assertEquals("P-77", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
