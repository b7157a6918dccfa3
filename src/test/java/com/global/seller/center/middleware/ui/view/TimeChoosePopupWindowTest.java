/*
 * Builds the popup inside a real Robolectric activity and takes the adapter attached to the
 * popup's own list. The test then creates and binds the holder for position 0 by hand, so the
 * chosen-row styling is checked without laying the list out.
 */
package com.global.seller.center.middleware.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeChoosePopupWindowTest {

    /** The popup's own list marks its chosen period ("1D") with white text on a background that is not white. */
    @Test
    public void chosenPeriodShowsOnItsOwnBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimeChoosePopupWindow window = new TimeChoosePopupWindow(activity, 400, 200, true);
        RecyclerView list = window.getListView();
        TimeChoosePopupWindow.AbsChartChooseListAdapter adapter =
                (TimeChoosePopupWindow.AbsChartChooseListAdapter) list.getAdapter();

        // View type 0 is passed, and binding position 0 gives the row that the assertions below
        // treat as the chosen period.
        TimeChoosePopupWindow.AbsChartChooseListAdapter.ChartItemViewHolder chosen = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(chosen, 0);

        assertEquals("1D", chosen.titleText.getText().toString());
        assertEquals(Color.WHITE, chosen.titleText.getCurrentTextColor());
        Drawable background = chosen.itemView.getBackground();
        // The check fails only for a plain ColorDrawable that is exactly white. Another drawable
        // type, a ColorDrawable of any other color, or a null background (instanceof is false for
        // null) all pass.
        assertFalse(background instanceof ColorDrawable && ((ColorDrawable) background).getColor() == Color.WHITE);
    }
}
