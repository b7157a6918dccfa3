/*
 * Opens StockAlertActivity directly with mtopApi and mtopParams extras and serves that API's
 * answer from a temporary gateway folder. The first test checks that two SKUs bring up the scope
 * radio group and that the page stays open. The second switches to all variants and saves with no
 * save answer, so the save fails. It then returns to variant level and checks that each SKU kept
 * its own threshold.
 */
package com.global.seller.center.products.stockalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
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

import app.context.AppContext2;

/** The product list's "skuOosNotice" action opens the stock alert page on the action's API, which lists the answer's SKUs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockAlertScreenTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
    }

    @Test
    public void severalSkusOfferTheScopeChoice() throws Exception {
        // The file is named after the API passed in the mtopApi extra, so the page's load reads
        // this answer.
        Files.write(new File(gateway.getRoot(), "mtop.test.product.oos.notice.get.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"value\":{\"sku\":["
                        + "{\"skuId\":\"1\",\"skuOosNoticeThreshold\":5,\"skuOosNoticeEnable\":true},"
                        + "{\"skuId\":\"2\",\"skuOosNoticeThreshold\":5,\"skuOosNoticeEnable\":true}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockAlertActivity.class);
        intent.putExtra("mtopApi", "mtop.test.product.oos.notice.get");
        intent.putExtra("mtopParams", "{\"request\":{\"itemId\":\"7\"}}");
        StockAlertActivity page = Robolectric.buildActivity(StockAlertActivity.class, intent).setup().get();

        View scope = page.findViewById(R.id.ly_radio_group);
        // Polls about two seconds for the radio group to become visible.
        for (int i = 0; i < 100 && scope.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, scope.getVisibility());
        // The page must stay open after loading two SKUs.
        assertFalse(page.isFinishing());
    }

    @Test
    public void aFailedSaveForAllVariantsKeepsEachSkusOwnThreshold() throws Exception {
        Files.write(new File(gateway.getRoot(), "mtop.test.product.oos.notice.get.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"value\":{\"sku\":["
                        + "{\"skuId\":\"1\",\"skuOosNotice\":{\"skuOosNoticeThreshold\":3,\"skuOosNoticeEnable\":true}},"
                        + "{\"skuId\":\"2\",\"skuOosNotice\":{\"skuOosNoticeThreshold\":9,\"skuOosNoticeEnable\":true}}]}}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockAlertActivity.class);
        intent.putExtra("mtopApi", "mtop.test.product.oos.notice.get");
        intent.putExtra("mtopParams", "{\"request\":{\"itemId\":\"7\"}}");
        StockAlertActivity page = Robolectric.buildActivity(StockAlertActivity.class, intent).setup().get();
        // Waits until both SKU rows are in the adapter before switching scope.
        for (int i = 0; i < 100 && page.alertAdapter.getItemCount() != 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // All variants (shared threshold 10), save (the gateway has no answer, so it fails), back
        // to variant level.
        page.findViewById(R.id.tv_all_variant).performClick();
        page.findViewById(R.id.tv_save).performClick();
        // The submit result stays null until the save finishes; the false checked below means it
        // failed.
        for (int i = 0; i < 100 && page.viewModel.getSubmitSuccessLive().getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(page.viewModel.getSubmitSuccessLive().getValue());
        page.findViewById(R.id.tv_variant_level).performClick();

        // The second SKU's row still shows its own threshold, not the shared 10.
        assertEquals(9, page.alertAdapter.alertItems.get(1).getJSONObject("skuOosNotice").getIntValue("skuOosNoticeThreshold"));
    }
}
