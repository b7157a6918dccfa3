/*
 * Opens the provider selection page with a JSON string of two providers as its extra, lays out its
 * list, and taps the second row. The test expects the page to finish with an OK result carrying
 * that row's provider id. setUp gives the app context an application and a login before the page
 * is built.
 */
package com.global.seller.center.order.v2.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;

/** The provider list the item selection opens (its "shipmentProviders" array) hands the tapped provider's id back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogisticsProviderSelectionTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
    }

    @Test
    public void theTappedProviderGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsProviderSelectionActivity.class);
        // The providers arrive as one JSON string, each with a providerId and a name; a row shows
        // the name, and the result carries the id.
        intent.putExtra("shipmentProviders",
                "[{\"providerId\":\"P1\",\"name\":\"Ninja\"},{\"providerId\":\"P2\",\"name\":\"Flash\"}]");
        LogisticsProviderSelectionActivity page = Robolectric.buildActivity(LogisticsProviderSelectionActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.list_view);
        // Measuring and laying out the list creates its rows; until then
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals("Flash", ((TextView) second.itemView.findViewById(R.id.text)).getText().toString());

        // Position 1 is the second provider, so the expected result id is P2.
        second.itemView.performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("P2", shadowOf(page).getResultIntent().getStringExtra("providerId"));
    }
}
