/*
 * Opens PlRichEditorActivity the way the listing's highlights row does: with a RichText type, an
 * HTML text and the highlights biz type. Leaving through back must then set RESULT_OK and return
 * the same HTML under "text". setUp also gives AppContext2 a Handler on the main looper, so work
 * posted through it runs when that looper is idled.
 */
package com.sc.lazada.addproduct.bean.revamp.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlRichEditorActivityTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
    }

    /** As the listing's highlights row opens it: the text comes in and goes back on leaving. */
    @Test
    public void editorReturnsTheHtmlItWasOpenedWith() {
        // The type, text and bizType extras are all read from this Intent. BIZ_TYPE_HIGHLIGHTS is
        // the activity's own constant.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlRichEditorActivity.class)
                .putExtra("type", "RichText")
                .putExtra("text", "<p>Soft cotton</p>")
                .putExtra("bizType", PlRichEditorActivity.BIZ_TYPE_HIGHLIGHTS);
        ActivityController<PlRichEditorActivity> controller = Robolectric.buildActivity(PlRichEditorActivity.class, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        PlRichEditorActivity activity = controller.setup().get();

        // Back is the only way out that the test uses, and the result code and Intent are read
        // from the shadow afterwards.
        activity.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The text comes back unchanged, with the paragraph tags kept.
        assertEquals("<p>Soft cotton</p>", shadowOf(activity).getResultIntent().getStringExtra("text"));
    }
}
