/*
 * Checks that a started flash sale's sold-out label follows each update given to the same view. It
 * stays INVISIBLE while 40 of 100 units are sold with stock left, and turns VISIBLE once an update
 * reports 100 sold and no stock.
 */
package com.zalnotra.live.anchor.view.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.zalnotra.live.anchor.model.FlashSaleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import shared.live.resources.R;

/** A started flash sale's bar shows the state of the info it was last given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlashSaleStateViewTest {

    /**
     * Only the sold count and the stock flag vary. isActivityStart is true and total stock is 100,
     * so started(100, false) describes a sale that has fully sold out.
     */
    private static FlashSaleInfo started(int sold, boolean haveStock) {
        FlashSaleInfo info = new FlashSaleInfo();
        info.isActivityStart = true;
        info.itemTotalStock = 100;
        info.itemSoldCnt = sold;
        info.itemHaveStock = haveStock;
        return info;
    }

    @Test
    public void anUpdateThatSellsOutShowsTheSoldOutLabel() {
        FlashSaleStateView view = new FlashSaleStateView(RuntimeEnvironment.getApplication());
        View soldOutLabel = view.findViewById(R.id.soldOutLabelView);

        // First update: 40 of 100 sold with stock remaining.
        view.updateFlashSaleInfo(started(40, true));
        assertEquals(View.INVISIBLE, soldOutLabel.getVisibility());

        // A second update on the same view shows the label is recomputed from the newest info, not
        // fixed by the first call.
        view.updateFlashSaleInfo(started(100, false));
        assertEquals(View.VISIBLE, soldOutLabel.getVisibility());
    }
}
