/*
 * Shows the deactivate sheet on a bare Robolectric activity, reads the warning's spans, then
 * clicks the button and checks what the listener received.
 */
package com.global.seller.center.home.voucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.global.seller.center.home.voucher.dialog.DeactivateBottomDialog;
import com.global.seller.center.home.voucher.mode.resp.ShowVoucher;
import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The voucher list's deactivate sheet: it names the voucher and hands it to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherDialogsTest {

    @Test
    public void theDeactivateSheetNamesTheVoucherInBoldAndHandsItOn() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShowVoucher voucher = new ShowVoucher();
        voucher.name = "Summer Sale";
        // A one-slot array lets the lambda record the voucher, since a lambda may capture only
        // effectively final locals.
        ShowVoucher[] deactivated = new ShowVoucher[1];
        DeactivateBottomDialog dialog = new DeactivateBottomDialog(activity, voucher,
                (ShowVoucher v, Dialog d) -> deactivated[0] = v);
        dialog.show();

        TextView warning = dialog.findViewById(R.id.warning_text);
        Spanned text = (Spanned) warning.getText();
        // Only the first character of the name is searched for a span. bold[0] throws if no
        // StyleSpan covers that character.
        int start = text.toString().indexOf("Summer Sale");
        StyleSpan[] bold = text.getSpans(start, start + 1, StyleSpan.class);
        assertEquals(Typeface.BOLD, bold[0].getStyle());

        dialog.findViewById(R.id.deactivate_button).performClick();
        // assertSame checks identity: the sheet hands on the very object it was given, not an
        // equal copy.
        assertSame(voucher, deactivated[0]);
        assertFalse(dialog.isShowing());
    }
}
