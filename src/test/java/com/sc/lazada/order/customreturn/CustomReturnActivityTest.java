package com.sc.lazada.order.customreturn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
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
public class CustomReturnActivityTest {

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

    @Test
    public void returnsPageOpensItsSearchFromTheTitleBar() {
        // The home tools' returns entry opens it through the route "/customer_return/home".
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(launcher, NavUri.get().scheme("shopseller").host("com.shop.sellercenter")
                .path("/customer_return/home")).start();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CustomReturnActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CustomReturnActivity> controller = Robolectric.buildActivity(CustomReturnActivity.class, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        CustomReturnActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup rightPanel = activity.findViewById(R.id.custom_return_title).findViewById(R.id.right_panel);
        rightPanel.getChildAt(0).performClick();

        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CustomReturnSearchActivity.class.getName(), search.getComponent().getClassName());
        CustomReturnSearchActivity searchPage = Robolectric.buildActivity(CustomReturnSearchActivity.class, search).setup().get();
        searchPage.findViewById(R.id.custom_return_search_back).performClick();
        assertTrue(searchPage.isFinishing());
    }
}
