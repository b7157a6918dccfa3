/*
 * Shows the picker over a bare FragmentActivity, taps the week quick-range button and checks the
 * dates that reach the select listener on confirm. The picker is built with the zone name UTC, and
 * the expected dates are computed from today in that same zone, so the check does not depend on
 * the machine's local zone. The listener copies its six values into got: start year, month and
 * day, then end year, month and day.
 */
package com.google.android.material.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.Checkable;

import androidx.fragment.app.FragmentActivity;

import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.TimeZone;

/** The voucher date-range picker as the voucher editor shows it, with its quick-range buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DarazDateRangePickerTest {

    @Test
    public void theWeekButtonSelectsSevenDaysFromTodayAndConfirmReportsThem() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The Material theme is set before setup creates the activity, since the Material date
        // picker needs it to inflate.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        FragmentActivity activity = controller.setup().get();
        final int[] got = new int[6];
        DarazDateRangePicker picker = new DarazDateRangePicker(0, 0, "UTC");
        picker.setOnDateSelectListener((sy, sm, sd, ey, em, ed) -> {
            got[0] = sy; got[1] = sm; got[2] = sd; got[3] = ey; got[4] = em; got[5] = ed;
        });
        picker.show(activity.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        MaterialDatePicker<?> dialog = (MaterialDatePicker<?>) activity.getSupportFragmentManager()
                .findFragmentByTag("DarazDateRangePicker");
        assertNotNull(dialog);
        View content = dialog.getView();
        // The quick-range row sits in the dialog once, above its own buttons.
        assertNotNull(content.findViewById(R.id.range_action_layout));
        View week = content.findViewById(R.id.week_tv);
        week.performClick();
        // The week button is checkable and stays checked after the tap.
        assertTrue(((Checkable) week).isChecked());

        content.findViewById(R.id.confirm_button).performClick();
        ShadowLooper.idleMainLooper();

        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Calendar end = (Calendar) today.clone();
        // Seven days counting today: today plus six, so a start on the 10th ends on the 16th,
        // rolling over month or year ends as Calendar does.
        end.add(Calendar.DAY_OF_MONTH, 6);
        assertEquals(today.get(Calendar.YEAR), got[0]);
        // Month is Calendar's zero-based month, and the listener is expected to report it the same
        // way.
        assertEquals(today.get(Calendar.MONTH), got[1]);
        assertEquals(today.get(Calendar.DAY_OF_MONTH), got[2]);
        assertEquals(end.get(Calendar.YEAR), got[3]);
        assertEquals(end.get(Calendar.MONTH), got[4]);
        assertEquals(end.get(Calendar.DAY_OF_MONTH), got[5]);
    }
}
