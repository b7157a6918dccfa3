/*
 * Drives ShareRequest end to end under Robolectric. The tests build requests with content, show
 * the platform panel, choose a platform and check what the listener hears; one test checks
 * SharePresenter's platform list for a request built from JSON. The listener records each outcome
 * as text in outcomes, so one string comparison checks the whole sequence, and a second callback
 * for the same share would show up as an extra entry. setUp gives the share module the application
 * before each test.
 */
package com.zalnotra.android.share.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.share.core.SharePresenter;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.platform.copylink.CopyLinkSharePlatform;
import com.zalnotra.android.share.platform.download.DownloadSharePlatform;
import com.zalnotra.android.share.platform.facebook.FacebookSharePlatform;
import com.zalnotra.android.share.utils.ShareJsonParserHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareRequestTest {

    private final List<String> outcomes = new ArrayList<>();
    private final IShareListener listener = new IShareListener() {
        @Override
        public void onSuccess(ShareRequest.SHARE_PLATFORM platform) {
            outcomes.add("success " + platform);
        }

        @Override
        public void onError(ShareRequest.SHARE_PLATFORM platform, Throwable throwable) {
            outcomes.add("error " + platform);
        }

        @Override
        public void onCancel(ShareRequest.SHARE_PLATFORM platform) {
            outcomes.add("cancel " + platform);
        }
    };

    @Before
    public void setUp() {
        // The request builders and platforms below run after this, with the application already
        // set.
        ShareInitializer.getInstance().setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void linkChosenInThePanelIsCopied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // share() returns whether the panel was shown; with a single platform in the list, its row
        // is item 0.
        boolean shown = ShareRequest.build(activity).withTitle("Shop").withWeb("https://shop.example/item/1")
                .withPlatformList(ShareRequest.SHARE_PLATFORM.COPY_LINK).setShareListener(listener).share();

        assertTrue(shown);
        AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
        // clickOnItem on the dialog's shadow acts like a tap on that row of the list.
        shadowOf(panel).clickOnItem(0);
        // Idling runs the work posted after the tap, which here includes the copy and the listener
        // call.
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the web link alone; the title is not copied with it.
        assertEquals("https://shop.example/item/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("[success COPY_LINK]", outcomes.toString());
    }

    /** A link shared from a context that is no activity, picked while its image is still being fetched, is copied
     * once the image is done with (here one that can't be fetched). */
    @Test
    public void linkPickedWhileItsImageLoadsIsCopiedOnceTheImageIsDoneWith() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file is never created, so fetching the image fails; the copy is still expected to
        // finish after that failure.
        File gone = new File(app.getCacheDir(), "item.png");
        // The request is built from the application rather than an activity and goes straight to
        // one platform, without the panel.
        ShareRequest.build(app).withWeb("https://shop.example/item/1").withImage("file://" + gone.getPath())
                .setShareListener(listener).shareToPlatform(new CopyLinkSharePlatform());

        // The image load does not finish inside shareToPlatform, so the test polls the main looper
        // until an outcome arrives.
        awaitOutcome();
        assertEquals("[success COPY_LINK]", outcomes.toString());
    }

    /** Runs the main thread until the listener hears an outcome, the image loaders' threads working meanwhile. */
    private void awaitOutcome() throws InterruptedException {
        // The wait is capped at 10 seconds: each round idles the main looper to run posted
        // callbacks, then sleeps 10 ms to let loader threads move on. On timeout it returns
        // quietly, and the following assertion reports the empty list.
        long end = System.currentTimeMillis() + 10_000;
        while (outcomes.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Facebook's link dialog needs an activity: a link shared from a context that is none ends in an error. */
    @Test
    public void facebookLinkFromAContextThatIsNoActivityEndsInAnError() {
        ShareRequest.build(RuntimeEnvironment.getApplication()).withWeb("https://shop.example/item/1")
                .setShareListener(listener).shareToPlatform(new FacebookSharePlatform());

        // No looper is run here, so the error is heard before shareToPlatform returns.
        assertEquals("[error FACEBOOK]", outcomes.toString());
    }

    /** Saving an image that has no source to load it from ends in an error. */
    @Test
    public void downloadOfAnImageWithNoSourceEndsInAnError() {
        // The image source is an empty string.
        ShareRequest.build(RuntimeEnvironment.getApplication()).withTitle("Shop").withImage("")
                .setShareListener(listener).shareToPlatform(new DownloadSharePlatform());

        assertEquals("[error DOWNLOAD]", outcomes.toString());
    }

    @Test
    public void requestWithoutContentIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // No title, link or image was given: share() returns false instead of showing the panel,
        // and the listener hears an error for UNDEFINED.
        assertFalse(ShareRequest.build(activity).setShareListener(listener).share());
        assertEquals("[error UNDEFINED]", outcomes.toString());
    }

    @Test
    public void platformsLeaveOutExcludedOnesThoseForOtherContentAndAppsNotInstalled() {
        // ShareJsonParserHelper turns the JSON fields into a request; the expected list below
        // shows which platforms remain for this media type, this excluded-platform entry and the
        // apps installed in this environment.
        ShareRequest request = ShareJsonParserHelper.buildShareRequestWithJson(RuntimeEnvironment.getApplication(),
                JSON.parseObject("{\"mediaType\":3,\"webUrl\":\"https://shop.example\",\"excludedPlatformList\":[100]}"));

        List<String> types = new ArrayList<>();
        for (ISharePlatform platform : new SharePresenter().getPlatformList(request)) {
            types.add(platform.getPlatformType().name());
        }

        // The order is the order getPlatformList returns them in.
        assertEquals("[FACEBOOK, FACEBOOK_PAGE, SMS, COPY_INFO, DOWNLOAD, SYSTEM]", types.toString());
    }
}
