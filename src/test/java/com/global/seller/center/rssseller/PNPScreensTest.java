/*
 * Exercises the pick-and-pack screens: the job detail page, the item scan page and the container
 * list adapter. The job-loading tests write the job API's JSON into the folder named by
 * gateway.responses.dir, open the activity through a link carrying storeId, jobId and containerId
 * query parameters, and idle the main looper so posted work lands before the assertions. setUp
 * makes RxJava's io scheduler a trampoline, so io work runs on the subscribing thread. Work sent
 * to the Coordinator's parallel executor is instead drained by awaitBackgroundWork, which tearDown
 * also calls before it resets the property and the RxJava plugins. The scan test relies on the
 * detail page having saved the job first.
 */
package com.global.seller.center.rssseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.kit.pool.Coordinator;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.global.seller.center.rssseller.beans.JobContainer;
import com.global.seller.center.rssseller.beans.JobItem;
import com.global.seller.center.rssseller.view.JobContainerListAdapter;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PNPScreensTest {

    /**
     * Per-test folder that receives the job API's answer.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // Same scheme and host that link puts in front of each route path.
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // With io work on a trampoline it completes synchronously, so its results are ready once
        // the main looper is idled.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() throws InterruptedException {
        // Runs first so no Coordinator task is still in flight when the property and RxJava hooks
        // are reset.
        awaitBackgroundWork();
        System.clearProperty("gateway.responses.dir");
        RxJavaPlugins.reset();
    }

    /**
     * Lets the Coordinator's background tasks finish. A task still running when a test ends (the
     * scan screen's job load) would post into the next test's main looper, and its stale dialog
     * would remove that test's traversal barrier.
     */
    private static void awaitBackgroundWork() throws InterruptedException {
        ExecutorService pool = Coordinator.parallelExecutor;
        // A null executor leaves nothing to wait for.
        if (pool != null) {
            // Clearing the shared field and shutting this pool down lets already queued tasks
            // finish while awaitTermination waits up to ten seconds; a timeout fails the test.
            Coordinator.parallelExecutor = null;
            pool.shutdown();
            assertTrue(pool.awaitTermination(10, TimeUnit.SECONDS));
        }
    }

    private static Intent link(String path) {
        // Prefixes the route path, with its query, by the scheme and host set in setUp.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("shopseller://com.shop.sellercenter" + path));
    }

    @Test
    public void jobDetailShowsTheJobAndWhatIsLeftToPick() throws Exception {
        // Job J1: S1 wants 4 with 1 fulfilled, S2 wants 2 with both fulfilled, and container C1
        // holds exactly those fulfilled quantities.
        Files.write(new File(gateway.getRoot(), "mtop.lazada.torbeto.rss.pnp.job.get.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"jobId\":\"J1\",\"status\":1,"
                        + "\"items\":[{\"sku\":\"S1\",\"qty\":4,\"qtyFulfilled\":1},{\"sku\":\"S2\",\"qty\":2,\"qtyFulfilled\":2}],"
                        + "\"containers\":[{\"id\":\"C1\",\"items\":[{\"sku\":\"S1\",\"qtyFulfilled\":1},{\"sku\":\"S2\",\"qtyFulfilled\":2}]}]}}}").getBytes(StandardCharsets.UTF_8));
        Intent intent = link("/rssseller/pnpjob?storeId=7&jobId=J1");
        intent.setClass(RuntimeEnvironment.getApplication(), PNPJobDetailActivity.class);

        // setup runs create, start and resume; the idle after it delivers whatever the job load
        // posted.
        PNPJobDetailActivity activity = Robolectric.buildActivity(PNPJobDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertEquals("J1", ((TextView) activity.findViewById(R.id.tv_job_id)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tl_jobs_tab);
        assertEquals(2, tabs.getTabCount());
        // S1: 4 wanted, 1 packed; S2 is packed in full.
        assertEquals("To pick(3)", tabs.getTabAt(0).getText().toString());
        // The to-pick page lists the one SKU left to pick.
        androidx.recyclerview.widget.RecyclerView toPick = null;
        // The fragment's list field is read directly; the loop keeps the last
        // DetailsToPickFragment it finds, and toPick stays null if none is attached.
        for (androidx.fragment.app.Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof com.global.seller.center.rssseller.fragments.DetailsToPickFragment) {
                toPick = ((com.global.seller.center.rssseller.fragments.DetailsToPickFragment) page).toPickListLayout.mRecyclerView;
            }
        }
        // A RecyclerView creates children only after measure and layout, and nothing here drives a
        // real layout pass, so it is forced with a 1000 by 2000 box large enough for the expected
        // rows.
        toPick.measure(0, 0);
        toPick.layout(0, 0, 1000, 2000);
        // One child: S1 with 4 - 1 = 3 left; S2 has 2 - 2 = 0 left and is not listed.
        assertEquals(1, toPick.getChildCount());
    }

    /** Closing a cut-off job with SKUs left to pick first lists them, with the button that goes on to the close. */
    @Test
    public void closingAJobWithItemsLeftListsThem() throws Exception {
        // A cut-off job with S1 still short by 3 is the case that should show the shortages
        // dialog.
        Files.write(new File(gateway.getRoot(), "mtop.lazada.torbeto.rss.pnp.job.get.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"jobId\":\"J1\",\"status\":1,\"isCutoff\":true,"
                        + "\"items\":[{\"sku\":\"S1\",\"qty\":4,\"qtyFulfilled\":1}],"
                        + "\"containers\":[{\"id\":\"C1\",\"items\":[{\"sku\":\"S1\",\"qtyFulfilled\":1}]}]}}}").getBytes(StandardCharsets.UTF_8));
        Intent intent = link("/rssseller/pnpjob?storeId=7&jobId=J1");
        intent.setClass(RuntimeEnvironment.getApplication(), PNPJobDetailActivity.class);
        PNPJobDetailActivity activity = Robolectric.buildActivity(PNPJobDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The container page's button starts the close; the loop clicks it on each
        // DetailsContainerFragment found.
        for (androidx.fragment.app.Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof com.global.seller.center.rssseller.fragments.DetailsContainerFragment) {
                ((com.global.seller.center.rssseller.fragments.DetailsContainerFragment) page).containerListLayout.mTvButton.performClick();
            }
        }
        // The shortage rows are read from the most recent dialog Robolectric recorded, so the
        // click above must be what showed it.
        android.app.Dialog shortages = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView rows = shortages.findViewById(R.id.rv_pnp_oss);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // One row: S1, the only SKU with quantity still to pick.
        assertEquals(1, rows.getChildCount());
        // The button only has to carry some text; its wording is not checked.
        assertTrue(((TextView) shortages.findViewById(R.id.tv_pnp_oss_button)).getText().length() > 0);
    }

    /** A container's scan page, opened for a job the detail page saved, lists what the container holds. */
    @Test
    public void theContainersScanPageListsWhatItHolds() throws Exception {
        Files.write(new File(gateway.getRoot(), "mtop.lazada.torbeto.rss.pnp.job.get.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"jobId\":\"J1\",\"status\":1,"
                        + "\"items\":[{\"sku\":\"S1\",\"qty\":4,\"qtyFulfilled\":1}],"
                        + "\"containers\":[{\"id\":\"C1\",\"items\":[{\"sku\":\"S1\",\"qtyFulfilled\":1}]}]}}}").getBytes(StandardCharsets.UTF_8));
        Intent detail = link("/rssseller/pnpjob?storeId=7&jobId=J1");
        detail.setClass(RuntimeEnvironment.getApplication(), PNPJobDetailActivity.class);
        // Opening the detail page first is what saves J1 for the scan page; the drain that follows
        // waits for that save if it runs on the Coordinator pool.
        Robolectric.buildActivity(PNPJobDetailActivity.class, detail).setup();
        shadowOf(Looper.getMainLooper()).idle();
        awaitBackgroundWork();

        Intent intent = link("/rssseller/pnpscan?jobId=J1&containerId=C1");
        intent.setClass(RuntimeEnvironment.getApplication(), PNPItemScanActivity.class);
        PNPItemScanActivity scan = Robolectric.buildActivity(PNPItemScanActivity.class, intent).setup().get();
        // The scan page loads the job in the background; draining the pool before idling lets the
        // load's posted result reach the main looper.
        awaitBackgroundWork();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(scan.isFinishing());
        androidx.recyclerview.widget.RecyclerView picked = scan.pickedFragment.pickedListView;
        picked.measure(0, 0);
        picked.layout(0, 0, 1000, 2000);
        // Container C1 holds a single SKU, so one picked row.
        assertEquals(1, picked.getChildCount());
    }

    /** A job page whose first load failed, with no saved copy of the job, comes back to the front. */
    @Test
    public void jobDetailResumesAfterItsLoadFailed() {
        // No answer file is written for this test, so the first job load fails.
        Intent intent = link("/rssseller/pnpjob?storeId=7&jobId=J9");
        intent.setClass(RuntimeEnvironment.getApplication(), PNPJobDetailActivity.class);
        org.robolectric.android.controller.ActivityController<PNPJobDetailActivity> page =
                Robolectric.buildActivity(PNPJobDetailActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // Pausing and resuming runs the resume path again with no job loaded and no saved copy;
        // the page must stay open.
        page.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.get().isFinishing());
    }

    @Test
    public void jobDetailWithoutItsJobCloses() {
        Intent intent = link("/rssseller/pnpjob?storeId=7");
        intent.setClass(RuntimeEnvironment.getApplication(), PNPJobDetailActivity.class);

        // Only create runs: without a jobId the page is expected to finish already during
        // creation.
        PNPJobDetailActivity activity = Robolectric.buildActivity(PNPJobDetailActivity.class, intent).create().get();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void itemScanOpensFromTheContainerLink() throws InterruptedException {
        Intent intent = link("/rssseller/pnpscan?jobId=J1&containerId=C1");
        // The manifest must declare a filter matching this link, or resolveActivity returns null.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        intent.setClass(RuntimeEnvironment.getApplication(), PNPItemScanActivity.class);

        PNPItemScanActivity activity = Robolectric.buildActivity(PNPItemScanActivity.class, intent).create().get();

        // The scanner view exists right after create, before any job is available.
        assertNotNull(activity.findViewById(R.id.barcode_scanner));
        // The job is loaded from the device in the background; with none saved the screen closes.
        awaitBackgroundWork();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void containerListShowsTheOpenContainersItemsAndActions() {
        JobItem a1 = new JobItem();
        JobItem a2 = new JobItem();
        JobContainer a = new JobContainer();
        a.id = "A";
        a.items = Arrays.asList(a1, a2);
        // A is expanded, so its two items appear as rows; B has no items set.
        a.expand = true;
        JobContainer b = new JobContainer();
        b.id = "B";
        JobContainerListAdapter adapter = new JobContainerListAdapter();
        // With pending to-pick on, the expanded container gets an action row after its items.
        adapter.setPendingToPick(true);
        adapter.setData(new ArrayList<>(Arrays.asList(a, b)));

        // A, its two items, its action row, then B.
        assertEquals(5, adapter.getItemCount());
        // View types: 0 for a container row, 1 for an item row, 2 for the action row.
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(2));
        assertEquals(2, adapter.getItemViewType(3));
        // The action row has no item of its own but still maps back to container A.
        assertNull(adapter.getItemAt(3));
        assertEquals(a, adapter.getContainerAt(3));
        assertEquals(b, adapter.getItemAt(4));

        adapter.setPendingToPick(false);
        // Turning pending to-pick off drops A's action row, so the count falls to 4 and B moves up
        // to position 3.
        assertEquals(4, adapter.getItemCount());
        assertEquals(b, adapter.getContainerAt(3));
    }
}
