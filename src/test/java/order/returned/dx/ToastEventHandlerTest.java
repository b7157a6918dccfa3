/*
 * Runs ToastEventHandler two ways: handleEvent end to end, with a runtime context whose view is
 * attached to the activity, and resolveText directly for the order of fallbacks. Robolectric
 * records the latest popup window, whose content is a LinearLayout with the tip text as its first
 * child.
 */
package order.returned.dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The order-return page's toast event: "$medusa(key,'backup')" shows the string resource named key, else the
 * backup, else the key itself, in a tip popup at the clicked view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ToastEventHandlerTest {

    @Test
    public void showsLocalizedTextInTipPopup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        // Attached to the activity so the anchor belongs to a window when the popup shows at it.
        activity.setContentView(anchor);
        // Only the activity and the anchor view are given; the other slots are null.
        DXRuntimeContext dx = new DXRuntimeContext(activity, null, null, null, anchor, false);

        new ToastEventHandler().handleEvent(new DXEvent(),
                new Object[]{"$medusa(order_returned_action_agree_refund,'Agree')"}, dx);

        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        TextView tip = (TextView) ((LinearLayout) popup.getContentView()).getChildAt(0);
        // The key names a real string resource, so its text wins over the backup 'Agree'.
        assertEquals(activity.getString(com.shop.sellercenter.R.string.order_returned_action_agree_refund),
                tip.getText().toString());
    }

    @Test
    public void unknownKeyFallsBackToBackupThenKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToastEventHandler handler = new ToastEventHandler();

        // A space after the comma is tolerated, and the quotes are stripped from the backup.
        assertEquals("Try later", handler.resolveText(activity, "$medusa(no_such_key, 'Try later')"));
        // With no backup, the key itself is shown.
        assertEquals("no_such_key", handler.resolveText(activity, "$medusa(no_such_key)"));
    }

    @Test
    public void anEmptyBackupFallsBackToTheKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // A trailing comma with nothing after it counts as no backup.
        assertEquals("no_such_key", new ToastEventHandler().resolveText(activity, "$medusa(no_such_key,)"));
    }
}
