/*
 * Robolectric tests for the option select dialog. Each test fills the dialog through its setters
 * before show, then shows it through a plain activity's fragment manager. The pending transaction
 * is run and the main looper idled, so the columns are built when the asserts run. One test covers
 * a single column and the confirm button; the other covers two columns and the close button. Both
 * check that the confirm listener is called once with the right flag.
 */
package com.alibaba.triver.basic.picker.tb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.triver.basic.picker.library.view.ScrollPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OptionSelectDialogTest {

    @Test
    public void showsTheOptionsInOneColumnAndReportsTheConfirmButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> confirmed = new ArrayList<>();
        // The setters run before show so the dialog has title, button text, options and selection
        // in hand when it builds its views.
        OptionSelectDialog dialog = new OptionSelectDialog();
        dialog.setTitle("Province");
        dialog.setButtonText("OK");
        dialog.setOptions(new String[]{"Jakarta", "Bali", "Aceh"});
        dialog.setSelectedIndex(1);
        dialog.setConfirmListener(confirmed::add);
        dialog.show(activity.getFragmentManager(), "option");
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Province", dialog.titleView.getText().toString());
        // the single column goes after the layout's two column frames
        assertEquals(3, dialog.container.getChildCount());
        // The single column is appended at index 2, after the layout's two frames, and it is built
        // in tb picker mode.
        ScrollPickerView column = (ScrollPickerView) dialog.container.getChildAt(2);
        assertTrue(column.tbPicker);
        // three options with one empty row at either end
        assertEquals(5, column.getAdapter().getItemCount());

        // The button is the confirm action, so the listener receives true exactly once.
        dialog.buttonView.performClick();
        assertEquals(1, confirmed.size());
        assertTrue(confirmed.get(0));
    }

    @Test
    public void theCloseButtonReportsNoConfirmation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> confirmed = new ArrayList<>();
        OptionSelectDialog dialog = new OptionSelectDialog();
        // With two columns the second options are not appended to the container but placed in the
        // frame with id container 2.
        dialog.setSingleColumn(false);
        dialog.setOptions(new String[]{"2024", "2025"});
        dialog.setSecondOptions(new String[]{"Q1", "Q2", "Q3", "Q4"});
        dialog.setConfirmListener(confirmed::add);
        dialog.show(activity.getFragmentManager(), "option");
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        android.widget.FrameLayout second = dialog.container.findViewById(com.shop.sellercenter.R.id.garbero_tb_option_select_list_container_2);
        // Four quarters plus one empty row at each end give six rows.
        assertEquals(6, ((ScrollPickerView) second.getChildAt(0)).getAdapter().getItemCount());

        // Closing reports false exactly once.
        dialog.closeButton.performClick();
        assertEquals(1, confirmed.size());
        assertFalse(confirmed.get(0));
    }
}
