/*
 * Checks the sponsored discovery card through the widget manager. Each test writes a canned
 * gateway answer into a temporary folder, naming the file after the API, and points the
 * gateway.responses.dir system property at that folder. It then registers the widget class under
 * its plugin name and builds the root view from a one-entry list. The main looper is idled after
 * the view is created, so anything queued on the main thread during creation runs before the views
 * are read. The property is process-wide, so it is cleared after every test.
 */
package com.global.seller.center.home.widgets.sponsored;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.WidgetManager;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;
import com.shop.sellercenter.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

/**
 * The sponsored discovery card, made by the widget manager from a plugin entry that names its API:
 * the gateway's answer fills the overview and, for a suggestion module, its two campaigns.
 */
@RunWith(RobolectricTestRunner.class)
public class SponsoredDiscoveryWidgetTest {

    /**
     * The rule makes a fresh empty folder before each test and deletes it afterwards, so answer
     * files never carry over between tests.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @After
    public void tearDown() {
        // System properties outlive the test. Left set, this one would point later tests at a
        // folder the rule has already deleted.
        System.clearProperty("gateway.responses.dir");
    }

    /**
     * Builds one entry of campaignSuggestionDataList with a click range of 5 to 10 percent. The
     * first test expects the card to show that range joined as "5-10".
     */
    private static String campaign(String name) {
        return "{\"campaignName\":\"" + name + "\",\"clicksDesc\":\"Clicks\",\"minClicksPercentage\":\"5\","
                + "\"maxClicksPercentage\":\"10\",\"buttonContent\":\"Apply\",\"dailyBudgetDesc\":\"Budget\"}";
    }

    @Test
    public void theAnswerFillsTheOverviewAndBothSuggestedCampaigns() throws Exception {
        // The answer carries a SUCCESS ret, overview fields under data.model, and a moduleDataDTO
        // of type 2 whose list holds two campaigns built by campaign().
        String body = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"overviewTitle\":\"Sponsored Discovery\","
                + "\"impressionField\":\"Impressions\",\"impressions\":\"1,200\",\"clicksField\":\"Clicks\",\"clicks\":\"34\","
                + "\"moduleDataDTO\":{\"type\":2,\"warnTips\":\"Boost your campaigns\",\"buttonContent\":\"Apply all\","
                + "\"campaignSuggestionDataList\":[" + campaign("Summer sale") + "," + campaign("New arrivals") + "]}}}}";
        // The file name is the apiName from the entity below plus ".json", which is how this
        // answer is matched to the widget's request.
        Files.write(new File(gateway.getRoot(), "mtop.test.sponsored.discovery.json").toPath(), body.getBytes(StandardCharsets.UTF_8));
        System.setProperty("gateway.responses.dir", gateway.getRoot().getPath());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WidgetManager manager = new WidgetManager(activity, null, null);
        // Registration has to come before createRootView, so that the entity's name
        // "sponsored_discovery" resolves to this widget class.
        manager.registerWidget("sponsored_discovery", SponsoredDiscoveryWidget.class);
        // The entity's name must equal the registered key, and data.api.apiName selects the answer
        // file written above.
        WidgetEntity entity = JSON.parseObject("{\"name\":\"sponsored_discovery\",\"data\":{\"api\":{\"apiName\":\"mtop.test.sponsored.discovery\"}}}", WidgetEntity.class);

        View card = manager.createRootView(Collections.singletonList(entity), null);
        // Runs the main-thread work queued while the card was built, so the text views hold the
        // answer's values before they are asserted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Sponsored Discovery", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1,200", ((TextView) card.findViewById(R.id.tv_impression_value)).getText().toString());
        assertEquals("Boost your campaigns", ((TextView) card.findViewById(R.id.tv_tag)).getText().toString());
        assertEquals("Apply all", ((TextView) card.findViewById(R.id.tv_button)).getText().toString());
        View first = card.findViewById(R.id.lyt_suggestion_1);
        View second = card.findViewById(R.id.lyt_suggestion_2);
        assertEquals("Summer sale", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // The card joins minClicksPercentage "5" and maxClicksPercentage "10" with a dash.
        assertEquals("5-10", ((TextView) first.findViewById(R.id.tv_clicks_value)).getText().toString());
        assertEquals("New arrivals", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
        // With two campaigns in the list, the second suggestion slot has to be visible, not just
        // filled.
        assertEquals(View.VISIBLE, second.getVisibility());
    }

    @Test
    public void aTapOnTheOverviewOfAnAnswerWithNoStepLinkOpensNothing() throws Exception {
        // A model holding only a title: there is no step link and no moduleDataDTO at all.
        String body = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"overviewTitle\":\"Sponsored Discovery\"}}}";
        Files.write(new File(gateway.getRoot(), "mtop.test.sponsored.discovery.json").toPath(), body.getBytes(StandardCharsets.UTF_8));
        System.setProperty("gateway.responses.dir", gateway.getRoot().getPath());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WidgetManager manager = new WidgetManager(activity, null, null);
        manager.registerWidget("sponsored_discovery", SponsoredDiscoveryWidget.class);
        WidgetEntity entity = JSON.parseObject("{\"name\":\"sponsored_discovery\",\"data\":{\"api\":{\"apiName\":\"mtop.test.sponsored.discovery\"}}}", WidgetEntity.class);
        View card = manager.createRootView(Collections.singletonList(entity), null);
        shadowOf(Looper.getMainLooper()).idle();

        // Taps the overview block, which is the element a step link would open from.
        card.findViewById(R.id.common_data_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A null next-started activity means the tap launched no intent at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The title still shows after the tap, proving the sparse answer was bound rather than
        // dropped.
        assertEquals("Sponsored Discovery", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
    }
}
