/*
 * Shares a link through DarazShareRequest to the copy-link platform. The request must report
 * success, record the platform as its prepared one, call the listener's onSuccess exactly once,
 * and leave the web link as the first clipboard item. ShareInitializer receives the application
 * before the request is built.
 */
package com.sc.lazada.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareInitializer;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.platform.copylink.CopyLinkSharePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DarazShareRequestTest {

    @Test
    public void shareToOnePlatformMarksItOnTheRequestAndShares() {
        Application app = RuntimeEnvironment.getApplication();
        // The share library needs the application before any request is built.
        ShareInitializer.getInstance().setApplication(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Collects each platform reported to onSuccess, so the number of calls can be counted.
        final List<ShareRequest.SHARE_PLATFORM> done = new ArrayList<>();
        DarazShareRequest request = DarazShareRequest.build(activity);
        // The web link is what the copy-link platform is expected to put on the clipboard.
        request.withTitle("t").withWeb("https://s.test/p/1").setShareListener(new IShareListener() {
            @Override
            public void onSuccess(ShareRequest.SHARE_PLATFORM platform) {
                done.add(platform);
            }

            @Override
            public void onError(ShareRequest.SHARE_PLATFORM platform, Throwable throwable) {
            }

            @Override
            public void onCancel(ShareRequest.SHARE_PLATFORM platform) {
            }
        });
        CopyLinkSharePlatform platform = new CopyLinkSharePlatform();

        // The return value of shareToPlatform must be true.
        assertTrue(request.shareToPlatform(platform));
        assertSame(platform, request.preparedPlatform);
        // Exactly one success report for the single share.
        assertEquals(1, done.size());
        // The clipboard is read from the same application that ShareInitializer was given.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://s.test/p/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
