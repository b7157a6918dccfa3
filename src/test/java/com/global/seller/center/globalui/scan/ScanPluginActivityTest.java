/*
 * Follows the router from a URL to the scan screen. A bare activity asks the navigator service to
 * open the scan_page URL for a result. The test checks that the started intent targets
 * ScanPluginActivity and carries the tab query as a tab extra. It then launches that intent and
 * checks that the pager and scanner view are up.
 */
package com.global.seller.center.globalui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.context.AppContext2;
import service.ServiceLocator;

/**
 * The order list's scan button opens the scan page on its order tool tab through the router URL.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanPluginActivityTest {

    @After
    public void tearDown() {
        // ConfigManager's login adapter is static, so it is cleared to keep it from reaching later
        // tests.
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    @Test
    public void scanPageUrlOpensTheScannerOnTheRequestedTab() {
        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ServiceLocator.getInstance().getService(INavigatorService.class)
                .navigateForResult(orders, 7, AppContext2.buildBaseUrl() + "/scan_page?tab=order_process_tool", null));

        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(ScanPluginActivity.class.getName(), intent.getComponent().getClassName());
        ScanPluginActivity scan = Robolectric.buildActivity(ScanPluginActivity.class, intent).setup().get();
        // Idling lets the screen finish its posted setup before the pager and scanner are
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("order_process_tool", intent.getStringExtra("tab"));
        ViewPager pages = scan.findViewById(R.id.ly_barcode_scan_content);
        assertTrue(pages.getAdapter().getCount() > 0);
        assertTrue(scan.findViewById(R.id.barcode_scanner).isShown());
    }
}
