/*
 * Builds the products card the way a home page would: a WidgetManager, the product widget
 * registered under the name "product", and one entity parsed from JSON that names the API. Each
 * test writes that API's answer into a temporary folder, points the gateway responses property at
 * it, makes a test account current in LoginModule, and idles the main looper so the answer lands
 * before views are read. The first test checks the listed item rows and the tip appended on
 * scroll. The second reloads with new metrics and checks the same row view. tearDown clears the
 * property, logs out and clears stored emails.
 */
package com.global.seller.center.home.widgets.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.WidgetManager;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.shop.sellercenter.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

/**
 * The products card, made by the widget manager from a plugin entry that names its API: a seller
 * with three or more products gets the second layout, one card per listed product, and on the first
 * scroll the add-product tip.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductWidgetTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
        LoginModule.getInstance().logout();
        LoginModule.getInstance().clearEmails();
    }

    /**
     * Builds one item with a Views metric of the given value and a Sold metric fixed at 2. Values
     * go in unescaped, so titles must not contain quotes.
     */
    private static String item(String id, String title, String views) {
        return "{\"itemId\":\"" + id + "\",\"title\":\"" + title + "\",\"metrics\":["
                + "{\"text\":\"Views\",\"value\":\"" + views + "\"},{\"text\":\"Sold\",\"value\":\"2\"}]}";
    }

    @Test
    public void aSellerWithManyProductsSeesEachListedProductAndTheAddProductTip() throws Exception {
        // totalItemCount is 12 while only two items are listed, so the layout choice and the cards
        // come from different fields.
        String body = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"totalItemCount\":12,\"itemList\":["
                + item("1", "Blue mug", "40") + "," + item("2", "Red kettle", "15") + "],"
                + "\"tips\":{\"text\":\"Add more products\"}}}}";
        Files.write(new File(gateway.getRoot(), "mtop.test.home.product.json").toPath(), body.getBytes(StandardCharsets.UTF_8));
        // Set after the file is written, so a read that follows finds the answer already in place.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getPath());
        // Advances the main looper's clock by ten seconds and runs whatever falls due, before the
        // login and the widget setup begin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Account account = new Account();
        account.userId = "1001";
        account.sid = "session-1001";
        // Makes account 1001 current in LoginModule. tearDown undoes this with logout and
        // clearEmails.
        LoginModule.getInstance().switchEmail("1001", account);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WidgetManager manager = new WidgetManager(activity, null, null);
        manager.registerWidget("product", ProductWidget.class);
        WidgetEntity entity = JSON.parseObject("{\"name\":\"product\",\"data\":{\"api\":{\"apiName\":\"mtop.test.home.product\"}}}", WidgetEntity.class);

        // Creates the widget registered for the entity's name. The idle that follows runs the
        // main-looper work queued by then.
        manager.createRootView(Collections.singletonList(entity), null);
        shadowOf(Looper.getMainLooper()).idle();

        // widgets and phase2Layout are read directly. assertNotNull fails if phase2Layout was
        // never set.
        ProductPhase2Layout phase2 = ((ProductWidget) manager.widgets.get(0)).phase2Layout;
        assertNotNull(phase2);
        View first = phase2.findViewById(R.id.vw_item1);
        assertEquals("Blue mug", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("40", ((TextView) first.findViewById(R.id.tv_view_value)).getText().toString());
        assertEquals("Red kettle", ((TextView) phase2.findViewById(R.id.vw_item2).findViewById(R.id.tv_title)).getText().toString());
        // The key attribute row is expected hidden in this layout.
        assertEquals(View.GONE, phase2.findViewById(R.id.llyt_key_attribute).getVisibility());

        ((ProductWidget) manager.widgets.get(0)).onScroll(0, 10);
        TextView tip = (TextView) phase2.getChildAt(phase2.getChildCount() - 1).findViewById(R.id.tv_text);
        assertEquals("Add more products", tip.getText().toString());
    }

    @Test
    public void aCardFirstShownWithoutMetricsShowsThemWhenTheyCome() throws Exception {
        // The same path is rewritten later, so the reload reads a different answer from the same
        // file.
        File answer = new File(gateway.getRoot(), "mtop.test.home.product.json");
        Files.write(answer.toPath(), ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"totalItemCount\":12,\"itemList\":["
                + "{\"itemId\":\"1\",\"title\":\"Blue mug\",\"metrics\":[]}]}}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("gateway.responses.dir", gateway.getRoot().getPath());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Account account = new Account();
        account.userId = "1001";
        account.sid = "session-1001";
        LoginModule.getInstance().switchEmail("1001", account);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WidgetManager manager = new WidgetManager(activity, null, null);
        manager.registerWidget("product", ProductWidget.class);
        WidgetEntity entity = JSON.parseObject("{\"name\":\"product\",\"data\":{\"api\":{\"apiName\":\"mtop.test.home.product\"}}}", WidgetEntity.class);
        manager.createRootView(Collections.singletonList(entity), null);
        shadowOf(Looper.getMainLooper()).idle();
        View first = ((ProductWidget) manager.widgets.get(0)).phase2Layout.findViewById(R.id.vw_item1);
        // With an empty metrics list the views value is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.tv_view_value).getVisibility());

        // The next answer has the views count, and a sold count the server left empty.
        Files.write(answer.toPath(), ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"totalItemCount\":12,\"itemList\":["
                + "{\"itemId\":\"1\",\"title\":\"Blue mug\",\"metrics\":["
                + "{\"text\":\"Views\",\"value\":\"40\"},{\"text\":\"Sold\",\"value\":\"\"}]}]}}}").getBytes(StandardCharsets.UTF_8));
        // loadData(false) fetches again from the rewritten file, and the idle delivers the result
        // to the existing card.
        manager.widgets.get(0).loadData(false);
        shadowOf(Looper.getMainLooper()).idle();

        // The row found before the reload is checked again, so the card must update in place
        // rather than be replaced.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_view_value).getVisibility());
        assertEquals("40", ((TextView) first.findViewById(R.id.tv_view_value)).getText().toString());
        // The empty Sold value from the server is expected to show as empty text, with nothing put
        // in its place.
        assertEquals("", ((TextView) first.findViewById(R.id.tv_sold_value)).getText().toString());
    }
}
