/*
 * Checks that the violationDetails action on an open product list shows a ProductSuspendedDialog
 * listing every reject reason from the operation render answer. The action goes through
 * DXGmProductsMainActionEventHandler. The canned answer in a temporary gateway folder has two
 * reasons, and the second has no suggestion. The test lays out the dialog's list itself, then
 * checks that the product name heads only the first row and that a missing suggestion hides its
 * view.
 */
package com.global.seller.center.products.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import io.reactivex.plugins.RxJavaPlugins;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.global.seller.center.products.ProductListActivity;
import com.global.seller.center.products.beans.ActionBean;
import com.global.seller.center.products.beans.ProductBean;
import com.global.seller.center.products.widget.ProductSuspendedDialog;
import com.shop.sellercenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A product row's violation details action, on the product list, shows the gateway's reasons in the suspended dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViolationDetailsTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        RxJavaPlugins.setErrorHandler(e -> { });
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
        RxJavaPlugins.reset();
    }

    @Test
    public void violationDetailsListsEachReasonUnderTheProduct() throws Exception {
        // Only data.data.value.rejectReason is supplied; the answer carries no ret field.
        Files.write(new File(gateway.getRoot(), "mtop.lazada.merchant.product.app.manager.operation.render.json").toPath(),
                ("{\"data\":{\"data\":{\"value\":{\"rejectReason\":["
                        + "{\"violationDetail\":\"Blurry main image\",\"suggestion\":\"Upload a sharp image\"},"
                        + "{\"violationDetail\":\"Wrong category\"}]}}}}").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("shopseller://com.shop.sellercenter/products/home"))
                .setClass(RuntimeEnvironment.getApplication(), ProductListActivity.class);
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        // The action and product are built by hand as a list row would supply them; the action's
        // name selects the violation details path.
        ActionBean action = new ActionBean();
        action.name = "violationDetails";
        ProductBean product = new ProductBean();
        product.id = "1001";
        product.title = "Cotton shirt";
        product.tab = "online";
        product.subTab = "qc_rejected";

        // The list activity serves as the context; the idle runs whatever the handler posted,
        // including showing the dialog.
        new DXGmProductsMainActionEventHandler().handleAction(list, action, product);
        shadowOf(Looper.getMainLooper()).idle();

        // ShadowDialog reports the most recently shown dialog in the process.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProductSuspendedDialog);
        RecyclerView reasons = dialog.findViewById(R.id.recycler_view);
        // Measures at exactly 1080 px wide with the height unspecified, then lays out 1080x1920 so
        // the recycler binds its rows without a real window.
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        reasons.layout(0, 0, 1080, 1920);
        // One row per reject reason.
        assertEquals(2, reasons.getChildCount());
        View first = reasons.getChildAt(0);
        assertEquals("Cotton shirt", ((TextView) first.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("Blurry main image", ((TextView) first.findViewById(R.id.tv_reason)).getText().toString());
        assertEquals("Upload a sharp image", ((TextView) first.findViewById(R.id.tv_suggestion)).getText().toString());
        View second = reasons.getChildAt(1);
        // The product name appears only above the first reason.
        assertEquals(View.GONE, second.findViewById(R.id.tv_product_name).getVisibility());
        assertEquals("Wrong category", ((TextView) second.findViewById(R.id.tv_reason)).getText().toString());
        // A reason without a suggestion hides the suggestion view instead of showing it empty.
        assertEquals(View.GONE, second.findViewById(R.id.tv_suggestion).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ly_edit_product).getVisibility());
    }
}
