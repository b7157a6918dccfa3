/*
 * Runs the campaign results screen against canned gateway answers, and then its share button.
 * setUp fills the AppContext2 statics, including a no-op leak callback, sets the Mtop config,
 * points the gateway responses property at a temporary folder and mutes RxJava's global error
 * handler. tearDown resets each of these and the message kit login adapter, so no static state
 * reaches later test classes. serve writes one API's answer. The first test serves a target answer
 * naming a second API, plus that API's totals and hourly lists, and polls the main looper until
 * the orders total shows. The second test grants storage and inspects the share intent.
 */
package com.global.seller.center.home.widgets.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.shop.sellercenter.FileProviderRoots;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The campaign results screen: the target info names the API to refresh from, and that API's
 * totals and hourly peaks fill the result rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DashBoardCampaignDetailActivityTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // As the application sets it at start; the pages' onDestroy hands themselves to it.
        AppContext2.setLeakCanaryInterface(refObj -> { });
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        RxJavaPlugins.setErrorHandler(e -> { });
    }

    @After
    public void tearDown() {
        AppContext2.setLeakCanaryInterface(null);
        System.clearProperty("gateway.responses.dir");
        RxJavaPlugins.reset();
        ConfigManager.getInstance().setLoginAdapter(null);
        // Fresh config, a fresh main handler and a null app interface mean the next test class
        // finds none of the objects this one installed.
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setAppInterface(null);
    }

    /**
     * Writes <api>.json into the temporary folder. data is spliced in raw, so it must already be
     * valid JSON.
     */
    private void serve(String api, String data) throws Exception {
        Files.write(new File(gateway.getRoot(), api + ".json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void theTargetsRefreshApiFillsTheResultRows() throws Exception {
        // refreshAPI names the second API served below. The rows can be filled only if the screen
        // follows that name.
        serve("mtop.lazada.lsms.dashboard.target.get",
                "{\"data\":{\"userLocalCache\":false,\"refreshAPI\":\"mtop.lazada.lsms.dashboard.data.read\"}}");
        String metric = "{\"value\":\"1234.5\"}";
        // The empty middle entry is the one the peak check expects to be skipped, and 12 beats 3.
        String hours = "[\"3\",\"\",\"12\"]";
        serve("mtop.lazada.lsms.dashboard.data.read", "{\"data\":{\"data\":{\"gmvData\":{"
                + "\"revenue\":" + metric + ",\"visitors\":" + metric + ",\"purchasedBuyers\":" + metric
                + ",\"orders\":{\"value\":\"7\"},\"collectableVouchers\":" + metric + ",\"pageViews\":" + metric + "},"
                + "\"hourlyData\":{\"revenue\":" + hours + ",\"visitors\":" + hours + ",\"purchasedBuyers\":" + hours
                + ",\"orders\":" + hours + ",\"collectableVouchers\":" + hours + ",\"pageViews\":" + hours + "}}}}");

        // The intent has no extras, so the target and its data come only from the served answers.
        ActivityController<DashBoardCampaignDetailActivity> controller = Robolectric.buildActivity(DashBoardCampaignDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DashBoardCampaignDetailActivity.class)).setup();
        DashBoardCampaignDetailActivity activity = controller.get();
        TextView ordersTotal = activity.findViewById(R.id.item_orders).findViewById(R.id.tv_left_value);
        long end = System.currentTimeMillis() + 10_000;
        // Polls every 10 ms for up to ten seconds. An empty total at timeout fails the assertion
        // below.
        while (ordersTotal.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("7", ordersTotal.getText().toString());
        // The right column shows the peak hour, read past the empty entry.
        TextView ordersPeak = activity.findViewById(R.id.item_orders).findViewById(R.id.tv_right_value);
        assertEquals("12", ordersPeak.getText().toString());
        TextView visitors = activity.findViewById(R.id.item_visitor).findViewById(R.id.tv_left_value);
        // The raw value 1234.5 is expected with a thousands separator.
        assertEquals("1,234.5", visitors.getText().toString());
        // Drives the activity through pause, stop and destroy, so it does not stay alive after the
        // test.
        controller.pause().stop().destroy();
    }

    /** With storage granted, share hands the results' screenshot to other apps as a content Uri they may read. */
    @Test
    public void shareHandsTheScreenshotAsAContentUriWithAReadGrant() throws Exception {
        // Called both before and after the test, so it neither sees nor leaves any state held by
        // FileProviderRoots.
        FileProviderRoots.forget();
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application, matching the javadoc's precondition that storage is
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<DashBoardCampaignDetailActivity> controller = Robolectric.buildActivity(DashBoardCampaignDetailActivity.class,
                new Intent(app, DashBoardCampaignDetailActivity.class)).setup();
        DashBoardCampaignDetailActivity activity = controller.get();

        activity.findViewById(R.id.btn_detail_share).performClick();

        // The recorded intent carries the send intent in EXTRA_INTENT, and the image Uri is read
        // from that inner intent.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        // Bitwise test of the read-grant flag, which lets the receiving app open the content Uri.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        controller.pause().stop().destroy();
        FileProviderRoots.forget();
    }
}
