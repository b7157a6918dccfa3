/*
 * Opens the review management screen through its page address, with the product reviews answered
 * from a JSON file, then checks the list, the reply flow and the adapter's rebinding. setUp fills
 * the AppContext2 statics and points the gateway at a temporary folder, and respond() writes one
 * answer file per API name. openWithProductReviews() routes, builds the activity with an AppCompat
 * theme, waits for the answer and lays the list out so its rows exist. Each test then reads the
 * product fragment's list, adapter and review data directly.
 */
package com.sc.lazada.managereview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.sc.lazada.managereview.adapters.ManageReviewAdapter;
import com.sc.lazada.managereview.beans.reviewlist.ReplyDO;
import com.sc.lazada.managereview.fragments.ReviewParentFragment;
import com.shop.sellercenter.R;

import config.NavConfig;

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
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManageReviewMainActivityTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        // Set before any test opens the screen, so the screen's first request already finds the
        // folder.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
    }

    /**
     * One review group: an order, an item titled Blue mug, one review, and a reply object that
     * still allows a reply.
     */
    private static final String REVIEWS = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"reviewList\":[{\"order\":{\"name\":\"1001\",\"value\":\"Order\"},"
            + "\"item\":{\"title\":\"Blue mug\"},"
            + "\"reviews\":[{\"rating\":4,\"content\":\"Nice mug\",\"time\":\"2024-01-02\"}],"
            + "\"replyDO\":{\"reviewRateId\":\"r1\",\"canReply\":true}}]}}";

    /**
     * Names the file after the API, as every answer in these tests is named.
     */
    private void respond(String api, String body) throws Exception {
        Files.write(new File(gateway.getRoot(), api + ".json").toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** Opens the screen from its page address, as the tools page does, and lays out the product reviews. */
    private ManageReviewMainActivity openWithProductReviews() throws Exception {
        respond("mtop.lazada.review.seller.app.product.review", REVIEWS);
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();

        Dragon.navigation(launcher, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
                .path("/managereview")).start();

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ManageReviewMainActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ManageReviewMainActivity> controller = Robolectric.buildActivity(ManageReviewMainActivity.class, started);
        // The theme is set on the activity before setup(), because setup() inflates the layout and
        // its AppCompat views need an AppCompat theme by then.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        ManageReviewMainActivity activity = controller.setup().get();
        idle();
        RecyclerView list = activity.productFragment.recyclerView;
        // A RecyclerView adds no row views until it is measured and laid out. This gives it a
        // 1080x1920 pixel box, so row 0 exists for getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    /**
     * Drains the main looper, then sleeps 300 ms so background work can post its result, then
     * drains again to run those posts.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensFromItsPageAddressAndListsTheProductReviews() throws Exception {
        ManageReviewMainActivity activity = openWithProductReviews();

        RecyclerView list = activity.productFragment.recyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Blue mug", ((TextView) list.getChildAt(0).findViewById(R.id.item_product_title)).getText().toString());
    }

    @Test
    public void aSentReplyIsShownOnItsReviewAndClosesIt() throws Exception {
        ManageReviewMainActivity activity = openWithProductReviews();
        // Written after opening, so this answer only serves the reply request; its empty data is
        // enough for the screen to record the reply.
        respond("mtop.lazada.review.seller.app.review.reply", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}");
        ReviewParentFragment fragment = activity.productFragment;

        // Opens the reply box on the first row, types the text and sends it, and idle() lets the
        // request answer and update the review.
        fragment.recyclerView.getChildAt(0).findViewById(R.id.item_tools_reply).performClick();
        fragment.replyEditText.setText("Thank you");
        fragment.replyButton.performClick();
        idle();

        // The sent text must land on the review's reply object, and canReply must turn false, so
        // the same review cannot be answered twice.
        ReplyDO reply = fragment.reviewList.get(0).replyDO;
        assertEquals("Thank you", reply.content);
        assertFalse(reply.canReply);
    }

    @Test
    public void aRowBoundAgainToAGroupWithNoReviewsDropsTheReviewsItShowed() throws Exception {
        ReviewParentFragment fragment = openWithProductReviews().productFragment;
        ManageReviewAdapter.ViewHolder holder = (ManageReviewAdapter.ViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(0);
        assertNotEquals(0, holder.getBuyerAppraiseRoot().getChildCount());

        // Emptying the reviews and binding the same holder again stands for a recycled row reused
        // by a group with no reviews. The buyer review container must end up empty rather than
        // keep the views of the earlier bind.
        fragment.reviewList.get(0).reviews = new ArrayList<>();
        fragment.adapter.onBindViewHolder(holder, 0);

        assertEquals(0, holder.getBuyerAppraiseRoot().getChildCount());
    }
}
