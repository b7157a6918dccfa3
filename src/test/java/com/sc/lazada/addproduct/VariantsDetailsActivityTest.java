/*
 * Opens VariantsDetailsActivity through its own static startActivity helper with a list of
 * SkuData, then checks three things: the save rule, bulk editing through
 * ManageAllPriceStockDialog, and the row list. The open helper takes the Intent that the launcher
 * recorded and builds the activity from it, so each test sees the extras exactly as the helper
 * packs them. Input SKUs are written through price and quantity, while the tests read back
 * skuPrice and stock from the activity's skuList.
 */
package com.sc.lazada.addproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.sc.lazada.addproduct.bean.SkuData;
import com.shop.sellercenter.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VariantsDetailsActivityTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // Unlike the other test classes here, this setUp also gives AppContext2 a scheme and a
        // host.
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
    }

    /**
     * Builds a SkuData with only an id, price and quantity. For example, sku(2, null, "1") gives a
     * SKU with no price, which is the case the save test relies on.
     */
    private static SkuData sku(long id, String price, String quantity) {
        SkuData data = new SkuData();
        data.skuId = id;
        data.price = price;
        data.quantity = quantity;
        return data;
    }

    /** As the variation layout's "edit price and stock" opens it. */
    private static VariantsDetailsActivity open(SkuData... skus) {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // The remaining arguments are passed as false, null and null.
        VariantsDetailsActivity.startActivity(launcher, Arrays.asList(skus), false, null, null);
        // Robolectric records started activities rather than launching them. The class-name check
        // fails the test early if the helper targets another screen.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(VariantsDetailsActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<VariantsDetailsActivity> controller =
                Robolectric.buildActivity(VariantsDetailsActivity.class, started);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        VariantsDetailsActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aSkuWithoutAPriceKeepsTheVariantsFromBeingSaved() {
        // The second SKU has a null price and the first has 12.5.
        VariantsDetailsActivity activity = open(sku(1, "12.5", "3"), sku(2, null, "1"));

        assertEquals(2, activity.skuList.size());
        // Because one SKU has no price, isSavable is expected to be false.
        assertFalse(activity.isSavable());

        // Setting skuPrice to "9" on the list entry itself is enough to make the list savable.
        // Clicking save then finishes the activity.
        activity.skuList.get(1).skuPrice = "9";
        assertTrue(activity.isSavable());
        activity.saveButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bulkEditSetsEveryValidSkusPriceAndStock() {
        VariantsDetailsActivity activity = open(sku(1, "12.5", "3"), sku(2, "8", "1"));
        // Marking SKU 2 invalid is what the bulk edit must respect: its price of 8 is expected to
        // stay unchanged.
        activity.skuList.get(1).invalid = true;

        activity.findViewById(R.id.tv_bulk_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The bulk-edit dialog is fetched as the latest dialog Robolectric saw shown, which is why
        // the looper is idled first.
        ManageAllPriceStockDialog dialog = (ManageAllPriceStockDialog) ShadowDialog.getLatestDialog();
        // The RecyclerView is measured and laid out at 1080x1920 by hand so that its rows are
        // bound and getChildAt(0) returns one.
        dialog.recyclerView.measure(0, 0);
        dialog.recyclerView.layout(0, 0, 1080, 1920);
        // The price goes in through the dialog's data while the stock is typed into the first
        // row's EditText, so both routes into the dialog are used.
        dialog.getData().skuPrice = "20";
        ((EditText) dialog.recyclerView.getChildAt(0).findViewById(R.id.et_edit_price_stock)).setText("7");
        // After saving, SKU 1 gets price 20 and stock 7, while invalid SKU 2 keeps price 8.
        dialog.onSaveClicked();

        assertEquals("20", activity.skuList.get(0).skuPrice);
        assertEquals("7", activity.skuList.get(0).stock);
        assertEquals("8", activity.skuList.get(1).skuPrice);
    }

    @Test
    public void listsARowPerSku() {
        VariantsDetailsActivity activity = open(sku(1, "12.5", "3"), sku(2, "8", "1"));

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list is laid out by hand before counting, so two SKUs must give two child rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
    }
}
