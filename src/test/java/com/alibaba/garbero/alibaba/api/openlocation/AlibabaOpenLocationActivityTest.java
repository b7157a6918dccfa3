/*
 * Builds the open-location activity from an intent that carries no place. It checks that the
 * activity puts a view into its content area and holds -1 for both latitude and longitude.
 */
package com.alibaba.garbero.alibaba.api.openlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlibabaOpenLocationActivityTest {

    @Test
    public void opensItsMapPageWithTheDefaultPlace() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlibabaOpenLocationActivity.class);
        // setup runs create, start and resume, so the layout exists before the views are read.
        AlibabaOpenLocationActivity activity = Robolectric.buildActivity(AlibabaOpenLocationActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertNotNull(content.getChildAt(0));
        // A delta of 0 makes these double comparisons exact.
        assertEquals(-1, activity.latitude, 0);
        assertEquals(-1, activity.longitude, 0);
    }
}
