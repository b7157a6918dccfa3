/*
 * Checks that the multi-filter view restores a preselected option from its data, and that taps on
 * its label chips replace or clear that choice, read back through getSelectOptions.
 */
package com.global.seller.center.order.v2.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;

import com.global.seller.center.order.v2.bean.FilterItem;
import com.global.seller.center.order.v2.bean.FilterSubItem;
import com.global.seller.center.products_v2.widget.LabelsView;
import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiFilterViewTest {

    private static FilterSubItem option(String name, boolean selected) {
        FilterSubItem item = new FilterSubItem();
        item.setName(name);
        item.setSelected(selected);
        return item;
    }

    @Test
    public void theFilterRestoresItsChoiceAndATapReplacesIt() {
        // "Due today" starts selected, so initData must report it as the only choice.
        FilterSubItem breached = option("Breached", false);
        FilterSubItem dueToday = option("Due today", true);
        FilterItem sla = new FilterItem();
        sla.setName("SLA");
        sla.setChildren(Arrays.asList(breached, dueToday));
        MultiFilterView filter = new MultiFilterView(RuntimeEnvironment.getApplication());

        filter.initData(Collections.singletonList(sla));
        assertEquals(Collections.singletonList(dueToday), filter.getSelectOptions());

        LabelsView labels = ((ViewGroup) filter.getChildAt(0)).findViewById(R.id.labels);
        // Child 0 of the labels is "Breached"; tapping it leaves only "Breached" chosen, not both
        // options.
        labels.getChildAt(0).performClick();
        assertEquals(Collections.singletonList(breached), filter.getSelectOptions());

        // A second tap on the chosen option clears it.
        labels.getChildAt(0).performClick();
        assertEquals(0, filter.getSelectOptions().size());
    }
}
