/*
 * A Robolectric test that QuickEditStockPagerAdapter copes with losing all its data while a
 * ViewPager is showing its pages. The adapter is filled with one warehouse, attached to a laid-out
 * pager, then updated with null and laid out again; the test expects a count of 0 and no exception
 * during the second layout.
 */
package com.sc.lazada.addproduct.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuickEditStockPagerAdapterTest {

    /** Shown warehouse pages followed by an update with no warehouses leave the pager empty, not broken. */
    @Test
    public void anUpdateWithNoWarehousesEmptiesTheShownPager() {
        JSONObject warehouse = new JSONObject();
        warehouse.put("warehouseCode", "W1");
        warehouse.put("warehouseName", "Main");
        QuickEditStockPagerAdapter adapter = new QuickEditStockPagerAdapter();
        // The second argument of updateData is null in both calls.
        adapter.updateData(Collections.singletonList(warehouse), null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        // Measuring and laying out makes the ViewPager create the page for the one warehouse, so a
        // page exists when the data is removed.
        pager.measure(0, 0);
        pager.layout(0, 0, 1080, 1920);

        // After null data the pager is laid out again so it reconciles its shown page with the new
        // count; an exception here fails the test.
        adapter.updateData(null, null);
        pager.requestLayout();
        pager.measure(0, 0);
        pager.layout(0, 0, 1080, 1920);

        assertEquals(0, adapter.getCount());
    }
}
