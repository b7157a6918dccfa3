/*
 * Checks how GarberoPrefetchToolActivity is launched with a PrefetchResult and how it lays that
 * result out. The static startActivity helper starts the tool from a host activity. The intent it
 * sends is then used to build the tool under Robolectric, which adds one child view per static
 * line to one container and one per dynamic line to another. A null result still starts the tool,
 * and both containers stay empty.
 */
package com.alibaba.triver.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.triver.tools.prefetch.PrefetchResult;
import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GarberoPrefetchToolActivityTest {

    @Test
    public void listsEachStaticAndDynamicPrefetchLineItIsStartedWith() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PrefetchResult result = new PrefetchResult();
        result.setStaticResult(Arrays.asList("static hit: /home", "static miss: /detail"));
        result.setDynamicResult(Collections.singletonList("dynamic hit: mtop.item"));

        // Under Robolectric this only records the intent on the host; the tool is not created
        // until it is built from that intent below.
        GarberoPrefetchToolActivity.startActivity(page, result);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(GarberoPrefetchToolActivity.class.getName(), started.getComponent().getClassName());

        // Reusing the recorded intent carries the result to the tool the same way a launch would.
        GarberoPrefetchToolActivity activity = Robolectric.buildActivity(GarberoPrefetchToolActivity.class, started).setup().get();
        LinearLayout staticRows = activity.findViewById(R.id.prefetch_static_content);
        LinearLayout dynamicRows = activity.findViewById(R.id.prefetch_dynamic_content);
        assertEquals(2, staticRows.getChildCount());
        // The second row holds the second static line, so rows follow the list's order.
        assertEquals("static miss: /detail", ((TextView) staticRows.getChildAt(1)).getText().toString());
        assertEquals(1, dynamicRows.getChildCount());
    }

    @Test
    public void opensEmptyWithoutAResult() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // A null result is accepted, and an intent is still recorded for the next step.
        GarberoPrefetchToolActivity.startActivity(page, null);
        Intent started = shadowOf(page).getNextStartedActivity();

        GarberoPrefetchToolActivity activity = Robolectric.buildActivity(GarberoPrefetchToolActivity.class, started).setup().get();
        // Both containers are empty, so a null result adds no rows at all.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.prefetch_static_content)).getChildCount());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.prefetch_dynamic_content)).getChildCount());
    }
}
