/*
 * A Robolectric test of AddVideoLayout on a plain started Activity: initData gets a visible
 * PropertyMember whose value is JSON of type "youtubeLink", and a touch on the link's text view
 * should open the remove-video dialog.
 */
package com.sc.lazada.addproduct.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.sc.lazada.addproduct.bean.PropertyMember;
import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddVideoLayoutTest {

    /** A tap on a saved YouTube link's delete icon asks whether to remove the video. */
    @Test
    public void aTapOnTheLinksDeleteIconAsksToRemoveTheVideo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AddVideoLayout layout = new AddVideoLayout(activity);
        PropertyMember member = new PropertyMember();
        member.visible = true;
        // The value is the JSON form the layout reads for a saved link: a type field and the video
        // address.
        member.value = "{\"type\":\"youtubeLink\",\"video\":\"https://youtu.be/abc\"}";
        layout.initData(member);

        TextView link = layout.findViewById(R.id.tv_youtube_link);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at the right edge (x equals the view's width, y is 0) is sent with no
        // down event before it; that right-edge spot is where the test expects the delete icon.
        link.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, link.getWidth(), 0, 0));

        // getLatestDialog returns the most recently shown dialog, whose title must be the
        // remove-video string.
        assertEquals(activity.getString(R.string.lazada_product_video_removevideo),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
    }
}
