package com.sc.lazada.addproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.sc.lazada.addproduct.helper.ProductSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddProductActivityTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
    }

    /** As the share result page's "add product" opens it, by its route. */
    private static AddProductActivity open(String key, String value) {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.Navigation nav = ServiceLocator.getInstance().build("/lightpublish/presentSemi");
        if (key != null) {
            nav.withString(key, value);
        }
        nav.navigation(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AddProductActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<AddProductActivity> controller = Robolectric.buildActivity(AddProductActivity.class, started);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AddProductActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void opensAsANewProductWithoutIds() {
        AddProductActivity activity = open(null, null);

        assertFalse(activity.isFinishing());
        assertEquals(ProductSource.ADD_PRODUCT, activity.mSource);
    }

    @Test
    public void aProductIdOpensItForEditing() {
        AddProductActivity activity = open("productId", "1001");

        assertEquals(ProductSource.EDIT_PRODUCT, activity.mSource);
    }
}
