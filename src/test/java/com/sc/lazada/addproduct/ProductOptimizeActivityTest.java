/*
 * Checks that the route "/lightpublish/optimize" with a productId starts ProductOptimizeActivity
 * and that its view model fills renderInfo from the render response. The response is written as
 * "<api>.json" into a temporary folder named by "gateway.responses.dir", wrapped by respond() in a
 * SUCCESS envelope. Because loading finishes asynchronously, the test polls the main looper until
 * the native data and its product id are both present.
 */
package com.sc.lazada.addproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.sc.lazada.addproduct.bean.NativeData;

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

import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductOptimizeActivityTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        // AppContext2 is given the same scheme and host that the other route tests pass to NavUri.
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
    }

    /**
     * Wraps data as {"ret":["SUCCESS::ok"],"data":...} and writes it to "<api>.json", so only the
     * data part needs writing at each call.
     */
    private void respond(String api, String data) throws Exception {
        Files.write(new File(gateway.getRoot(), api + ".json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Up to 100 rounds of 50 ms, idling the main looper each time. A timeout is reported by the
     * assertions that follow.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The product list's "optimize" opens it by its route, for one product. */
    @Test
    public void theProductToOptimizeIsRenderedFromItsEditData() throws Exception {
        // The model holds a global id and native data: productId "1001", a title list with one
        // entry (key "en", value "Red shoe"), and the description "Soft leather".
        respond("mtop.lazada.merchant.optimize.product.publish.render.v1",
                "{\"model\":{\"global\":{\"id\":\"1001\"},\"native\":{\"productId\":\"1001\","
                        + "\"title\":[{\"key\":\"en\",\"value\":\"Red shoe\"}],\"description\":\"Soft leather\"}}}");
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // The productId goes in as a string extra, and the recorded intent must target
        // ProductOptimizeActivity.
        ServiceLocator.getInstance().build("/lightpublish/optimize").withString("productId", "1001").navigation(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ProductOptimizeActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ProductOptimizeActivity> controller =
                Robolectric.buildActivity(ProductOptimizeActivity.class, started);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        ProductOptimizeActivity activity = controller.setup().get();
        // Waits for the productId too, not just a non-null NativeData, because the object may
        // exist before the response fills it.
        waitFor(() -> activity.mViewModel.renderInfo.getNativeData() != null
                && activity.mViewModel.renderInfo.getNativeData().getProductId() != null);

        NativeData data = activity.mViewModel.renderInfo.getNativeData();
        assertNotNull(data);
        assertEquals("1001", data.getProductId());
        assertEquals("Soft leather", data.getDescription());
        // The title is a list of key/value entries, and the first holds "Red shoe".
        assertEquals("Red shoe", data.getTitle().get(0).value);
    }
}
