/*
 * Exercises the notice category page end to end, with no real server. It writes a canned
 * message-list response into a temporary folder and points the gateway.responses.dir property at
 * it. It then signs in through ILoginService and opens the page through the Dragon route
 * /notice_activity. It polls the main looper until both notices are bound and laid out, then
 * collects every shown text. A tap on the first row must start an intent whose address carries
 * both the notice's own query and its msgId.
 */
package com.sc.lazada.notice.noticelist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.session.domain.Account;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;

import app.module.message.notice.R;
import config.NavConfig;
import service.ServiceLocator;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A category's notices, signed in: each row shows its notice's title, and the extra data as key and value lines; a tap opens the notice's link. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListRowsTest {

    /**
     * A fresh folder for each test, deleted afterwards. It holds one response file per API, named
     * after the API.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @After
    public void tearDown() {
        // The property outlives the test in the same JVM, and it would otherwise point later tests
        // at a deleted folder.
        System.clearProperty("gateway.responses.dir");
    }

    @Test
    public void theCategoryPageShowsItsNoticesWithTheirExtraLines() throws Exception {
        // Two messages. The first has an open action and two extraData entries, the second has
        // neither, so the test covers rows both with and without extra lines.
        Files.write(new File(gateway.getRoot(), "mtop.alibaba.iopnotify.message.list.query.json").toPath(),
                ("{\"data\":{\"result\":{\"messageList\":["
                        + "{\"msgId\":\"7001\",\"title\":\"Order shipped\",\"content\":[\"On its way\"],\"gmtCreate\":2000,"
                        + "\"openProtocolAction\":{\"url\":\"" + NavConfig.getScheme() + "://" + NavConfig.getHost() + "/order/detail/new?tradeOrderId=9001\"},"
                        + "\"extraData\":{\"Order\":\"9001\",\"Buyer\":\"Ana\"}},"
                        + "{\"msgId\":\"7002\",\"title\":\"Order paid\",\"content\":[\"Ready to pack\"],\"gmtCreate\":1000}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        Application app = RuntimeEnvironment.getApplication();
        // Advances the main looper's clock by ten seconds, running any delayed work queued at
        // startup before the sign-in is dispatched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Account account = new Account();
        account.userId = "1001";
        account.sid = "session-1001";
        // Signs in as user 1001 with its session id, since the page's notices are those of a
        // signed-in account.
        ServiceLocator.getInstance().getService(ILoginService.class).dispatchLoginSuccess("1001", account);

        // As the order notification's way back and the category list open it.
        Dragon.navigation(app, NavUri.get().host(NavConfig.getHost()).scheme(NavConfig.getScheme()).path("/notice_activity"))
                .thenExtra().putString("k_category_code", "order_notice").putString("k_category_name", "Order Notification")
                .start();
        // Robolectric records the started intent instead of creating the activity, so the test
        // builds the activity from that intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<NoticeListActivity> controller = Robolectric.buildActivity(NoticeListActivity.class, started).setup();
        RecyclerView rows = controller.get().findViewById(R.id.rv_notice_list);
        // Up to 100 rounds, each advancing looper time by one second and sleeping 50 ms of real
        // time for work on other threads. That is about 5 s of wall time at most. It stops once
        // the adapter holds two items and the RecyclerView has laid out two child rows.
        for (int i = 0; i < 100 && (rows.getAdapter().getItemCount() < 2 || rows.getChildCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        List<String> texts = new ArrayList<>();
        collect(rows, texts);
        assertTrue(texts.contains("Order shipped"));
        assertTrue(texts.contains("Order paid"));
        // The extraData entry Order -> 9001 is shown as "key: value".
        assertTrue(texts.contains("Order: 9001"));

        // A tap on the first notice opens its link, with the notice's id.
        View notice = rows.getChildAt(0).findViewById(R.id.lyt_notice);
        // A non-zero height shows the row has been measured and laid out before it is clicked.
        assertTrue(notice.getHeight() > 0);
        notice.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // tradeOrderId comes from the open action's own URL, and msgId 7001 is the one added for
        // this notice.
        assertTrue(opened.getDataString().contains("tradeOrderId=9001") && opened.getDataString().contains("msgId=7001"));
        // Drives the activity through the rest of its lifecycle so it does not stay alive into
        // later tests.
        controller.pause().stop().destroy();
    }

    /**
     * Adds a TextView's text only if isShown(), which also requires every ancestor to be visible
     * and the view to be attached. This is stricter than checking the view's own visibility.
     * Hidden TextViews add nothing, and only ViewGroups are descended into.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
