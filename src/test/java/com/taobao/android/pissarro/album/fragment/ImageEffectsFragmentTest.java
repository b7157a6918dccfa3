/*
 * Checks that ImageEffectsFragment's rendering keeps drawn strokes when the source is an immutable
 * bitmap and the NORMAL filter is chosen. The NATIVE graphics mode makes Robolectric rasterize
 * real pixels, so the colour read back from renderEditedBitmap reflects what was actually drawn.
 */
package com.taobao.android.pissarro.album.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.taobao.android.pissarro.util.GPUImageFilterTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEffectsFragmentTest {

    @Test
    public void savingWithTheNormalFilterKeepsTheStrokesOnADecodedPicture() {
        // A picture from a file is immutable, as this one is.
        int[] white = new int[100 * 100];
        Arrays.fill(white, Color.WHITE);
        ImageEffectsFragment fragment = new ImageEffectsFragment();
        // The bitmap is built from the all-white pixel array at 100x100.
        fragment.setSourceBitmap(Bitmap.createBitmap(white, 100, 100, Bitmap.Config.ARGB_8888));
        fragment.filterType = GPUImageFilterTools.FilterType.NORMAL;
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        // A 20 px red stroke along y = 50, from x = 0 to x = 100, covers rows 40 to 60 across the
        // whole width.
        paint.setStrokeWidth(20);
        Path path = new Path();
        path.moveTo(0, 50);
        path.lineTo(100, 50);
        // Stroke is an inner class, so it is created through the fragment's graffiti instance and
        // added straight to its stroke list.
        fragment.graffiti.getStrokes().add(fragment.graffiti.new Stroke(paint, path));

        // Pixel (50, 50) lies on the stroke's centre line. On the white picture it reads red only
        // if the strokes reached the rendered result.
        assertEquals(Color.RED, fragment.renderEditedBitmap().getPixel(50, 50));
    }
}
