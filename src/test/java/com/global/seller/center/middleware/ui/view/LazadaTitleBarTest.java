package com.global.seller.center.middleware.ui.view;

import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.titlebar.TitleBarTextItem;

@RunWith(RobolectricTestRunner.class)
public class LazadaTitleBarTest {

    /** A bar laid out with no title text color still shows the text of its center and right text items. */
    @Test
    public void textItemsShowWithoutATitleTextColor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LazadaTitleBar bar = new LazadaTitleBar(activity);
        TitleBarTextItem center = new TitleBarTextItem("Returns");
        TitleBarTextItem right = new TitleBarTextItem("Save");

        bar.addCenterAction(center);
        bar.addRightAction(right);

        assertNotEquals(0, Color.alpha(center.textView.getCurrentTextColor()));
        assertNotEquals(0, Color.alpha(right.textView.getCurrentTextColor()));
    }
}
