/*
 * Drives the status filter dialog through two showings. Confirming with a preselected item hands
 * that same object to the callback and dismisses the dialog. Reset followed by confirm hands back
 * null. ShadowDialog.getLatestDialog picks up the dialog each showFilter call opens.
 */
package app.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;

import com.global.seller.center.products.qc.bean.StatusFilterItemBean;
import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatusFilterDialogTest {

    /**
     * Builds a filter item whose label and value are both the given text.
     */
    private static StatusFilterItemBean item(String label) {
        StatusFilterItemBean item = new StatusFilterItemBean();
        item.label = label;
        item.value = label;
        return item;
    }

    /** The QC list's status filter hands the preselected status back on confirm, and nothing after reset. */
    @Test
    public void confirmReturnsSelectedStatusAndResetClearsIt() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StatusFilterItemBean pending = item("Pending");
        List<StatusFilterItemBean> items = Arrays.asList(item("All"), pending);
        // A one-slot array lets the lambda write its result back. After the first confirm it holds
        // pending, so the final assertNull passes only if the second callback really wrote null.
        Object[] saved = {"none"};

        StatusFilterDialog.showFilter(activity, items, pending, data -> saved[0] = data);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        // assertSame, not assertEquals: the callback must receive the very item passed in as
        // preselected.
        assertSame(pending, saved[0]);
        assertFalse(dialog.isShowing());

        StatusFilterDialog.showFilter(activity, items, pending, data -> saved[0] = data);
        dialog = ShadowDialog.getLatestDialog();
        // Reset clears the selection before confirm, so confirm reports no status at all.
        dialog.findViewById(R.id.tv_reset).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertNull(saved[0]);
    }
}
