/*
 * Robolectric tests for the date picker dialog. Each test builds a DatePicker from a pattern, a
 * range and a default date, and shows it through a plain activity's fragment manager. The pending
 * transaction is then run and the main looper idled, so the dialog's views exist before the test
 * reads them. Finally a button is pressed and the test checks what the confirm listener received.
 * The pattern decides which columns are built, and every reply is a pair of a confirmed flag and a
 * date string.
 */
package com.alibaba.triver.basic.picker.tb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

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
public class DatePickerTest {

    @Test
    public void aDayPatternShowsYearMonthAndDayColumnsAndClosingReportsNoDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each listener call is stored as a two-element array of the confirmed flag and the date,
        // so the test can check both how many replies came and what they held.
        final List<Object[]> answers = new ArrayList<>();
        DatePicker picker = new DatePicker.Builder()
                .setTitle("Ship by")
                .setPattern("yyyy-MM-dd")
                .setStartDate("2024-01-01")
                .setEndDate("2024-12-31")
                .setDefaultDate("2024-03-15")
                .setConfirmListener((confirmed, date) -> answers.add(new Object[]{confirmed, date}))
                .build();
        picker.show(activity.getFragmentManager(), "date");
        // The transaction runs now and the looper is idled so the dialog is created and laid out
        // before its view fields are read.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        // A year-month-day pattern gives year, month and day columns and no hour column.
        assertNotNull(picker.yearView);
        assertNotNull(picker.monthView);
        assertNotNull(picker.dayView);
        assertNull(picker.hourView);
        // The day column is the first child of the third column frame, and the fourth frame is
        // hidden, so a three-part pattern leaves the last frame unused.
        assertEquals(picker.dayView, ((FrameLayout) picker.listContainer.findViewById(R.id.garbero_tb_date_picker_list_container_3)).getChildAt(0));
        assertEquals(View.GONE, picker.listContainer.findViewById(R.id.garbero_tb_date_picker_list_container_4).getVisibility());
        // twelve months with one empty row at either end
        assertEquals(14, picker.monthView.getAdapter().getItemCount());

        // Closing calls the listener exactly once, with false and a single-space string in place
        // of a date.
        picker.closeButton.performClick();
        assertEquals(1, answers.size());
        assertEquals(false, answers.get(0)[0]);
        assertEquals(" ", answers.get(0)[1]);
    }

    @Test
    public void aTimePickerGivenOnlyAnEndTimeConfirmsMidnightAsTwoDigitParts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object[]> answers = new ArrayList<>();
        // Only an end time is given, so the start time is whatever the builder falls back to, and
        // the default 00:00:00 is the value that gets confirmed.
        DatePicker picker = new DatePicker.Builder()
                .setPattern("HH:mm:ss")
                .setEndDate("17:15:00")
                .setDefaultDate("00:00:00")
                .setConfirmListener((confirmed, date) -> answers.add(new Object[]{confirmed, date}))
                .build();
        picker.show(activity.getFragmentManager(), "time");
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming reports true with hours and minutes as two two-digit parts, 00:00, even
        // though the pattern includes seconds.
        picker.confirmButton.performClick();
        assertEquals(1, answers.size());
        assertEquals(true, answers.get(0)[0]);
        assertEquals("00:00", answers.get(0)[1]);
    }
}
