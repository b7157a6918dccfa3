/*
 * Builds VideoPlayActivity from an intent whose data URI carries videoId and coverUrl query
 * parameters. It checks that the page stays open and that the video SDK runtime singleton now has
 * a provider with its seller flag set. The provider's country and language codes must match those
 * from CountryLocale.
 */
package com.global.seller.center.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.zalnotra.android.videosdk.runtime.IVideoSDKRuntimeProvider;
import com.zalnotra.android.videosdk.runtime.LazVideoSDKRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.locale2.CountryLocale;

/** The seller's video page: it sets up the video SDK runtime before the player page opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayActivityTest {

    @Test
    public void opensThePlayerWithTheSellerRuntime() {
        // The URI holds only query parameters, with no scheme or host; videoId is a local file
        // path here.
        Intent intent = new Intent().setData(new Uri.Builder()
                .appendQueryParameter("videoId", "/sdcard/DCIM/clip.mp4")
                .appendQueryParameter("coverUrl", "c.jpg").build());
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();

        // Staying open shows the activity accepted these parameters.
        assertFalse(activity.isFinishing());
        IVideoSDKRuntimeProvider provider = LazVideoSDKRuntime.getInstance().getIVideoSDKRuntimeProvider();
        assertNotNull(provider);
        assertTrue(LazVideoSDKRuntime.getInstance().isInLazadaSeller());
        // The provider has to report the same country and language that CountryLocale gives the
        // rest of the app.
        assertEquals(CountryLocale.getCountryCode(), provider.getCountryCode());
        assertEquals(CountryLocale.getLanguageCode(), provider.getLanguageCode());
    }
}
