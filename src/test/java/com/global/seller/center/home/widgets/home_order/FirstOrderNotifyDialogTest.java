/*
 * Shows the first-order dialog on a bare activity, closes it with its close view, and then calls
 * its private onImageLoaded by reflection with a successful Phenix event carrying an animated
 * drawable. This mimics a banner load that ends after the dialog is gone, and the drawable must
 * not be running afterwards.
 */
package com.global.seller.center.home.widgets.home_order;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;

import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class FirstOrderNotifyDialogTest {

    /** An animated banner that arrives after the user closed the dialog is not started. */
    @Test
    public void anAnimatedBannerLoadedAfterTheDialogClosedDoesNotAnimate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As showIfNeeded shows it.
        FirstOrderNotifyDialog dialog = new FirstOrderNotifyDialog(activity);
        dialog.setImageUrl("asset://first_order.gif");
        dialog.show();
        dialog.findViewById(com.shop.sellercenter.R.id.image_view_first_order_close).performClick();

        // A 4×4 ARGB_8888 bitmap is enough to construct the drawable.
        AnimatedImageDrawable banner = new AnimatedImageDrawable(activity.getResources(),
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // ClassParameter gives the parameter type, so reflection finds the private method that
        // takes a SuccPhenixEvent.
        ReflectionHelpers.callInstanceMethod(dialog, "onImageLoaded",
                ClassParameter.from(SuccPhenixEvent.class, new SuccPhenixEvent(null, banner, false)));
        assertFalse(banner.isRunning());
    }
}
