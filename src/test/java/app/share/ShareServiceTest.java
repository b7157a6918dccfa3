/*
 * Asks the locator's share service to offer a link on the copy-link panel, first with an empty URL
 * and then with a real one, and checks whether a dialog appears each time.
 */
package app.share;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.global.seller.center.foundation.router.service.share.IShareService;
import com.zalnotra.android.share.api.ShareRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class ShareServiceTest {

    @Test
    public void aLinkIsOfferedOnTheSharePanelAndAnEmptyOneIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IShareService service = ServiceLocator.getInstance().getService(IShareService.class);

        service.shareUrl(activity, "", 1, "Shop", null, null, null,
                Collections.singletonList(ShareRequest.SHARE_PLATFORM.COPY_LINK));
        // Idling the main looper runs any posted work, so a dialog the call queued is already
        // shown before the check. No dialog here means the empty URL was refused.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        service.shareUrl(activity, "https://shop.example/item/1", 1, "Shop", null, null, null,
                Collections.singletonList(ShareRequest.SHARE_PLATFORM.COPY_LINK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
