package com.global.seller.center.business.dynamic.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.global.seller.center.business.dynamic.framework.base.IWidget;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;
import com.global.seller.center.business.dynamic.framework.basewidgets.TextWidget;
import com.global.seller.center.business.dynamic.framework.basewidgets.ViewWidget;
import com.global.seller.center.business.dynamic.framework.pelrito.PelritoWidget;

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
        AppContext2.setContext(RuntimeEnvironment.getApplication());
    }

    private static WidgetEntity entity(String name, String text) {
        WidgetEntity entity = new WidgetEntity();
        entity.name = name;
        entity.text = text;
        return entity;
    }

    @Test
    public void registeredNamesBecomeWidgetsAndUnknownOnesAreSkipped() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        WidgetManager manager = new WidgetManager(activity, (view, obj, eventType) -> { }, () -> { });
        List<IWidget> created = new ArrayList<>();
        manager.createWidgetsWithListener(Arrays.asList(
                entity("text", "Shop score"), entity("no_such_widget", null), entity("separator", null),
                entity("pelriTo", null)), created::addAll);

        assertEquals(3, created.size());
        assertTrue(created.get(0) instanceof TextWidget);
        assertTrue(created.get(1) instanceof ViewWidget);
        assertTrue(created.get(2) instanceof PelritoWidget);
        TextView text = (TextView) ((TextWidget) created.get(0)).contentView;
        assertEquals("Shop score", text.getText().toString());
        // Every PelriTo widget of a manager renders with the manager's one engine.
        assertNotNull(((PelritoWidget) created.get(2)).engine);
        assertSame(manager.engine, ((PelritoWidget) created.get(2)).engine);
    }
}
