/*
 * Checks that tapping a domain row in the suggestion adapter rewrites the username field. Each
 * test sets the app context and country, types a partial name, and builds the adapter from the
 * username field and a second field. It then creates and binds the row at position 0 and clicks
 * it, which is the same path a tap takes. Both tests expect gmail.com as the first suggestion for
 * INDONESIA.
 */
package com.global.seller.center.foundation.login.newuser.email;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;
import app.locale2.CountryLocale;

/** The sign-in pages' e-mail row: a tapped domain suggestion completes the typed name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmailSuggestionHelperTest {

    @Test
    public void aTappedDomainCompletesTheEmail() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        // The country is set before createAdapter, so the assertion assumes this country's list
        // starts with gmail.com.
        CountryLocale.setCountry("INDONESIA");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText username = new EditText(activity);
        username.setText("shop@");
        EmailHelperAdapter adapter = EmailSuggestionHelper.createAdapter(username, new EditText(activity));

        // View type 0 and position 0 give the first suggestion row. Binding it is what attaches
        // the click behaviour that performClick runs.
        EmailHelperAdapter.EmailItemViewHolder row = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(row, 0);
        row.itemView.performClick();

        assertEquals("shop@gmail.com", username.getText().toString());
    }

    /** A name typed as "@@" by mistake: a tapped domain replaces it with that domain. */
    @Test
    public void aTappedDomainAfterOnlyAtSignsGivesTheDomain() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        CountryLocale.setCountry("INDONESIA");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText username = new EditText(activity);
        username.setText("@@");
        EmailHelperAdapter adapter = EmailSuggestionHelper.createAdapter(username, new EditText(activity));

        EmailHelperAdapter.EmailItemViewHolder row = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(row, 0);
        row.itemView.performClick();

        // Expects the text before the first '@' followed by the domain. Here that prefix is empty,
        // so the second '@' is dropped along with everything after the first one.
        assertEquals("@gmail.com", username.getText().toString());
    }
}
