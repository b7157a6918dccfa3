/*
 * Tests the delivery options page and the brand picker under Robolectric. The delivery page gets
 * PropertyMember entries in "data" and returns them as its result when going back. The brand page
 * gets one PropertyMember, loads brands through a gateway answered from a "<api>.json" file in a
 * temporary folder, and returns the tapped brand under "result". The main-looper handler and the
 * "gateway.responses.dir" property are set for each test and the property is cleared afterwards.
 */
package com.sc.lazada.addproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.sc.lazada.addproduct.bean.BrandBean;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AllDeliveryAndBrandScreensTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    /**
     * Returns the controller after setup(), not the activity, and sets the AppCompat theme first
     * so onCreate inflates under it.
     */
    private static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return controller.setup();
    }

    /**
     * The label is set to the name, so each row shows its own key as its label.
     */
    private static PropertyMember member(String name, String uiType, String dataSource, String value) {
        PropertyMember member = new PropertyMember();
        member.name = name;
        member.label = name;
        member.uiType = uiType;
        member.dataSource = dataSource;
        member.value = value;
        return member;
    }

    /** With delivery by the platform chosen, the seller's own delivery options are hidden and cleared. */
    @Test
    public void platformDeliveryHidesAndClearsTheSellersOptions() {
        ArrayList<PropertyMember> data = new ArrayList<>();
        // The radio group's chosen value is "1". The checkbox group's value is a JSON list with
        // its only option, "std", selected.
        data.add(member("deliverySof", "RadioGroup", "[{\"text\":\"Yes\",\"value\":\"1\"},{\"text\":\"No\",\"value\":\"0\"}]", "1"));
        data.add(member("deliveryStandard", "CheckboxGroup", "[{\"text\":\"Standard\",\"value\":\"std\"}]", "[{\"text\":\"Standard\",\"value\":\"std\"}]"));
        ActivityController<AllDeliveryActivity> controller = build(AllDeliveryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllDeliveryActivity.class).putExtra("data", data));
        AllDeliveryActivity activity = controller.get();
        // Row 1, the seller's standard delivery, is hidden because of the "1" chosen in row 0.
        assertEquals(View.GONE, activity.contentLayout.getChildAt(1).getVisibility());

        // Going back sets the result. The chosen "1" is kept, and the hidden row's selection comes
        // back as null rather than "std".
        activity.onBackPressed();
        ArrayList<PropertyMember> result = (ArrayList<PropertyMember>) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals("1", result.get(0).value);
        assertNull(result.get(1).value);
    }

    /** The brand list comes from the gateway; the brand tapped goes back and is kept as recent. */
    @Test
    public void brandPickedFromTheSearchGoesBackAndIsKept() throws Exception {
        // The brand search answers one brand: text "Acme", value 12.
        Files.write(new File(gateway.getRoot(), "mtop.global.merchant.platform.product.brand.search.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"brandList\":[{\"text\":\"Acme\",\"value\":12}]}}}"
                        .getBytes(StandardCharsets.UTF_8));
        // Unlike the delivery page, "data" here is a single PropertyMember with no dataSource and
        // no value, not a list.
        ProductBrandActivity activity = build(ProductBrandActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductBrandActivity.class).putExtra("data", member("brand", "select", null, null))).get();
        // The list loads asynchronously, so the test waits until the adapter holds at least one
        // brand.
        waitFor(() -> activity.adapter.getCount() > 0);
        // Fires the list's item-click listener for position 0 with no view, which selects "Acme".
        activity.brandList.performItemClick(null, 0, 0);

        assertTrue(activity.isFinishing());
        assertEquals("Acme", ((BrandBean) shadowOf(activity).getResultIntent().getSerializableExtra("result")).text);
        // The tapped brand is stored as recent: loadRecentBrands() returns it first, with value
        // 12.
        assertEquals(12, activity.loadRecentBrands().get(0).value);
    }

    /**
     * Polls up to 100 times at 50 ms and idles the main looper between tries. It returns silently
     * on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
