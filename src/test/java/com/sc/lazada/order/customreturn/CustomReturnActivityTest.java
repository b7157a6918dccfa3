package com.sc.lazada.order.customreturn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;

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

    @Test
    public void returnsPageOpensItsSearchFromTheTitleBar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomReturnActivity.class);
        ActivityController<CustomReturnActivity> controller = Robolectric.buildActivity(CustomReturnActivity.class, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        CustomReturnActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup rightPanel = activity.findViewById(R.id.custom_return_title).findViewById(R.id.right_panel);
        rightPanel.getChildAt(0).performClick();

        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CustomReturnSearchActivity.class.getName(), search.getComponent().getClassName());
    }
}
