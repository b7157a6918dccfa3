/*
 * Drives a SortGroup with two test sorts, Price and Stock. The group advances and resets their
 * state through the SortData callbacks, and the test records each change the listener reports as
 * name:state. Taps on the tab views check the cycle 1, 2, 0 within one sort. They also check that
 * tapping the other sort resets the first to SORT_NONE, in both its data and its SortView.
 */
package com.global.seller.center.globalui.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.global.seller.center.globalui.tabs.KWTabLayout;
import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The product list's sort row: a tap on a sort moves it up, then down, then off; another sort clears the
 * first; the listener hears each new sort and state once.
 */
@RunWith(RobolectricTestRunner.class)
public class SortGroupTest {

    /** A sort cycling none, up, down as the product list's sorts do. */
    private static class Sort implements SortGroup.SortData {
        final String name;
        /**
         * Starts at 0; the cycle below takes it through 1, 2 and back to 0.
         */
        int state;

        Sort(String name) {
            this.name = name;
        }

        @Override
        public int clearSortState() {
            // Assigns and returns in one step, so the group gets the cleared state back.
            return state = SortView.SORT_NONE;
        }

        @Override
        public int currentSortState() {
            return state;
        }

        @Override
        public CharSequence getName() {
            return name;
        }

        @Override
        public boolean isSelected() {
            return state != SortView.SORT_NONE;
        }

        @Override
        public int nextSortState() {
            // Worked cycle: 0 goes to 1, 1 to 2 and 2 back to 0, matching Price:1, Price:2 and
            // Price:0 in the test.
            return state = (state + 1) % 3;
        }
    }

    @Test
    public void tapsCycleTheSortAndAnotherSortClearsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.Theme_AppCompat_Light);
        SortGroup group = new SortGroup(activity);
        Sort price = new Sort("Price");
        Sort stock = new Sort("Stock");
        group.setupSortData(Arrays.asList(price, stock));
        List<String> heard = new ArrayList<>();
        group.setOnSortChangeListener((g, sort, state) -> heard.add(sort.getName() + ":" + state));
        assertEquals(2, group.getTabCount());
        assertNull(group.getCurrentSort());

        // The tabs are cast to KWTabLayout.Tab to reach the view that receives the clicks.
        KWTabLayout.Tab priceTab = (KWTabLayout.Tab) group.getTabAt(0);
        KWTabLayout.Tab stockTab = (KWTabLayout.Tab) group.getTabAt(1);
        priceTab.view.performClick();
        priceTab.view.performClick();
        priceTab.view.performClick();
        // Three taps from the start run the whole cycle, and the third leaves the tab unselected.
        assertEquals(Arrays.asList("Price:1", "Price:2", "Price:0"), heard);
        assertFalse(priceTab.isSelected());

        // Price is moved back to 1 first, so the Stock tap has an active sort to clear.
        priceTab.view.performClick();
        stockTab.view.performClick();
        assertEquals(SortView.SORT_NONE, price.state);
        assertEquals(SortView.SORT_NONE, ((SortView) priceTab.getCustomView()).getSortState());
        // The clearing of Price is not reported: only Stock:1 follows the second Price:1.
        assertEquals(Arrays.asList("Price:1", "Price:2", "Price:0", "Price:1", "Stock:1"), heard);
        assertTrue(stockTab.isSelected());
    }
}
