/*
 * Runs the feed presenter against canned answers. Each step writes a JSON file named after the
 * feed API into a temporary folder whose path goes into a system property. It then calls refresh
 * or load-more and waits for the stub view to record the result. The view counts its loads, so
 * each step waits for the next count before asserting. Rewriting or deleting the file between
 * steps changes what the next call receives. Login, app and network config are set before each
 * test so the presenter's request can be made.
 */
package com.global.seller.center.business.feed.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;

import com.global.seller.center.business.feed.main.bean.FeedListItem;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The feed list's paging: a page-0 answer replaces the rows, the page count decides whether more follow, a failure reaches the view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedMainPresenterTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    /**
     * Records what the presenter hands over: the latest rows, how many times data arrived and the
     * last failure message. Refreshing state is ignored.
     */
    private static class View implements IFeedMainContracts.IView {
        List<FeedListItem> rows;
        int loads;
        String failure;

        @Override
        public void onDataLoaded(List<FeedListItem> items) {
            rows = items;
            loads++;
        }

        @Override
        public void onDataLoadFailed(String message) {
            failure = message;
        }

        @Override
        public void setRefreshing(boolean refreshing) {
        }
    }

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        // Points answers at this test's temporary folder. It is cleared after the test so that no
        // later test reads from a folder that no longer exists.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
    }

    /**
     * Polls up to 100 times with 50 ms pauses, about five seconds in all, and drains the main
     * looper each round so results posted to it are delivered. On timeout it returns quietly and
     * leaves the failure to the assertion that follows.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aFirstPageReplacesTheRowsAndAFailureReachesTheView() throws Exception {
        File answer = new File(gateway.getRoot(), "mtop.lazada.global.merchant.app.feed.list.json");
        // Page 0 of 2 pages, with two empty items.
        Files.write(answer.toPath(), "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"page\":0,\"totalPage\":2,\"feedItemList\":[{},{}]}}}".getBytes("UTF-8"));
        FeedMainPresenter presenter = new FeedMainPresenter();
        View view = new View();
        presenter.setView(view);

        presenter.refreshFeedList();
        waitFor(() -> view.loads == 1);
        assertEquals(2, view.rows.size());
        // Page 0 with a totalPage of 2 leaves one more page to load.
        assertTrue(presenter.hasNextPage());

        // A second refresh with the same answer still yields two rows, not four, so page-0 rows
        // replace the list rather than add to it.
        presenter.refreshFeedList();
        waitFor(() -> view.loads == 2);
        assertEquals(2, view.rows.size());

        // Page 1 with one item: load-more appends it, 2 + 1 = 3 rows, and page 1 of 2 is the last
        // page.
        Files.write(answer.toPath(), "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"page\":1,\"totalPage\":2,\"feedItemList\":[{}]}}}".getBytes("UTF-8"));
        presenter.loadMoreFeedList();
        waitFor(() -> view.loads == 3);
        assertEquals(3, view.rows.size());
        assertFalse(presenter.hasNextPage());

        // With the file gone the request fails. The message must reach the view while the three
        // rows already shown stay in place.
        answer.delete();
        presenter.refreshFeedList();
        waitFor(() -> view.failure != null);
        assertNotNull(view.failure);
        assertEquals(3, view.rows.size());
        presenter.stop();
    }
}
