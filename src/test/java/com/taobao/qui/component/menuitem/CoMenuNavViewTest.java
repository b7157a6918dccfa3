/*
 * Builds the menu row view from attributes that give its right and nav drawable heights in dp. It
 * checks the pixel heights in the two image views' layout params against the same conversion done
 * here.
 */
package com.taobao.qui.component.menuitem;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoMenuNavViewTest {

    @Test
    public void drawableHeightsGivenAsDimensionsSizeTheRightAndNavImages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.setting_item_right_drawable_height, "24dp")
                .addAttribute(R.attr.setting_item_nav_drawable_height, "20dp")
                .build();

        CoMenuNavView view = new CoMenuNavView(activity, attrs);

        assertEquals(px(activity, 24), view.getRightImageView().getLayoutParams().height);
        assertEquals(px(activity, 20), view.findViewById(R.id.setting_item_nav).getLayoutParams().height);
    }

    /**
     * Converts dp with the activity's display metrics and rounds by adding 0.5 before truncating:
     * at density 1.5, 24dp gives 36.0 + 0.5 = 36.5, which casts to 36.
     */
    private static int px(Activity activity, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                activity.getResources().getDisplayMetrics()) + 0.5f);
    }
}
