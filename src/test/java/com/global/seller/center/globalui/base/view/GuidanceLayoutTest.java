package com.global.seller.center.globalui.base.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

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
        FrameLayout screen = new FrameLayout(activity);
        screen.setBackgroundColor(Color.RED);
        GuidanceLayout guidance = new GuidanceLayout(activity);
        guidance.setHighlightWidth(40);
        guidance.setHighlightHeight(40);
        guidance.setHighlightMargin(10, 10, 0, 0);
        screen.addView(guidance, new FrameLayout.LayoutParams(100, 100));
        screen.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 100, 100);

        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));

        assertEquals(Color.RED, bitmap.getPixel(30, 30));
    }
}
