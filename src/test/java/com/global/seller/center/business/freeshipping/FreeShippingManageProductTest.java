/*
 * Follows the free-shipping picker's manage link from a plain activity using the navigation
 * builder, and resolves the intent it starts. The manage screen is then built from that same
 * intent, so it gets every extra the builder put in. On the manage screen one item is deleted and
 * the submit action is called directly. The test then reads the result code and the list of
 * deleted SKU strings from the finishing activity.
 */
package com.global.seller.center.business.freeshipping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.global.seller.center.business.freeshipping.freeshipping.FreeShippingManageProductActivity;
import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingDetailResponse;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.view.productview.dto.CommonSelectProductItemData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.module.business.promotion.shipping.freeshipping.edit.action.FreeShippingRequestCodes;
import app.startup.AppDelegate;
import config.AppConfigImpl;

/** The product picker's manage link opens the manage screen, whose done hands the removed SKUs back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FreeShippingManageProductTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigImpl config = new AppConfigImpl();
        AppConfigManager.getInstance().setAppConfig(config);
        AppConfigManager.getInstance().setMtopConfig(config);
        // Scheme and host match the link built below, so the navigation resolves to this app's
        // manage screen.
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
    }

    @Test
    public void doneHandsTheRemovedSkusBack() {
        FreeShippingDetailResponse current = new FreeShippingDetailResponse();
        // Each SKU string joins a product id and a SKU id with a hyphen; the removed item below,
        // product 12 and SKU 34, becomes 12-34.
        current.skuIds = new ArrayList<>(Arrays.asList("12-34", "56-78"));
        // A bare activity launches the link, because only the intent it starts is read afterwards.
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        // Besides the current promotion, the link carries a model class name, an empty data_new
        // list and two true flags, and starts for a result with the manage request code.
        Dragon.navigation(picker, NavUri.get().scheme("shopseller").host("com.shop.sellercenter")
                        .path("/freeshipping/manage_product"))
                .thenExtra()
                .putString("data_model", "com.global.seller.center.business.freeshipping.freeshipping.model.FreeShippingSelectProductModel")
                .putSerializable("data_current", current)
                .putSerializable("data_new", new ArrayList<String>())
                .putBoolean("hide_item_select_box", true)
                .putBoolean("hide_search_line", true)
                .startForResult(FreeShippingRequestCodes.REQUEST_CODE_MANAGE_PRODUCT);
        // Resolved through the package manager, so the check holds however the link names its
        // target.
        Intent started = shadowOf(picker).getNextStartedActivity();
        assertEquals(FreeShippingManageProductActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0).activityInfo.name);

        ActivityController<FreeShippingManageProductActivity> controller = Robolectric.buildActivity(FreeShippingManageProductActivity.class, started);
        // The theme goes on before setup, so the layouts inflated during create get an AppCompat
        // theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        FreeShippingManageProductActivity manage = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        CommonSelectProductItemData removed = new CommonSelectProductItemData();
        removed.productId = "12";
        removed.skuId = "34";
        // Deletes position 0 as product 12, SKU 34, which matches the first current SKU, 12-34.
        manage.deleteItem(0, removed);
        // After one deletion, submitting must finish the screen with the delete result code and
        // the removed SKUs under delete_sku.
        manage.doActionSubmit();
        assertTrue(manage.isFinishing());
        assertEquals(FreeShippingRequestCodes.RESULT_CODE_DELETE, shadowOf(manage).getResultCode());
        // Unchecked cast: the serialized extra is read back as a list of SKU strings.
        List<String> deleted = (List<String>) shadowOf(manage).getResultIntent().getSerializableExtra("delete_sku");
        assertEquals(Arrays.asList("12-34"), deleted);
    }
}
