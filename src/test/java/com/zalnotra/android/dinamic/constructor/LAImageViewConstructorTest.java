/*
 * Checks the template attribute setters of LAImageViewConstructor on the TUrlImageView it creates.
 * Scale-type strings map to ImageView scale types, and an unknown value falls back to a default. A
 * shape value adds an ImageShapeFeature, which empty strings remove again. Two colour strings and
 * an orientation value become a GradientDrawable background.
 */
package com.zalnotra.android.dinamic.constructor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;


import com.zalnotra.android.uikit.features.ImageShapeFeature;
import com.zalnotra.android.uikit.view.image.TUrlImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LAImageViewConstructorTest {

    @Test
    public void templateAttributesSetScaleShapeAndGradient() {
        LAImageViewConstructor constructor = new LAImageViewConstructor();
        TUrlImageView view = (TUrlImageView) constructor.initializeView("LAImageView",
                RuntimeEnvironment.getApplication(), null);

        constructor.setImageScaleType(view, "2");
        assertEquals(ImageView.ScaleType.CENTER_CROP, view.getScaleType());
        // An unparseable value such as "x" is expected to give FIT_CENTER, not to keep the
        // CENTER_CROP set just before.
        constructor.setImageScaleType(view, "x");
        assertEquals(ImageView.ScaleType.FIT_CENTER, view.getScaleType());

        constructor.setImageShapeFeature(view, "4", null, null);
        assertNotNull(view.findFeature(ImageShapeFeature.class));
        constructor.setImageShapeFeature(view, "", "", "");
        assertNull(view.findFeature(ImageShapeFeature.class));

        // The first colour has no # and the second has dashes, yet both are expected to parse with
        // full alpha: FF0000 becomes 0xffff0000 and #12-34-56 becomes 0xff123456. Orientation "1"
        // gives TOP_BOTTOM.
        constructor.setGradientColor(view, "FF0000", "#12-34-56", "1");
        GradientDrawable background = (GradientDrawable) view.getBackground();
        assertEquals(GradientDrawable.Orientation.TOP_BOTTOM, background.getOrientation());
        assertArrayEquals(new int[]{0xffff0000, 0xff123456}, background.getColors());
    }
}
