/*
 * Renders two guidance overlays over a red backdrop in a 100 by 100 frame and samples one pixel
 * inside each overlay's highlight hole. A red reading means the hole lets the backdrop through
 * instead of leaving an empty patch. Native graphics mode is what makes the drawing produce real
 * pixels to read.
 */
package com.global.seller.center.globalui.base.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.sc.lazada.addproduct.view.ProductOptimizeGuidanceLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuidanceLayoutTest {

    /** The hole cut into the dim shows the screen beneath it, not a cleared (empty) patch. */
    @Test
    public void holeShowsTheContentBeneath() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GuidanceLayout guidance = new GuidanceLayout(activity);
        // A 40 by 40 hole at left and top margin 10 spans 10 to 50 on both axes, so the sampled
        // point 30,30 lies inside it.
        guidance.setHighlightWidth(40);
        guidance.setHighlightHeight(40);
        guidance.setHighlightMargin(10, 10, 0, 0);
        assertEquals(Color.RED, pixelInTheHole(activity, guidance));

        // The add-product screen's guidance around a product row cuts its hole the same way.
        ProductOptimizeGuidanceLayout productGuidance = new ProductOptimizeGuidanceLayout(activity);
        // The same sample point must fall inside the product row's hole for the red check to hold.
        productGuidance.setProductItemSize(10, 10, 40, 40);
        assertEquals(Color.RED, pixelInTheHole(activity, productGuidance));
    }

    private static int pixelInTheHole(Activity activity, View guidance) {
        FrameLayout screen = new FrameLayout(activity);
        screen.setBackgroundColor(Color.RED);
        screen.addView(guidance, new FrameLayout.LayoutParams(100, 100));
        // Measure and layout are done by hand because the frame is never attached to a window;
        // without them the overlay would have no size and draw nothing.
        screen.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 100, 100);

        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // 30,30 is inside the hole and clear of the frame's edges.
        return bitmap.getPixel(30, 30);
    }
}
