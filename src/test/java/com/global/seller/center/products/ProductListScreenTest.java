/*
 * Checks that the products deep link opens ProductListActivity with one tab per layout entry, and
 * that its search bar opens ProductSearchActivity. That page's first fragment is a
 * DXSearchProductListFragment, and its search rule gets a word and becomes selected when tapped.
 * Each test writes the layout answer into a temporary folder that the gateway property points at,
 * then uses await until the screen shows the result. tearDown clears the property, the RxJava
 * handler and the ConfigManager login adapter.
 */
package com.global.seller.center.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.global.seller.center.products.fragments.DXSearchProductListFragment;
import com.google.android.material.tabs.TabLayout;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import com.taobao.message.kit.ConfigManager;
import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductListScreenTest {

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
        // Swallows RxJava errors that no subscriber handles, so a failed request can't fail the
        // test.
        RxJavaPlugins.setErrorHandler(e -> { });
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
        RxJavaPlugins.reset();
        // ConfigManager is a singleton, so its login adapter is cleared to keep anything set
        // during a test out of the next one.
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    /**
     * Waits up to ten seconds for done, idling the main looper before each 10 ms sleep so posted
     * results are delivered. It returns quietly on timeout, leaving the caller's assertion to
     * fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theProductsLinkOpensTheListWithTheLayoutsTabs() throws Exception {
        // Two tabs, online and draft; each tab's params is a JSON string nested in the JSON, hence
        // the escaped quotes.
        Files.write(new File(gateway.getRoot(), "mtop.lazada.merchant.product.app.manager.simple.render.layout.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"components\":{\"tab\":{\"props\":{\"dataSource\":["
                        + "{\"name\":\"online\",\"title\":\"Active\",\"params\":\"{\\\"tab\\\":\\\"online\\\"}\"},"
                        + "{\"name\":\"draft\",\"title\":\"Draft\",\"params\":\"{\\\"tab\\\":\\\"draft\\\"}\"}]}}}}}}").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("shopseller://com.shop.sellercenter/products/home"));
        // Some activity in the manifest must handle the deep link; setClass then fixes the one
        // under test.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        intent.setClass(RuntimeEnvironment.getApplication(), ProductListActivity.class);

        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_product);
        await(() -> tabs.getTabCount() == 2);

        assertEquals(2, tabs.getTabCount());
        // The TabLayout and the activity's own tab list must both hold both entries.
        assertEquals(2, activity.mTabItemList.size());
    }

    @Test
    public void theSearchBarOpensTheSearchWhosePagesSearch() throws Exception {
        Files.write(new File(gateway.getRoot(), "mtop.lazada.merchant.product.app.manager.simple.render.layout.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"components\":{\"tab\":{\"props\":{\"dataSource\":["
                        + "{\"name\":\"online\",\"title\":\"Active\",\"params\":\"{\\\"tab\\\":\\\"online\\\"}\"}]}}}}}}").getBytes(StandardCharsets.UTF_8));
        // Built with no intent, so this test doesn't rely on the deep link.
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        list.findViewById(R.id.search_bar).performClick();
        // Robolectric records the started intent instead of launching it; it is rebuilt below as a
        // real activity.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductSearchActivity.class.getName(), next.getComponent().getClassName());

        ProductSearchActivity search = Robolectric.buildActivity(ProductSearchActivity.class, next).setup().get();
        // One tab is expected, the online entry from the layout answer.
        await(() -> search.mTabItemList.size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.getSupportFragmentManager().getFragments().get(0) instanceof DXSearchProductListFragment);
        // The first page hands its search fields to the search bar: its rule opens them.
        TextView rule = search.findViewById(R.id.tv_search_rule);
        // The rule gets its word only after the first page hands over its search fields, so it is
        // polled.
        await(() -> rule.getText().length() > 0);
        assertEquals(search.getString(R.string.global_products_search_productname), rule.getText().toString());
        rule.performClick();
        // Tapping the rule opens the field choices and marks the rule selected.
        assertTrue(rule.isSelected());
    }
}
