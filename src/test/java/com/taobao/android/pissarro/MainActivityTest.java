package com.taobao.android.pissarro;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivityTest {

    @Test
    public void albumRequestBuiltFromTheFieldsEndsInItsCallback() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The demo's two count fields must hold numbers; the ratio and size fields may stay empty.
        ((EditText) activity.findViewById(R.id.multi_max)).setText("9");
        ((EditText) activity.findViewById(R.id.sticker_max)).setText("3");
        ((EditText) activity.findViewById(R.id.edit_ratio_x)).setText("4");
        ((EditText) activity.findViewById(R.id.edit_ratio_y)).setText("3");

        activity.findViewById(R.id.album).performClick();

        // The picker service ends without images, which the shared callback shows as a toast.
        assertEquals("cancel", ShadowToast.getTextOfLatestToast());
    }
}
