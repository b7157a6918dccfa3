/*
 * Opens campaign, store-performance and advisor pages through their navigation routes or the home
 * widget's click handler. Each test checks that the started intent names the expected activity and
 * that the built activity does not finish. Some tests also check that a canned gateway reply
 * reaches the screen. setUp seeds the app-wide context and a host activity that every navigation
 * starts from, and open wraps the route-to-intent step. Tests that need a reply set the app
 * interface and mtop config, write a JSON file named after the api into a temporary folder, and
 * point gateway.responses.dir at it. Results that arrive later are awaited by bounded loops of
 * sleeping and idling the main looper.
 */
package com.global.seller.center.home.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.advisor.subpage.VideoPlayActivity;
import com.global.seller.center.home.campaign.dto.CampaignItemData;
import com.global.seller.center.home.campaign.dto.CampaignMainInfoData;
import com.global.seller.center.home.campaign.utils.CampaignArgs;
import com.global.seller.center.home.my_performance.SsuStorePerformanceActivity;
import com.global.seller.center.business.dynamic.framework.base.SsuPluginEntity;
import com.global.seller.center.home.widgets.campaign.widget.SsuCampaignWidget;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.MtopConfigImpl;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import config.NavConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CampaignScreensTest {

    /**
     * Holds the canned replies, one file per api name with ".json" appended; JUnit makes a fresh
     * folder for each test and deletes it afterward.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    /**
     * A fresh host activity is created in setUp for each test. Navigations start from it, and its
     * shadow holds the intents it would have started.
     */
    private Activity host;

    @Before
    public void setUp() {
        // As the application does at start; it does not run here.
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        // Built after the context is set, so navigation from it sees the scheme and host given
        // above.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Cleared after every test, so a test that sets no folder cannot read the replies of one
        // that ran before it.
        System.clearProperty("gateway.responses.dir");
    }

    /** Opens the page the way the tools and home widgets do, and gives the intent it started. */
    private Intent open(String path, String key, String value) {
        Dragon.navigation(host, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path(path))
                .thenExtra().putString(key, value).start();
        Intent started = shadowOf(host).getNextStartedActivity();
        // Fails with the path as its message when the route started nothing.
        assertNotNull(path, started);
        return started;
    }

    @Test
    public void campaignHomeOpensFromItsUrlWithItsList() {
        Intent intent = open("/campaign/homepage", "from", "tools");
        assertEquals(CampaignsActivity.class.getName(), intent.getComponent().getClassName());
        CampaignsActivity activity = Robolectric.buildActivity(CampaignsActivity.class, intent).setup().get();
        assertNotNull(activity.findViewById(R.id.campaign_home_list));
    }

    @Test
    public void campaignDetailOpensFromTheHomeWidgetForTheTappedCampaign() throws Exception {
        // Unlike the tests that only navigate, this one needs a reply. It therefore sets the app
        // interface and mtop config and points the gateway property at the folder before the page
        // asks.
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // The reply's model name, "Flash Friday", is the value the details title is expected to
        // show.
        Files.write(new File(gateway.getRoot(), "mtop.daraz.campaign.main.info.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"name\":\"Flash Friday\"}}}".getBytes(StandardCharsets.UTF_8));
        CampaignItemData item = new CampaignItemData();
        item.id = "1001";
        item.bizType = CampaignItemData.BIZ_TYPE_FLASH_SALE;
        // Clicks the first position with a flash-sale item whose id is "1001", as a tap on the
        // widget's entry would.
        new SsuCampaignWidget(host, null).clickCampaignItem(0, item);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CampaignGuideJoinActivity.class.getName(), intent.getComponent().getClassName());
        CampaignGuideJoinActivity activity = Robolectric.buildActivity(CampaignGuideJoinActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        // ReflectionHelpers reads the private fields, proving that the id and type extras reached
        // the activity.
        assertEquals("1001", ReflectionHelpers.getField(activity, "campaignId"));
        assertEquals(CampaignItemData.BIZ_TYPE_FLASH_SALE, (int) ReflectionHelpers.getField(activity, "campaignType"));
        // The campaign's main info goes to the details part of the page.
        TextView title = activity.findViewById(R.id.campaign_info_title);
        // Polls up to 100 rounds of 50 ms, about 5 s. Each round idles the main looper so that
        // results posted back are applied. The view is looked up again in every round in case it
        // exists only once the details part is shown.
        for (int i = 0; i < 100 && (title == null || title.getText().length() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            title = activity.findViewById(R.id.campaign_info_title);
        }
        assertNotNull(title);
        assertEquals("Flash Friday", title.getText().toString());
    }

    @Test
    public void aHomeWidgetPageOpensItsOwnCampaignWhenTheListHasAnEmptyEntry() {
        SsuCampaignWidget widget = new SsuCampaignWidget(host, null);
        host.setContentView(widget.onCreateView(LayoutInflater.from(host), null));
        SsuPluginEntity plugin = new SsuPluginEntity();
        // dataList holds a null before the real campaign and totalCount is 1. The null entry must
        // be skipped rather than make a page or break the parse.
        plugin.data = "{\"totalCount\":1,\"dataList\":[null,{\"id\":\"1001\",\"bizType\":2}]}";
        widget.setPluginData(plugin);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup pager = host.findViewById(R.id.campaign_widget_pager);
        // Exactly one page: the campaign with id "1001", with nothing made for the null entry.
        assertEquals(1, pager.getChildCount());
        pager.getChildAt(0).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The started intent carries the campaign id under the "sceneId" extra.
        assertEquals("1001", intent.getStringExtra("sceneId"));
    }

    @Test
    public void theHomeWidgetAsksOnceWhenTheAnswerHoldsNoCampaigns() throws Exception {
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // The answer names its api again but holds no list.
        Files.write(new File(gateway.getRoot(), "mtop.daraz.campaign.widget.list.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"api\":{\"name\":\"mtop.daraz.campaign.widget.list\"}}}}"
                        .getBytes(StandardCharsets.UTF_8));
        SsuCampaignWidget widget = new SsuCampaignWidget(host, null);
        widget.onCreateView(LayoutInflater.from(host), null);
        SsuPluginEntity plugin = new SsuPluginEntity();
        plugin.api = new SsuPluginEntity.Api();
        plugin.api.name = "mtop.daraz.campaign.widget.list";
        widget.setPluginData(plugin);

        // Runs queued main-thread tasks one at a time, at most 20. The assert needs the queue
        // empty afterward, so work that keeps posting itself past 20 tasks fails the test.
        for (int i = 0; i < 20 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void storePerformanceOpensFromTheHomeWidgetUrl() {
        Intent intent = open("/ssu/performance", "from", "home");
        assertEquals(SsuStorePerformanceActivity.class.getName(), intent.getComponent().getClassName());
        SsuStorePerformanceActivity activity = Robolectric.buildActivity(SsuStorePerformanceActivity.class, intent).setup().get();
        // A rating view that exists at once shows that the performance layout was inflated.
        assertNotNull(activity.findViewById(R.id.performance_positive_seller_rating));
    }

    /** A reply that holds only some of the three groups still shows those it holds. */
    @Test
    public void storePerformanceShowsTheRatingsOfAReplyWithoutChatOrOrders() throws Exception {
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // Of the three groups the page shows, the reply holds only ratings, with a single
        // positiveSellerRating of "97%".
        Files.write(new File(gateway.getRoot(), "mtop.daraz.merchant.homepage.plugin.performance.extdata.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"data\":{\"ratings\":"
                        + "[{\"code\":\"positiveSellerRating\",\"value\":\"97%\"}]}}}}").getBytes(StandardCharsets.UTF_8));
        Intent intent = open("/ssu/performance", "from", "home");
        SsuStorePerformanceActivity activity = Robolectric.buildActivity(SsuStorePerformanceActivity.class, intent).setup().get();
        TextView rating = activity.findViewById(R.id.performance_positive_seller_rating);
        // contentEquals compares against the CharSequence directly. The loop stops early once the
        // text matches, or after about 5 s.
        for (int i = 0; i < 100 && !"97%".contentEquals(rating.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("97%", rating.getText().toString());
    }

    @Test
    public void advisorVideoOpensFromItsUrlWithThePlayer() {
        // The video URL is passed only as an extra; the test checks that the player view exists,
        // not that anything plays.
        Intent intent = open("/advisor/video_play", "video_url", "https://example.com/v.mp4");
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        assertNotNull(activity.findViewById(R.id.video_play_view));
    }
    @Test
    public void campaignStepsOpenFromTheirUrls() {
        // Each row pairs a route with the class name it must resolve to, so the same
        // open-and-build steps run for all three.
        String[][] steps = {
                {"/campaign/campaign_join_page", JoinCampaignActivity.class.getName()},
                {"/campaign/campaign_add_voucher", AddVoucherActivity.class.getName()},
                {"/campaign/confirm_voucher", VoucherConfirmActivity.class.getName()},
        };
        for (String[] step : steps) {
            // Each step gets only the campaign id as its extra.
            Intent intent = open(step[0], CampaignArgs.KEY_CAMPAIGN_ID, "1001");
            assertEquals(step[1], intent.getComponent().getClassName());
            // activityClass turns the expected name back into a class for buildActivity.
            Activity activity = Robolectric.buildActivity(activityClass(step[1]), intent).setup().get();
            // The route is the failure message, so a failure names the page that closed itself.
            assertFalse(step[0], activity.isFinishing());
        }
    }

    @Test
    public void theJoinPagesCancelClosesIt() {
        JoinCampaignActivity join = Robolectric.buildActivity(JoinCampaignActivity.class,
                open("/campaign/campaign_join_page", CampaignArgs.KEY_CAMPAIGN_ID, "1001")).setup().get();
        // performClick runs the cancel button's click listener synchronously, so isFinishing can
        // be checked right after.
        join.findViewById(R.id.join_campaign_cancel_bt).performClick();
        assertTrue(join.isFinishing());
    }

    @Test
    public void voucherDetailsOpenWithTheCampaignTheVoucherStepHandsOn() {
        // An empty info object is enough, because the test only checks that the page opens and
        // stays.
        CampaignMainInfoData info = new CampaignMainInfoData();
        // As AddVoucherActivity hands it on after a submit.
        Dragon.navigation(host, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
                .path("/campaign/voucher_detail_submit"))
                .thenExtra().putSerializable(CampaignArgs.KEY_CAMPAIGN_INFO, info)
                .putString(CampaignArgs.KEY_CAMPAIGN_ID, "1001").start();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VoucherDetailsAfterSubmitActivity.class.getName(), intent.getComponent().getClassName());
        VoucherDetailsAfterSubmitActivity activity = Robolectric.buildActivity(VoucherDetailsAfterSubmitActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void productStepsOpenWithTheCampaignTheDetailPageHandsOn() {
        String[][] steps = {
                {"/campaign/campaign_select_product", CampaignSelectProductActivity.class.getName()},
                {"/campaign/campaign_join_draft", JoinCampaignDraftActivity.class.getName()},
                {"/campaign/campaign_detail_submit", CampaignDetailsAfterSubmitActivity.class.getName()},
        };
        for (String[] step : steps) {
            // As CampaignGuideJoinActivity hands them on.
            Dragon.navigation(host, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path(step[0]))
                    .thenExtra().putSerializable(CampaignArgs.KEY_MAIN_INFO, new CampaignMainInfoData())
                    .putString(CampaignArgs.KEY_CAMPAIGN_ID, "1001").putInt(CampaignArgs.KEY_CAMPAIGN_TYPE, 1).start();
            Intent intent = shadowOf(host).getNextStartedActivity();
            assertEquals(step[1], intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(activityClass(step[1]), intent).setup().get();
            assertFalse(step[0], activity.isFinishing());
        }
    }

    @Test
    public void theDraftPagesAddMoreOpensTheProductPickerAsOpenedFromTheDraft() {
        Dragon.navigation(host, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/campaign/campaign_join_draft"))
                .thenExtra().putSerializable(CampaignArgs.KEY_MAIN_INFO, new CampaignMainInfoData())
                .putString(CampaignArgs.KEY_CAMPAIGN_ID, "1001").start();
        JoinCampaignDraftActivity draft = Robolectric.buildActivity(JoinCampaignDraftActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        draft.findViewById(R.id.join_campaign_draft_add_more).performClick();

        // The picker's intent is the next one recorded after the add-more click, read through the
        // application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CampaignSelectProductActivity.class.getName(), intent.getComponent().getClassName());
        CampaignSelectProductActivity picker = Robolectric.buildActivity(CampaignSelectProductActivity.class, intent).setup().get();
        // A picker opened from the draft page stays when it finds the draft, instead of reopening it.
        assertEquals(CampaignArgs.ORIGINAL_JOIN_DRAFT, ReflectionHelpers.getField(picker, "originalPage"));
        // The picker keeps the campaign id in its sceneId field.
        assertEquals("1001", ReflectionHelpers.getField(picker, "sceneId"));
    }

    /** The picker lists the products the campaign's search answers, one row each. */
    @Test
    public void theProductPickerShowsARowForEachProductFound() throws Exception {
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // The search reply holds page 1 with a single SKU, "Red shoe", which must become exactly
        // one row.
        Files.write(new File(gateway.getRoot(), "mtop.daraz.campaign.seller.choose.sku.search.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"currentPage\":1,"
                        + "\"listData\":[{\"skuId\":\"501\",\"skuName\":\"Red shoe\"}]}}}").getBytes(StandardCharsets.UTF_8));
        Intent intent = open("/campaign/campaign_select_product", CampaignArgs.KEY_CAMPAIGN_ID, "1001");
        CampaignSelectProductActivity picker = Robolectric.buildActivity(CampaignSelectProductActivity.class, intent).setup().get();

        RecyclerView list = picker.findViewById(R.id.select_product_list);
        // Waits until an adapter is set and has rows, in case the adapter is attached only once
        // the reply arrives. Like the other loops, it gives up after about 5 s.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A RecyclerView makes its child views only in layout, so it is measured with unspecified
        // sizes and laid out at 1080x1920 px before getChildAt(0).
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Red shoe", ((TextView) list.getChildAt(0).findViewById(R.id.select_product_item_title)).getText().toString());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
