/*
 * Drives the widget manager with a real activity and empty listeners along two paths. The first
 * turns a list of entities into widgets by name in one call. The second builds a single entity
 * into the price widget, with its model parsed from JSON. Each test builds its own activity and
 * manager, so no widget or engine is shared between tests; only the application context set before
 * each test is common to both.
 */
package com.global.seller.center.business.dynamic.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.global.seller.center.business.dynamic.framework.base.IWidget;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;
import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.basewidgets.PriceModifyWidget;
import com.global.seller.center.business.dynamic.framework.basewidgets.TextWidget;
import com.global.seller.center.business.dynamic.framework.basewidgets.ViewWidget;
import com.global.seller.center.business.dynamic.framework.pelrito.PelritoWidget;
import com.shop.sellercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetManagerTest {

    @Before
    public void setUp() {
        // Runs before each test, so the application context is in place before any manager or
        // widget is built.
        AppContext2.setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Gives a bare entity with only a name and text; style, data and everything else stay at their
     * defaults. That is enough for the list test, but the price test sets style and data on its
     * own.
     */
    private static WidgetEntity entity(String name, String text) {
        WidgetEntity entity = new WidgetEntity();
        entity.name = name;
        entity.text = text;
        return entity;
    }

    @Test
    public void registeredNamesBecomeWidgetsAndUnknownOnesAreSkipped() {
        // create() runs onCreate, so the activity can serve as the context that widget views are
        // inflated with.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Both listener arguments are empty lambdas because these tests check the built widgets,
        // not the events they raise.
        WidgetManager manager = new WidgetManager(activity, (view, obj, eventType) -> { }, () -> { });
        List<IWidget> created = new ArrayList<>();
        // Four names go in and the listener collects what is built. The second name matches
        // nothing, so three widgets are expected, in input order with the unknown one left out.
        manager.createWidgetsWithListener(Arrays.asList(
                entity("text", "Shop score"), entity("no_such_widget", null), entity("separator", null),
                entity("pelriTo", null)), created::addAll);

        assertEquals(3, created.size());
        assertTrue(created.get(0) instanceof TextWidget);
        assertTrue(created.get(1) instanceof ViewWidget);
        assertTrue(created.get(2) instanceof PelritoWidget);
        // The text entity's text must reach its content view, which the cast here shows to be a
        // TextView.
        TextView text = (TextView) ((TextWidget) created.get(0)).contentView;
        assertEquals("Shop score", text.getText().toString());
        // Every PelriTo widget of a manager renders with the manager's one engine.
        assertNotNull(((PelritoWidget) created.get(2)).engine);
        assertSame(manager.engine, ((PelritoWidget) created.get(2)).engine);
    }

    /** The price widget of an edit page: a sell row and a promotion row, each bound from its own part of the model. */
    @Test
    public void priceWidgetBindsTheSellRowAndHidesAHiddenPromotionRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        WidgetManager manager = new WidgetManager(activity, (view, obj, eventType) -> { }, () -> { });
        WidgetEntity entity = entity("priceModify_widget", null);
        // Style and data are set by hand because the helper leaves them unset, and the price
        // widget reads both of its rows from data.model.
        entity.style = new WidgetEntity.Style();
        entity.data = new WidgetEntity.Data();
        // sellPrice carries a label, a value and a leftHolder. promotionPrice has only a label and
        // hidden set to true, so its row is expected to be GONE.
        entity.data.model = JSON.parseObject("{\"sellPrice\":{\"text\":\"Price\",\"value\":\"12.50\",\"leftHolder\":\"RM\"},"
                + "\"promotionPrice\":{\"text\":\"Promotion\",\"hidden\":true}}");

        PriceModifyWidget widget = (PriceModifyWidget) manager.createWidget(entity);

        assertNotNull(widget);
        assertEquals("Price", widget.sellNameView.getText().toString());
        assertEquals("12.50", widget.sellPriceInput.getText().toString());
        // The sell row gives a leftHolder, and with it the left hint is expected to be visible.
        assertEquals(View.VISIBLE, widget.sellLeftHint.getVisibility());
        assertEquals(View.GONE, widget.getRootView().findViewById(R.id.promote_price).getVisibility());
    }
}
