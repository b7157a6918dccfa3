/*
 * A Robolectric test of how UIPropertyCascadeListAdapter lays out two cascade levels. The root
 * level offers two values, North and South, for Region; the child level for City carries a path of
 * one step (North) and one value, Harbour. After a layout pass the list is expected to hold four
 * rows, with the child's path at index 2 and its value at index 3.
 */
package com.sc.lazada.addproduct.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.addproduct.bean.PropertyCascade;
import com.sc.lazada.addproduct.bean.PropertyCascade.Property;
import com.shop.sellercenter.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UIPropertyCascadeListAdapterTest {

    /**
     * Builds a Property from its id and gives it a display name; used both for the level
     * properties and for their values.
     */
    private static Property value(String id, String name) {
        Property property = new Property(id);
        property.name = name;
        return property;
    }

    /** The first level's values, then a loaded child level: the child's path is its header row. */
    @Test
    public void aChildLevelAfterTheFirstLevelShowsItsPathAsAHeader() {
        PropertyCascade root = new PropertyCascade();
        root.prop = value("p1", "Region");
        root.propValue = Arrays.asList(value("v1", "North"), value("v2", "South"));
        PropertyCascade child = new PropertyCascade();
        child.prop = value("p2", "City");
        // The path step pairs the root property id p1 with the id v1 of its North value.
        Property step = new Property("p1", "v1");
        step.name = "North";
        child.path = Collections.singletonList(step);
        child.propValue = Collections.singletonList(value("v3", "Harbour"));
        UIPropertyCascadeListAdapter adapter = new UIPropertyCascadeListAdapter();
        adapter.setData(Arrays.asList(root, child));

        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        // The list is measured and laid out so the adapter's rows become child views that can be
        // counted.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // Four rows come from the root's two values at 0 and 1, then the child's one path header
        // and its one value; neither property name gets a row of its own.
        assertEquals(4, list.getChildCount());
        assertEquals("North", ((TextView) list.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Harbour", ((TextView) list.getChildAt(3).findViewById(R.id.tv_name)).getText().toString());
    }
}
