package com.global.seller.center.products;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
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

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import io.reactivex.plugins.RxJavaPlugins;

/** The quality-control page shows one tab per alert type the gateway counts, with its count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QualityControlScreenTest {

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
        RxJavaPlugins.setErrorHandler(e -> { });
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
        RxJavaPlugins.reset();
    }

    @Test
    public void theTabsShowTheAlertCounts() throws Exception {
        Files.write(new File(gateway.getRoot(), "mtop.lazada.item.qc.alert.current.count.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":[{\"label\":\"Rejected\",\"type\":\"rejected\",\"count\":3},"
                        + "{\"label\":\"Pending\",\"type\":\"pending\",\"count\":0}]}}").getBytes(StandardCharsets.UTF_8));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QualityControlActivity.newInstance(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        QualityControlActivity activity = Robolectric.buildActivity(QualityControlActivity.class, started).setup().get();
        TabLayout tabs = activity.findViewById(R.id.qc_tab_layout);
        for (int i = 0; i < 100 && tabs.getTabCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, tabs.getTabCount());
        assertEquals("Rejected(3)", tabs.getTabAt(0).getText().toString());
        assertEquals("Pending", tabs.getTabAt(1).getText().toString());
    }
}
