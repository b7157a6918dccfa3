/*
 * Opens the Facebook page-choice screen through the share service's choosePublishPage and checks
 * its first state. The "none" row is chosen, and with no access token set the screen starts the
 * Facebook SDK's login activity. Besides the AppContext2 statics the other share tests fill, setUp
 * also sets a scheme and host. tearDown clears the message kit's login adapter.
 */
package com.sc.lazada.share.facebook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.context.AppContext2;

import com.global.seller.center.foundation.router.service.share.IShareService;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.sc.lazada.share.facebook.FacebookMgr;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import service.ServiceLocator;

import org.junit.After;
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
public class FacebookSharePageActivityTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        // Scheme and host are filled before choosePublishPage runs, so anything built from
        // AppContext2 during the call sees them.
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
    }

    @After
    public void tearDown() {
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    /** The share service's page choice ("/facebook_pagelist") opens with no page chosen and logs in first. */
    @Test
    public void pageListOpensWithNoPageChosen() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // SOURCE_DEFAULT is passed as the source; the test checks only that the started intent
        // targets FacebookSharePageActivity.
        ServiceLocator.getInstance().getService(IShareService.class).choosePublishPage(launcher, FacebookMgr.SOURCE_DEFAULT);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FacebookSharePageActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<FacebookSharePageActivity> controller = Robolectric.buildActivity(FacebookSharePageActivity.class, started);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        FacebookSharePageActivity activity = controller.setup().get();
        // Idling the main looper runs work queued during setup before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();

        // With login pending the screen stays open; it does not finish itself for want of a token.
        assertFalse(activity.isFinishing());
        // tv_name and iv_check are looked up inside view_none rather than the whole activity, so
        // they match that row's own children.
        View none = activity.findViewById(R.id.view_none);
        assertEquals(activity.getString(R.string.lazada_light_publish_page_list_none),
                ((TextView) none.findViewById(R.id.tv_name)).getText().toString());
        // A visible check mark on the none row means no page is chosen when the screen opens.
        assertEquals(View.VISIBLE, none.findViewById(R.id.iv_check).getVisibility());
        // Not logged in to Facebook: its login screen is asked for first.
        assertEquals("com.facebook.FacebookActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
