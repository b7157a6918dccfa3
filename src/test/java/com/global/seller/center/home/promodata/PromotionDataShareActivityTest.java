/*
 * Checks the promotion data share screen. The screen asks the gateway for a report image link,
 * loads that image, enables sharing once the image is there, keeps a copy in the app's cache and
 * shares it as a content URI with a read grant. setUp fills the AppContext2 statics, installs the
 * mtop config and sets gateway.responses.dir. FileProviderRoots.forget runs in both setUp and
 * tearDown. Each test writes the report-link answer file before building the activity.
 */
package com.global.seller.center.home.promodata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.shop.sellercenter.FileProviderRoots;
import com.shop.sellercenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PromotionDataShareActivityTest {

    /**
     * Fresh for each test; holds the answer file and, for some tests, the report image itself.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // The handler is bound to the main looper, so anything posted through it runs when a test
        // idles that looper.
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        // An absolute path is used, so the property does not depend on the working directory.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        FileProviderRoots.forget();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("gateway.responses.dir");
        FileProviderRoots.forget();
    }

    @Test
    public void opensAndOffersShareOnceTheReportImageLinkArrives() throws Exception {
        // The link here is never loaded into a real image; the test only waits for share to become
        // enabled.
        Files.write(new File(gateway.getRoot(), "mtop.global.merchant.campaign.report.link.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":\"https://example.invalid/report.png\"}}"
                        .getBytes(StandardCharsets.UTF_8));
        PromotionDataShareActivity activity = Robolectric.buildActivity(PromotionDataShareActivity.class).setup().get();
        View share = activity.findViewById(R.id.share_btn);
        long end = System.currentTimeMillis() + 10_000;
        // Polls for up to 10 s, because the answer arrives on another thread and is then posted to
        // the main looper.
        while (!share.isEnabled() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(share.isEnabled());
    }

    @Test
    public void aSuccessfulReplyWithoutDataLeavesTheScreenUpWithShareOff() throws Exception {
        // The answer reports success but has no data member at all.
        Files.write(new File(gateway.getRoot(), "mtop.global.merchant.campaign.report.link.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"]}".getBytes(StandardCharsets.UTF_8));
        PromotionDataShareActivity activity = Robolectric.buildActivity(PromotionDataShareActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen stays up and share stays disabled: a missing link disables sharing without
        // closing the screen.
        assertFalse(activity.findViewById(R.id.share_btn).isEnabled());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theLoadedReportImageIsKeptInTheAppsOwnCache() throws Exception {
        PromotionDataShareActivity activity = openWithALoadedReportImage();
        // After the image has loaded, a copy exists under the cache directory in share/.
        assertTrue(new File(activity.getCacheDir(), "share/aliexpress_seller_share.jpg").isFile());
    }

    @Test
    public void shareHandsTheReportImageAsAContentUriWithAReadGrant() throws Exception {
        // Both storage permissions are granted on the application shadow before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PromotionDataShareActivity activity = openWithALoadedReportImage();

        activity.findViewById(R.id.share_btn).performClick();

        // The chooser wraps the share intent under EXTRA_INTENT, and the image travels as that
        // intent's EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The scheme is content, not file, and the read grant flag is set on the inner share
        // intent.
        assertEquals("content", image.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private PromotionDataShareActivity openWithALoadedReportImage() throws Exception {
        // newFile creates the image in the same folder as the answer file but under a different
        // name, so the two do not clash.
        File report = gateway.newFile("report.png");
        try (FileOutputStream out = new FileOutputStream(report)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(new File(gateway.getRoot(), "mtop.global.merchant.campaign.report.link.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":\"file://" + report.getAbsolutePath() + "\"}}")
                        .getBytes(StandardCharsets.UTF_8));
        PromotionDataShareActivity activity = Robolectric.buildActivity(PromotionDataShareActivity.class).setup().get();
        ImageView image = activity.findViewById(R.id.promotion_data_iv);
        long end = System.currentTimeMillis() + 10_000;
        while (image.getDrawable() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails if no drawable arrived before the deadline.
        assertTrue(image.getDrawable() != null);
        return activity;
    }
}
