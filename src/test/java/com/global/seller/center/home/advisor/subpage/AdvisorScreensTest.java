/*
 * Drives the advisor screens against canned gateway answers. setUp points the system property
 * gateway.responses.dir at a per-test temporary folder, and answer writes one JSON file per API
 * name inside a success envelope; a request with no file gets no answer. Each test writes its
 * answers before building the screen that requests them, then idles the main looper so the answers
 * are bound into views. nextStarted reads each started intent, and the next screen is built from
 * that intent so it receives the chosen metric. tearDown clears the property and the ConfigManager
 * login adapter.
 */
package com.global.seller.center.home.advisor.subpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.advisor.data.RealtimeCardData;
import com.global.seller.center.home.advisor.data.TimePeriodEmun;
import com.global.seller.center.home.advisor.widget.RealTimeCard;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The business advisor: the dashboard tab opens a metric's chart page over its dates, and the real-time card
 * opens the real-time page on the card's metric, whose share button opens the share page.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvisorScreensTest {

    /**
     * One category holding two metrics. The dashboard lists it as three items: the category at
     * position 0 and the metrics at positions 1 and 2. The real-time and chart pages list only the
     * two metric rows.
     */
    private static final String METRICS = "{\"indexCode\":\"traffic\",\"label\":\"Traffic\",\"items\":["
            + "{\"indexCode\":\"visitors\",\"label\":\"Visitors\",\"value\":\"12\",\"numberType\":\"Integer\"},"
            + "{\"indexCode\":\"orders\",\"label\":\"Orders\",\"value\":\"3\",\"numberType\":\"Integer\"}]}";

    /**
     * TemporaryFolder gives each test a new empty folder and deletes it afterwards, so answers
     * written in one test never reach another.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        // The property is set before any screen is built, so every request in the test looks for
        // its answer in this folder.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        // Clearing the property stops later test classes from reading answers out of a folder that
        // has already been deleted.
        System.clearProperty("gateway.responses.dir");
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    /**
     * The file is named after the API plus .json. For example, answer("x", "{}") writes x.json
     * containing {"ret":["SUCCESS::ok"],"data":{}}. Files.write truncates an existing file, so a
     * second answer for the same API replaces the first.
     */
    private void answer(String api, String data) throws Exception {
        Files.write(new File(gateway.getRoot(), api + ".json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Some screens start activities through the application context, so the activity's shadow is
     * checked first and the application's second. Each call removes the intent it returns, and
     * assertNotNull fails the test if neither shadow recorded one.
     */
    private Intent nextStarted(android.app.Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void dashboardShowsTheMetricsAndATapOpensItsChartPage() throws Exception {
        // Only the homepage API is answered, so the real-time card's request finds no file.
        answer("mtop.daraz.business.advisor.dashboard.homepage.show",
                "{\"result\":{\"updateDate\":\"Updated 10:00\",\"categoryItems\":[" + METRICS + "]}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DashboardFragment fragment = new DashboardFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        View root = fragment.getView();
        assertEquals("Updated 10:00", ((TextView) root.findViewById(R.id.dash_board_form_refresh_time)).getText().toString());
        // The real-time card's request found no answer, so the card stays hidden.
        assertEquals(View.GONE, root.findViewById(R.id.real_time_card_view).getVisibility());
        RecyclerView list = root.findViewById(R.id.dash_board_list_view);
        // Three items: the category row plus the two metrics of METRICS.
        assertEquals(3, list.getAdapter().getItemCount());

        RecyclerView.Adapter adapter = list.getAdapter();
        // Position 2 is the second metric, Orders. Creating and binding its holder directly avoids
        // needing a layout pass.
        RecyclerView.ViewHolder orders = adapter.createViewHolder(list, adapter.getItemViewType(2));
        adapter.bindViewHolder(orders, 2);
        orders.itemView.performClick();
        Intent intent = nextStarted(activity);
        assertEquals(DashboardDetailActivity.class.getName(), intent.getComponent().getClassName());

        // Noon UTC, so the dates are the same in any time zone within eleven hours of it.
        answer("mtop.daraz.business.advisor.dashboard.graph.show", "{\"result\":{\"points\":["
                + "{\"timestamp\":\"1699963200000\",\"value\":\"1\"},{\"timestamp\":\"1700049600000\",\"value\":\"3\"}]}}");
        // The graph answer is written before this page is built because the page requests it
        // during setup. The two points are 1700049600000 − 1699963200000 = 86,400,000 ms apart,
        // exactly one day, so the range covers two consecutive dates.
        DashboardDetailActivity detail = Robolectric.buildActivity(DashboardDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The title shows the metric carried in the intent from the tapped row, not the first
        // metric of the list.
        assertEquals("Orders", ((TextView) detail.findViewById(R.id.dash_board_detail_chart_tip_title)).getText().toString());
        // The chart's range runs from its first point's date to its last one's.
        assertEquals("14 Nov 2023 - 15 Nov 2023",
                ((TextView) detail.findViewById(R.id.chart_view_date_range)).getText().toString());
    }

    @Test
    public void realtimeCardOpensItsMetricOnTheRealtimePageAndShareOpensTheSharePage() throws Exception {
        // Both real-time answers are written before the click, since the page asks for the list
        // and the graph as soon as it is set up.
        answer("mtop.daraz.business.advisor.realtime.list.show", "{\"result\":{\"categoryItems\":[" + METRICS + "]}}");
        answer("mtop.daraz.business.advisor.realtime.graph.show",
                "{\"result\":{\"points\":[{\"timestamp\":\"1700000000000\",\"value\":\"2\"}]}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The card is built on its own and given its data directly. Its indexCode decides which
        // metric the real-time page should select.
        RealTimeCard card = new RealTimeCard(activity);
        RealtimeCardData data = new RealtimeCardData();
        data.indexCode = "orders";
        data.value = "3";
        data.hint = "Orders today";
        card.setData(data);

        card.performClick();
        Intent intent = nextStarted(activity);
        assertEquals(BusinessAdvisorRealTimePage.class.getName(), intent.getComponent().getClassName());
        BusinessAdvisorRealTimePage page = Robolectric.buildActivity(BusinessAdvisorRealTimePage.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = page.findViewById(R.id.dashboard_detail_list_view);
        // Two rows here against three on the dashboard for the same answer: this page lists the
        // metrics without a category row.
        assertEquals(2, list.getAdapter().getItemCount());
        // The card's metric is chosen, not the first one of the list.
        assertEquals("Orders", ((TextView) page.findViewById(R.id.dash_board_detail_chart_tip_title)).getText().toString());

        page.findViewById(R.id.advisor_realtime_share_layout).performClick();
        Intent share = nextStarted(page);
        assertEquals(BusinessAdvisorRealtimeSharePage.class.getName(), share.getComponent().getClassName());
        BusinessAdvisorRealtimeSharePage sharePage = Robolectric.buildActivity(BusinessAdvisorRealtimeSharePage.class, share).setup().get();
        // The only check on the share page is that it is still open after setup.
        assertFalse(sharePage.isFinishing());
    }

    @Test
    public void aCardMissingFromTheListOpensTheFirstMetricAndItsShareDateTakesItsOrdinal() throws Exception {
        answer("mtop.daraz.business.advisor.realtime.list.show", "{\"result\":{\"categoryItems\":[" + METRICS + "]}}");
        // Noon UTC on the 1st of November 2023.
        answer("mtop.daraz.business.advisor.realtime.graph.show",
                "{\"result\":{\"points\":[{\"timestamp\":\"1698840000000\",\"valuePeriod\":\"2\",\"valueSummary\":\"2\"}]}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RealTimeCard card = new RealTimeCard(activity);
        RealtimeCardData data = new RealtimeCardData();
        // "refunds" is not among the items of METRICS, so the page falls back to the first metric,
        // Visitors.
        data.indexCode = "refunds";
        data.value = "1";
        card.setData(data);

        card.performClick();
        BusinessAdvisorRealTimePage page = Robolectric.buildActivity(BusinessAdvisorRealTimePage.class, nextStarted(activity)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Visitors", ((TextView) page.findViewById(R.id.dash_board_detail_chart_tip_title)).getText().toString());

        page.findViewById(R.id.advisor_realtime_share_layout).performClick();
        BusinessAdvisorRealtimeSharePage sharePage = Robolectric.buildActivity(BusinessAdvisorRealtimeSharePage.class, nextStarted(page)).setup().get();
        // The share page formats the point's date with an ordinal suffix on the day number.
        assertEquals("1st Nov 2023", ((TextView) sharePage.findViewById(R.id.real_time_share_page_time)).getText().toString());
    }

    @Test
    public void aMetricWithoutANumberTypeShowsItsValueOnTheRealtimeAndChartPages() throws Exception {
        // This item has no numberType field and a decimal value, so the pages must show the value
        // exactly as received.
        String untyped = "{\"indexCode\":\"traffic\",\"label\":\"Traffic\",\"items\":["
                + "{\"indexCode\":\"rate\",\"label\":\"Rate\",\"value\":\"1234.5\"}]}";
        answer("mtop.daraz.business.advisor.realtime.list.show", "{\"result\":{\"categoryItems\":[" + untyped + "]}}");
        answer("mtop.daraz.business.advisor.dashboard.homepage.show", "{\"result\":{\"categoryItems\":[" + untyped + "]}}");
        // One points body is written for both graph APIs, so the real-time page and the chart page
        // receive the same answer.
        String points = "{\"result\":{\"points\":[{\"timestamp\":\"1700000000000\",\"value\":\"2\"}]}}";
        answer("mtop.daraz.business.advisor.realtime.graph.show", points);
        answer("mtop.daraz.business.advisor.dashboard.graph.show", points);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RealTimeCard card = new RealTimeCard(activity);
        RealtimeCardData data = new RealtimeCardData();
        data.indexCode = "rate";
        data.value = "1234.5";
        card.setData(data);

        card.performClick();
        BusinessAdvisorRealTimePage page = Robolectric.buildActivity(BusinessAdvisorRealTimePage.class, nextStarted(activity)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1234.5", ((TextView) page.findViewById(R.id.chart_view_chart_show_value)).getText().toString());
        RecyclerView list = page.findViewById(R.id.dashboard_detail_list_view);
        // getChildCount counts only children that have been laid out, so 1 shows that the single
        // metric row was actually bound and placed on screen.
        assertEquals(1, list.getChildCount());

        // The dashboard is added later to the same activity and uses the homepage answer written
        // at the start of the test.
        DashboardFragment fragment = new DashboardFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        list = fragment.getView().findViewById(R.id.dash_board_list_view);
        // Position 1 holds the only metric, Rate, right after the category at position 0.
        RecyclerView.ViewHolder rate = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(rate, 1);
        rate.itemView.performClick();
        DashboardDetailActivity detail = Robolectric.buildActivity(DashboardDetailActivity.class, nextStarted(activity)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1234.5", ((TextView) detail.findViewById(R.id.chart_view_chart_show_value)).getText().toString());
        list = detail.findViewById(R.id.dashboard_detail_list_view);
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void theChartPageOpenedWithARangeButNoCardShowsTheFirstTab() throws Exception {
        answer("mtop.daraz.business.advisor.dashboard.homepage.show",
                "{\"result\":{\"categoryItems\":[" + METRICS + "]}}");
        // The intent carries only a time range and no selected metric.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardDetailActivity.class)
                .putExtra("dashboard_detail_input_select_time_range", TimePeriodEmun.TIME_1M);
        DashboardDetailActivity detail = Robolectric.buildActivity(DashboardDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = detail.findViewById(R.id.dashboard_detail_list_view);
        // Even without a chosen metric, the page loads the homepage answer and lists both metrics
        // of its first category.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void theChartPageOpenedWithoutExtrasTakesATimeRangeTap() {
        // No extras are passed and no answers are written, so none of the page's requests returns
        // data.
        DashboardDetailActivity detail = Robolectric.buildActivity(DashboardDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DashboardDetailActivity.class)).setup().get();

        TextView oneMonth = detail.findViewById(R.id.chart_view_bottom_time_1M);
        oneMonth.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tapped range's text turns white; this colour is how the test sees that the 1M range
        // was selected.
        assertEquals(Color.WHITE, oneMonth.getCurrentTextColor());
    }
}
