/*
 * Tests Twitter sharing. After a fake Twitter app with a matching composer activity is installed
 * in Robolectric's package manager, choosing Twitter in the share panel starts a SEND intent aimed
 * at that package. A link with no scheme makes TwitterSharePlatform report an error instead. setUp
 * gives the share module the application and builds a resumed activity to share from; started
 * intents are recorded on that activity's shadow.
 */
package com.zalnotra.android.share.platform.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareInitializer;
import com.zalnotra.android.share.api.ShareRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TwitterShareTest {

    private Activity activity;

    @Before
    public void setUp() {
        ShareInitializer.getInstance().setApplication(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a titled link request offering only Twitter, taps its single row in the panel and
     * idles the main looper so the share runs.
     */
    private void shareLinkToTwitter() {
        boolean shown = ShareRequest.build(activity).withTitle("Shop").withWeb("https://shop.example/item/1")
                .withPlatformList(ShareRequest.SHARE_PLATFORM.TWITTER).share();
        assertTrue(shown);
        AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(panel).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLinkChosenForTwitterOpensTheAppsComposer() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // A PackageInfo for TweetComposer.TWITTER_PACKAGE makes the package count as installed.
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = TweetComposer.TWITTER_PACKAGE;
        pm.installPackage(twitter);
        ComponentName composer = new ComponentName(TweetComposer.TWITTER_PACKAGE, "com.twitter.composer.Compose");
        pm.addActivityIfNotPresent(composer);
        // Android requires CATEGORY_DEFAULT for an activity to match an implicit startActivity, so
        // the filter pairs it with ACTION_SEND and text/plain.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // addDataType declares a checked exception; the fixed type here is valid, and any
            // failure is rethrown as an AssertionError.
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        pm.addIntentFilterForActivity(composer, filter);

        shareLinkToTwitter();

        // The SEND intent names the Twitter package itself instead of going through a chooser.
        Intent draft = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, draft.getAction());
        assertEquals(TweetComposer.TWITTER_PACKAGE, draft.getPackage());
        // Only the end of the text is checked, so anything put before the link, such as the title,
        // does not affect the assertion.
        assertTrue(draft.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://shop.example/item/1"));
    }

    /** A link with no scheme can't go to the composer: the listener hears an error. */
    @Test
    public void aLinkWithNoSchemeEndsInAnError() {
        List<String> outcomes = new ArrayList<>();
        new TwitterSharePlatform().share(activity, ShareRequest.build(activity).withWeb("shop.example/item/1").getShareInfo(),
                new IShareListener() {
                    @Override
                    public void onSuccess(ShareRequest.SHARE_PLATFORM platform) {
                        outcomes.add("success");
                    }

                    @Override
                    public void onError(ShareRequest.SHARE_PLATFORM platform, Throwable throwable) {
                        outcomes.add("error");
                    }

                    @Override
                    public void onCancel(ShareRequest.SHARE_PLATFORM platform) {
                        outcomes.add("cancel");
                    }
                });

        // No looper is run, so the error is reported before share returns.
        assertEquals("[error]", outcomes.toString());
    }
}
