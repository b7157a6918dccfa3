/*
 * Opens the withdrawal result page with an intent that marks the result as failed and carries an
 * error message. It then checks that the title shows the failure string and the body shows the
 * message verbatim. setUp sets only the AppContext2 context and login interface, so the page is
 * built without the application or main handler globals.
 */
package com.global.seller.center.business.wallet.withdrawal;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;
import app.resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WithdrawResultActivityTest {

    @Before
    public void setUp() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
    }

    /** A failed withdrawal, as the second step reports it, shows the failure title and the server's message. */
    @Test
    public void aFailedWithdrawalShowsTheServersMessage() {
        // extra_result set to false selects the failure case, and extra_error_msg is the text the
        // body must show unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawResultActivity.class)
                .putExtra("extra_result", false)
                .putExtra("extra_error_msg", "Daily limit reached");
        WithdrawResultActivity page = Robolectric.buildActivity(WithdrawResultActivity.class, intent).setup().get();

        TextView title = page.findViewById(ResourceIds.ViewIds.result_title);
        TextView text = page.findViewById(ResourceIds.ViewIds.result_text);
        // The title is compared with the string resource, so the check follows whichever locale
        // the resources resolve to.
        assertEquals(page.getString(ResourceIds.StringIds.lazada_wallet_result_fail), title.getText().toString());
        assertEquals("Daily limit reached", text.getText().toString());
    }
}
