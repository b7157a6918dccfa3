/*
 * Builds a SeriesTabWidgetNode outside any page and hands it two tabs as a list attribute. The tab
 * flagged isSelected must start with white text. Tapping another tab must turn that tab white and
 * post a SeriesTabHolder on the default EventBus, which this test instance receives through onTab.
 */
package com.global.seller.center.growthcenter.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.shop.sellercenter.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext2;
import app.growth.SeriesTabHolder;

/** The reward series strip: the template's tab list, the flagged tab selected, a tap posts the tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SeriesTabWidgetNodeTest {

    /**
     * Holds the holders this test received from EventBus, in arrival order.
     */
    private final List<SeriesTabHolder> posted = new ArrayList<>();

    @Subscribe
    public void onTab(SeriesTabHolder holder) {
        posted.add(holder);
    }

    @After
    public void tearDown() {
        // The default EventBus is process-wide, so without unregistering, this instance would keep
        // collecting posts from later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void flaggedTabIsSelectedAndATapPostsTheTab() {
        // The widget code reads its context from AppContext2, and the plain Application set by
        // @Config runs none of the program's own start, so the context is set here.
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SeriesTabWidgetNode node = (SeriesTabWidgetNode) new SeriesTabWidgetNode.SeriesTabWidgetNodeBuilder().build(null);
        // Bronze comes first and Silver second, so strip children 0 and 1 map to them in that
        // order.
        node.onSetListAttribute(33556442494L,
                JSON.parseArray("[{\"title\":\"Bronze\"},{\"title\":\"Silver\",\"isSelected\":true}]"));
        View view = node.onCreateView(activity);
        LinearLayout strip = view.findViewById(R.id.llyt_tab);
        TextView bronze = (TextView) strip.getChildAt(0);
        TextView silver = (TextView) strip.getChildAt(1);
        assertEquals("Silver", silver.getText().toString());
        assertEquals(Color.WHITE, silver.getCurrentTextColor());

        bronze.performClick();
        assertEquals(Color.WHITE, bronze.getCurrentTextColor());
        assertEquals(1, posted.size());
        // The tap on Bronze, the strip's first child, posts position 1 along with the Bronze tab.
        assertEquals(1, posted.get(0).getPosition());
        assertEquals("Bronze", posted.get(0).seriesTab.title);
    }
}
