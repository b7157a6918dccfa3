/*
 * Checks LoginDialogAdapter, the list behind the country dialog, by hosting it in a real
 * RecyclerView inside a plain activity, giving it two countries and laying the list out so rows
 * are bound. country() builds a CountryItem from a display name and a checked flag. The test reads
 * the bound rows back, then taps one and checks the position the adapter reports through its
 * listener.
 */
package com.global.seller.center.foundation.login.main.cl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.core.country.CountryItem;
import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginDialogAdapterTest {

    private static CountryItem country(String name, boolean checked) {
        CountryItem item = new CountryItem();
        item.countryDisplayName = name;
        item.isChecked = checked;
        return item;
    }

    /** The country dialog's list shows each country with a tick on the checked one; a tap reports its row. */
    @Test
    public void rowsShowTheCountriesAndATapReportsItsPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Collects each position the adapter hands to its listener; tapped::add is that listener.
        final List<Integer> tapped = new ArrayList<>();
        LoginDialogAdapter adapter = new LoginDialogAdapter(activity, tapped::add);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        List<CountryItem> countries = new ArrayList<>();
        countries.add(country("Malaysia", false));
        countries.add(country("Vietnam", true));
        adapter.setData(countries);
        // Measured and laid out by hand at 480x800 so the layout manager creates and binds child
        // rows; without this getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        View second = list.getChildAt(1);
        assertEquals("Vietnam", ((TextView) second.findViewById(R.id.country_text)).getText().toString());
        // Only the checked row, Vietnam at index 1, shows the country_select tick; the unchecked
        // row's tick is GONE, not merely INVISIBLE.
        assertEquals(View.VISIBLE, second.findViewById(R.id.country_select).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.country_select).getVisibility());

        second.performClick();
        // The tap on the second row reports position 1, the row's index in the list.
        assertEquals(1, (int) tapped.get(0));
        // After the tap, getData is expected to equal the list passed to setData.
        assertEquals(countries, adapter.getData());
    }
}
