/*
 * Round-trips a VideoParams through a Parcel the way an intent extra would be carried. The params
 * are written, the read position is rewound to zero, they are read back through CREATOR, and the
 * test checks that a false isShowSticker survives.
 */
package com.zalnotra.android.videoproduction.model;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Capture limits handed to the camera screen as a parcelable extra. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoParamsTest {

    @Test
    public void hiddenStickersStayHiddenOnTheNextScreen() {
        VideoParams params = new VideoParams();
        params.isShowSticker = false;
        Parcel parcel = Parcel.obtain();
        params.writeToParcel(parcel, 0);
        // Without this rewind, reading would start at the end of the data just written.
        parcel.setDataPosition(0);

        assertFalse(VideoParams.CREATOR.createFromParcel(parcel).isShowSticker);
        parcel.recycle();
    }
}
