package com.sc.lazada.me.debug.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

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
public class RouterDebugActivityTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
    }

    @After
    public void tearDown() {
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    private static TextView row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return (TextView) list.getChildAt(position);
    }

    /** The debug menu's router list: its "Flutter" row opens FlutterTestActivity, whose rows navigate. */
    @Test
    public void flutterRowOpensTheFlutterListWhoseRowsNavigate() {
        ActivityController<RouterDebugActivity> controller = Robolectric.buildActivity(RouterDebugActivity.class).setup();
        RouterDebugActivity activity = controller.get();
        TextView flutter = row(activity.recyclerView, 0);
        assertEquals("Flutter", flutter.getText().toString());
        flutter.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlutterTestActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<FlutterTestActivity> flutterController = Robolectric.buildActivity(FlutterTestActivity.class, started).setup();
        FlutterTestActivity flutterList = flutterController.get();
        TextView orders = row((RecyclerView) flutterList.findViewById(R.id.recyclerView), 5);
        assertEquals("Orders", orders.getText().toString());
        orders.performClick();
        Intent opened = shadowOf(flutterList).getNextStartedActivity();
        assertNotNull(opened);
        // The navigator hands the app's "/flutter/..." links to the Flutter page by its own link.
        assertEquals("flutter:///orders/details", opened.getDataString());
        flutterController.pause().stop().destroy();
        controller.pause().stop().destroy();
    }
}
