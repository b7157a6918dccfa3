/*
 * Checks the budget page's per-person amount and how it handles a preview answer with no voucher.
 * openFor builds a fans selection for a given currency and user count, passes it as the selection
 * extra and runs the activity through setup. The tests then type into budgetInput, and the first
 * reads eachBudgetValue straight after the text changes. The preview test writes the preview API's
 * answer into the folder named by gateway.responses.dir before submitting.
 */
package com.global.seller.center.smartcem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.smartcem.beans.SelectionBean;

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
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SetBudgetActivityTest {

    /**
     * Per-test folder for the preview answer.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
    }

    private static SetBudgetActivity openFor(String currency, int users) {
        SelectionBean selection = new SelectionBean();
        selection.cemType = "fans";
        selection.crowdName = "Followers";
        selection.userTotalCount = users;
        selection.amountUnit = currency;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetBudgetActivity.class);
        intent.putExtra("selection", selection);
        return Robolectric.buildActivity(SetBudgetActivity.class, intent).setup().get();
    }

    /** 23 SGD for 10 people is 2.30 each, not a cent less. */
    @Test
    public void theAmountEachIsShownToTheCent() {
        SetBudgetActivity page = openFor("SGD", 10);
        page.budgetInput.setText("23");
        // BigDecimal.equals also compares scale, so 2.3 would not match; 23 / 10 must come out as
        // 2.30 with two decimals.
        assertEquals(new BigDecimal("2.30"), page.eachBudgetValue);
    }

    /** A preview answer without its voucher leaves the page as it is. */
    @Test
    public void aPreviewAnswerWithoutItsVoucherLeavesThePage() throws Exception {
        // The answer succeeds, but its data has no voucher.
        Files.write(new File(gateway.getRoot(), "mtop.global.merchant.cem.engagement.voucher.preview.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}".getBytes(StandardCharsets.UTF_8));
        SetBudgetActivity page = openFor("SGD", 10);
        page.budgetInput.setText("23");
        page.submitBudget();
        // Once the answer is delivered the page stays open and has started no next page.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}
