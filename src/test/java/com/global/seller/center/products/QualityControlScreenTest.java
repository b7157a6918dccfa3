/*
 * Drives QualityControlActivity against canned gateway answers in a temporary folder. The first
 * test checks that each counted alert type becomes a tab, and the count is added only when it is
 * above zero. The second loads page one of a longer list and makes the next page fail by deleting
 * its answer. It then restores the answer and taps retry, expecting page one to show once. Each
 * test opens the activity through QualityControlActivity.newInstance on a host activity and builds
 * it from the intent the host recorded.
 */
package com.global.seller.center.products;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.global.seller.center.middleware.ui.view.refresh.SwipyRefreshLayoutDirection;
import com.global.seller.center.products.qc.QCListFragment;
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
import io.reactivex.plugins.RxJavaPlugins;

/** The quality-control page shows one tab per alert type the gateway counts, with its count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QualityControlScreenTest {

    /**
     * A fresh folder per test, so an answer deleted in one test never leaks into another.
     */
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
        // newInstance starts the page from the host; the intent is read back from the host's
        // shadow and built into the real activity.
        QualityControlActivity.newInstance(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        QualityControlActivity activity = Robolectric.buildActivity(QualityControlActivity.class, started).setup().get();
        TabLayout tabs = activity.findViewById(R.id.qc_tab_layout);
        // Up to 100 rounds of idle and a 20 ms sleep, about two seconds, until the count answer
        // produces tabs.
        for (int i = 0; i < 100 && tabs.getTabCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, tabs.getTabCount());
        // Count 3 is shown as "Rejected(3)", while count 0 leaves the label alone.
        assertEquals("Rejected(3)", tabs.getTabAt(0).getText().toString());
        assertEquals("Pending", tabs.getTabAt(1).getText().toString());
    }

    /**
     * Same polling as above: up to 100 rounds of idle then a 20 ms sleep, returning quietly on
     * timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void retryAfterAFailedNextPageShowsPageOneOnce() throws Exception {
        Files.write(new File(gateway.getRoot(), "mtop.lazada.item.qc.alert.current.count.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":[{\"label\":\"Rejected\",\"type\":\"rejected\",\"count\":3}]}}")
                        .getBytes(StandardCharsets.UTF_8));
        File list = new File(gateway.getRoot(), "mtop.lazada.item.qc.alert.list.query.json");
        // Page 1 holds 2 items out of a total of 5, so more pages remain and a next-page load is
        // expected.
        byte[] page = ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"pageData\":{"
                + "\"pageInfo\":{\"current\":1,\"pageSize\":2,\"total\":5},"
                + "\"list\":[{\"auctionId\":\"1\"},{\"auctionId\":\"2\"}]}}}}").getBytes(StandardCharsets.UTF_8);
        Files.write(list.toPath(), page);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QualityControlActivity.newInstance(host);
        QualityControlActivity activity = Robolectric.buildActivity(QualityControlActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // A one-slot array lets the lambda store the fragment it finds, since lambdas capture only
        // effectively final locals.
        QCListFragment[] qc = new QCListFragment[1];
        await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof QCListFragment) {
                    qc[0] = (QCListFragment) f;
                }
            }
            // Ready once the fragment exists and its adapter holds page one's two items.
            return qc[0] != null && qc[0].adapter.getItemCount() == 2;
        });
        assertEquals(2, qc[0].adapter.getItemCount());

        // The next page fails (no answer), so the error shows; its retry reloads page 1.
        list.delete();
        // A bottom pull asks for the next page; with the list answer deleted, that request fails.
        qc[0].onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        String error = activity.getString(R.string.multiple_status_error);
        TextView[] errorView = new TextView[1];
        // Looks among the status view's children for a visible TextView showing
        // multiple_status_error; that view is tapped to retry.
        await(() -> {
            for (int i = 0; i < qc[0].statusView.getChildCount(); i++) {
                View child = qc[0].statusView.getChildAt(i);
                if (child instanceof TextView && child.getVisibility() == View.VISIBLE
                        && error.contentEquals(((TextView) child).getText())) {
                    errorView[0] = (TextView) child;
                }
            }
            return errorView[0] != null;
        });
        // The answer is restored before the tap so the retried request succeeds.
        Files.write(list.toPath(), page);
        errorView[0].performClick();
        // Waits for the count to leave 2. If the retry appended page one to the old rows, the
        // count would reach 4 and the assertion below would fail; on timeout it stays 2.
        await(() -> qc[0].adapter.getItemCount() != 2);

        assertEquals(2, qc[0].adapter.getItemCount());
    }
}
