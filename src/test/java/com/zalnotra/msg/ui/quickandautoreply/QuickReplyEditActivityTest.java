/*
 * Opens QuickReplyEditActivity with an existing reply's text and id as extras. It checks the edit
 * title and a length/2000 character counter that follows the input. Save must finish with
 * RESULT_OK and return the edited text under the same id.
 */
package com.zalnotra.msg.ui.quickandautoreply;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickReplyEditActivityTest {

    /** A reply opened from the settings list is edited and saved back under its id. */
    @Test
    public void anEditedReplyIsReturnedUnderItsId() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickReplyEditActivity.class)
                .putExtra("req_setting_key_value", "Thanks for your order")
                .putExtra("req_setting_key_id", "r-4");
        // setup drives the activity through create, start and resume and makes it visible, so its
        // views can be found right away.
        QuickReplyEditActivity page = Robolectric.buildActivity(QuickReplyEditActivity.class, intent).setup().get();
        TextView title = page.findViewById(R.id.edit_dialog_title);
        assertEquals(page.getString(R.string.global_im_quick_reply_setting_title_edit), title.getText().toString());
        // The counter counts the reply it opened with.
        assertEquals("21/2000", ((TextView) page.findViewById(R.id.edit_number)).getText().toString());

        ((EditText) page.findViewById(R.id.edit_input)).setText("Shipped today");
        // "Shipped today" has 13 characters, so the counter drops from 21 to 13 as soon as the
        // text changes, before any save.
        assertEquals("13/2000", ((TextView) page.findViewById(R.id.edit_number)).getText().toString());
        page.findViewById(R.id.edit_save).performClick();

        // The result uses the same extra keys as the opening intent, so the caller can match the
        // edited text to reply r-4.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("Shipped today", result.getStringExtra("req_setting_key_value"));
        assertEquals("r-4", result.getStringExtra("req_setting_key_id"));
    }
}
