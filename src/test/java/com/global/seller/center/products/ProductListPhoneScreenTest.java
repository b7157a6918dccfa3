/*
 * Checks layout on a 360x740 dp xxhdpi phone: the product list's overview text beside its arrow,
 * and the search page's rule, dropdown, field and icon in a row. Each test opens the list through
 * the products deep link, pinned to ProductListActivity. setUp writes a layout answer with one
 * online tab into a temporary folder that the gateway property points at; the search test deletes
 * it first. onScreen is the shared check that a view is shown, has a size and fits inside its root
 * view.
 */
package com.global.seller.center.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.global.seller.center.products_v2.bean.ProductOverview;
import com.shop.sellercenter.R;
import com.shop.sellercenter.Touch;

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
import java.util.Collections;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import io.reactivex.plugins.RxJavaPlugins;

/** The product list and its search on a 360x740 dp phone, opened from the Tools products link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h740dp-xxhdpi")
public class ProductListPhoneScreenTest {

    /**
     * Holds the canned gateway answers; JUnit creates a fresh folder for each test and deletes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // Swallows RxJava errors that no subscriber handles, such as a failed gateway call, so
        // they can't fail the test; tearDown resets the plugin.
        RxJavaPlugins.setErrorHandler(e -> { });
        // A successful layout answer with one tab named online. The tab's params is a JSON string
        // inside the JSON, hence the double escaping.
        Files.write(tabsAnswer().toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"components\":{\"tab\":{\"props\":{\"dataSource\":["
                        + "{\"name\":\"online\",\"title\":\"Active\",\"params\":\"{\\\"tab\\\":\\\"online\\\"}\"}]}}}}}}").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The answer file is named after the gateway API; setUp writes it and the search test deletes
     * it.
     */
    private File tabsAnswer() {
        return new File(gateway.getRoot(), "mtop.lazada.merchant.product.app.manager.simple.render.layout.json");
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide, so this one is cleared to keep other test classes from
        // reading this folder.
        System.clearProperty("gateway.responses.dir");
        RxJavaPlugins.reset();
    }

    /**
     * After setup, one idle of the main looper runs work the activity posted, such as handling the
     * layout answer.
     */
    private static ProductListActivity openList() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("shopseller://com.shop.sellercenter/products/home"));
        intent.setClass(RuntimeEnvironment.getApplication(), ProductListActivity.class);
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** The view is drawn with a size, inside the screen. */
    private static Rect onScreen(View v) {
        // The root view's width and height stand for the screen: the view's box must lie within
        // 0,0 to that size.
        View screen = v.getRootView();
        Rect box = Touch.box(v);
        // The id's entry name labels each failure message; a view without an id would make this
        // lookup throw.
        String name = v.getResources().getResourceEntryName(v.getId());
        assertTrue(name + " shown", v.isShown());
        assertTrue(name + " " + box.toShortString() + " on " + screen.getWidth() + "x" + screen.getHeight(),
                !box.isEmpty() && new Rect(0, 0, screen.getWidth(), screen.getHeight()).contains(box));
        return box;
    }

    @Test
    public void theOverviewWaitsHiddenForItsCountThenShowsItBesideItsArrow() {
        ProductListActivity list = openList();
        TextView status = list.findViewById(R.id.tv_product_overview_status);
        // Before any overview arrives, the status text may be hidden or may show words, but it
        // must not be shown empty.
        assertFalse("tv_product_overview_status shows as a tap target with no word",
                status.isShown() && status.getText().length() == 0);

        // The answer for the online tab brings the overview.
        ProductOverview overview = new ProductOverview();
        overview.productQuality = new ProductOverview.ProductQuality();
        overview.productQuality.count = "3";
        // Sets the overview straight into the view model's live data, keyed by the online tab's
        // name, instead of a gateway answer; the idle then delivers it to observers.
        list.mProductLayoutComponentsViewModel.overviewsLive.setValue(Collections.singletonMap("online", overview));
        shadowOf(Looper.getMainLooper()).idle();

        // The count string "3" must appear formatted into global_products_issue as the number 3.
        assertEquals(list.getString(R.string.global_products_issue, 3), status.getText().toString());
        Rect text = onScreen(status);
        Rect arrow = onScreen(list.findViewById(R.id.iv_product_overview_next));
        // The arrow must start at or right of the text's right edge and overlap it vertically. For
        // example, text 0..200 across and 10..50 down with the arrow 200..230 across and 20..40
        // down passes.
        assertTrue("the arrow " + arrow.toShortString() + " beside the text " + text.toShortString(),
                arrow.left >= text.right && arrow.top < text.bottom && arrow.bottom > text.top);
    }

    @Test
    public void theSearchRuleShowsItsWordBesideTheFieldBeforeThePagesArrive() {
        // No answer has come for the pages yet.
        assertTrue(tabsAnswer().delete());
        ProductListActivity list = openList();
        Touch.tap(list.findViewById(R.id.search_bar));
        Intent next = shadowOf(list).getNextStartedActivity();
        // Built up to visible so its views are attached and laid out before onScreen reads their
        // boxes.
        ProductSearchActivity search = Robolectric.buildActivity(ProductSearchActivity.class, next).create().start().resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView rule = search.findViewById(R.id.tv_search_rule);
        // The rule may carry its word as text or only as a hint; either counts.
        CharSequence word = rule.getText().length() > 0 ? rule.getText() : rule.getHint();
        assertTrue("tv_search_rule shows no word", word != null && word.length() > 0);
        Rect ruleBox = onScreen(rule);
        Rect dropdown = onScreen(search.findViewById(R.id.iv_search_dropdown));
        Rect field = onScreen(search.findViewById(R.id.et_search));
        Rect icon = onScreen(search.findViewById(R.id.iv_search));
        // From left to right come the rule, dropdown, field and icon, with each right edge at or
        // before the next view's left edge, so none overlap.
        assertTrue("rule " + ruleBox.toShortString() + ", arrow " + dropdown.toShortString() + ", field " + field.toShortString()
                        + ", icon " + icon.toShortString() + " side by side",
                ruleBox.right <= dropdown.left && dropdown.right <= field.left && field.right <= icon.left);
    }
}
