/*
 * Opens TermsDialog over a real Robolectric activity and checks its views and the static isShowing
 * flag that keeps to one dialog at a time. A second test binds a TermsAndConditionsAdapter row
 * repeatedly with clause lists of changing length. Terms are built with the bean helper, which
 * sets only the title; clauses go in subTC.
 */
package msg.ui.voucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import com.zalnotra.msg.ui.component.messageflow.message.voucher.TermsAndConditionsAdapter;
import com.zalnotra.msg.ui.component.messageflow.message.voucher.TermsAndConditionsBean;

/**
 * A voucher's terms, as the chat card's tap opens them: the title and one row per clause, one
 * dialog at a time, and closing it lets the next one open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TermsDialogTest {

    private static TermsAndConditionsBean bean(String title) {
        TermsAndConditionsBean bean = new TermsAndConditionsBean();
        bean.title = title;
        return bean;
    }

    @Test
    public void showsTheTermsOnceAtATime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TermsAndConditionsBean terms = bean("Voucher terms");
        terms.subTC = Arrays.asList(bean("Min spend"), bean("Valid 7 days"));

        TermsDialog.show(activity, terms);
        // The latest dialog is the one this show opened; it is read before the second show.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Voucher terms", ((TextView) dialog.findViewById(R.id.tv_tc_title)).getText().toString());
        // Two clauses give two rows in the list's adapter.
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.rv_tc_list)).getAdapter().getItemCount());

        // A second show while the first is open adds no dialog, so the shown count stays 1.
        TermsDialog.show(activity, bean("Other"));
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        dialog.findViewById(R.id.iv_tc_close).performClick();
        // Idling the main looper runs any work the close posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The static flag must read false after close, matching the rule that closing lets the
        // next one open.
        assertFalse(TermsDialog.isShowing);
    }

    @Test
    public void aRowReboundWithMoreClausesShowsThemAllAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The row is created directly with a throwaway parent, since binding needs no
        // RecyclerView.
        TermsAndConditionsAdapter.ViewHolder row = new TermsAndConditionsAdapter().onCreateViewHolder(new FrameLayout(activity), 0);
        TermsAndConditionsBean terms = bean("Voucher terms");
        terms.subTC = Arrays.asList(bean("Min spend"), bean("Valid 7 days"));
        // Binds two clauses, then one, then two again; the third bind must make the second
        // clause's view visible again after the one-clause bind in between.
        row.bind(terms);
        terms.subTC = Arrays.asList(bean("Min spend"));
        row.bind(terms);
        terms.subTC = Arrays.asList(bean("Min spend"), bean("Valid 7 days"));
        row.bind(terms);
        assertEquals(View.VISIBLE, row.subContainer.getChildAt(1).getVisibility());
    }
}
