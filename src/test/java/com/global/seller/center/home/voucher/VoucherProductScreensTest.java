/*
 * Opens the voucher product manager by its navigation route, with the extras a voucher editor
 * passes, including two SKU ids. It then presses the manager's submit button and checks that the
 * add screen is launched with the same ids. Each screen is built from the intent its predecessor
 * queued, because Robolectric records started activities without launching them. tearDown clears
 * the message kit's singleton login adapter so later tests start without it.
 */
package com.global.seller.center.home.voucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.global.seller.center.home.voucher.model.VoucherSelectProductModel;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import config.NavConfig;

/**
 * The voucher's product list opens from its page address with the voucher's products, and its
 * button opens the product picker with those products chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherProductScreensTest {

    @After
    public void tearDown() {
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    @Test
    public void productListOpensThePickerWithTheVouchersProducts() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // As the voucher editor opens it for a voucher that has products.
        Dragon.navigation(host, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
                        .path("/voucher/product/manager"))
                .thenExtra()
                .putString("data_model", VoucherSelectProductModel.class.getName())
                .putBoolean("hide_item_select_box", true)
                .putStringArrayList(VoucherProductManagerActivity.KEY_SKU_IDS, new ArrayList<>(Arrays.asList("11", "12")))
                .startForResult(1);
        // The shadow returns the intent that startForResult queued. Null would mean the route
        // started nothing.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(VoucherProductManagerActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with the routed intent, so the manager reads the
        // same extras the route put.
        VoucherProductManagerActivity manager = Robolectric.buildActivity(VoucherProductManagerActivity.class, intent).setup().get();

        manager.findViewById(R.id.select_product_submit_bt).performClick();
        Intent add = shadowOf(manager).getNextStartedActivity();
        assertNotNull(add);
        assertEquals(VoucherProductAddActivity.class.getName(), add.getComponent().getClassName());
        // List equality checks both ids and their order.
        assertEquals(Arrays.asList("11", "12"), add.getStringArrayListExtra(VoucherProductManagerActivity.KEY_SKU_IDS));
        VoucherProductAddActivity picker = Robolectric.buildActivity(VoucherProductAddActivity.class, add).setup().get();
        // isFinishing stays false only if the picker did not finish itself while being created,
        // started and resumed with those ids.
        assertFalse(picker.isFinishing());
    }
}
