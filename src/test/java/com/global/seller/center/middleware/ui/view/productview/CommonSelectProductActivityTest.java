package com.global.seller.center.middleware.ui.view.productview;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonSelectProductActivityTest {

    /** The product picker (the base of the voucher and free-shipping pickers) opens with its list and search. */
    @Test
    public void opensWithItsProductListAndSearch() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.setApplication(app);
        AppContext2.setLoginInterface(new LoginInterfaceImpl());

        CommonSelectProductActivity activity = Robolectric.buildActivity(CommonSelectProductActivity.class,
                new Intent(app, CommonSelectProductActivity.class)).setup().get();

        assertNotNull(activity.findViewById(R.id.common_select_product_list_view));
        assertNotNull(activity.findViewById(R.id.select_product_search_input));
    }
}
