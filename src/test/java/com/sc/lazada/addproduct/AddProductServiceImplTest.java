/*
 * Checks that the IAddProductService implementation found through ServiceLocator loads quick-edit
 * data for a product and shows QuickEditStockDialog or QuickEditPriceDialog. Each test writes the
 * render response as "<api>.json" into a temporary folder named by the "gateway.responses.dir"
 * property. It then calls the service on an AppCompat host activity and polls the main looper
 * until the newest dialog is of the expected type. Both dialogs keep a static flag saying they are
 * shown, and setUp and tearDown clear both flags.
 */
package com.sc.lazada.addproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.addproduct.api.IAddProductService;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.sc.lazada.addproduct.view.QuickEditPriceDialog;
import com.sc.lazada.addproduct.view.QuickEditStockDialog;
import com.shop.sellercenter.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddProductServiceImplTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    /**
     * Sets up the context, app interface and Mtop configuration that the service's request needs,
     * and points the response lookup at this test's folder.
     */
    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // These static flags survive between tests. Left true, they could stop the next test's
        // dialog from opening, so they start false.
        QuickEditStockDialog.showing = false;
        QuickEditPriceDialog.isDialogShowing = false;
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
        // Clears the property and the flags again so later test classes see neither.
        QuickEditStockDialog.showing = false;
        QuickEditPriceDialog.isDialogShowing = false;
    }

    /**
     * Tries up to 100 rounds of 50 ms, about 5 seconds, idling the main looper each time so
     * callbacks from the response can run. On timeout it returns without failing, and the
     * assertions that follow report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The product list's stock action asks the service it looks up for the quick stock editor. */
    @Test
    public void quickEditStockShowsTheStockEditorWithTheSkusItReturned() throws Exception {
        String api = "mtop.lazada.merchant.product.quick.stock.render";
        // The stock response has the title "Edit stock" and a single SKU, so the dialog should
        // hold that title and a one-entry sku list.
        Files.write(new File(gateway.getRoot(), api + ".json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"title\":\"Edit stock\","
                        + "\"value\":{\"itemId\":\"77\",\"sku\":[{\"skuId\":\"1\",\"stock\":\"3\"}]}}}}")
                        .getBytes(StandardCharsets.UTF_8));
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // Host for the dialog, built with an AppCompat theme set before setup() like the screen
        // tests.
        AppCompatActivity host = controller.setup().get();
        JSONObject params = new JSONObject();
        params.put("itemId", "77");

        // The implementation is looked up by interface, so this also checks that the service is
        // registered with ServiceLocator.
        ServiceLocator.getInstance().getService(IAddProductService.class).quickEditStock(host, api, params);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof QuickEditStockDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof QuickEditStockDialog);
        assertEquals("Edit stock", ((QuickEditStockDialog) dialog).title);
        assertEquals(1, ((QuickEditStockDialog) dialog).skuList.size());
    }

    /** The add-product service's quick price editor shows a row per SKU the price request returned. */
    @Test
    public void quickEditPriceListsARowPerSku() throws Exception {
        String api = "mtop.lazada.merchant.product.quick.price.render";
        // The price response has no title and two SKUs, "1" and "2", so two rows are expected.
        Files.write(new File(gateway.getRoot(), api + ".json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"value\":{\"itemId\":\"77\","
                        + "\"sku\":[{\"skuId\":\"1\",\"price\":\"10\"},{\"skuId\":\"2\",\"price\":\"12\"}]}}}}")
                        .getBytes(StandardCharsets.UTF_8));
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AppCompatActivity host = controller.setup().get();
        JSONObject params = new JSONObject();
        params.put("itemId", "77");

        ServiceLocator.getInstance().getService(IAddProductService.class).quickEditPrice(host, api, params);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof QuickEditPriceDialog);

        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // The dialog's RecyclerView gets no row views until it is measured and laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
    }
}
