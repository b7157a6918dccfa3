/*
 * Drives the revamped statement list and detail screens against canned gateway answers written
 * into the temporary folder named by gateway.responses.dir. The first test serves a list with one
 * statement and a summary of 1200.0 PKR, then checks the pending total text. It clicks the
 * statement row and builds the detail from the recorded intent. The second test serves only detail
 * rows and checks how an amount of 2.675 is printed. Each check comes after idling the main
 * looper, so posted answers have reached the views.
 */
package com.global.seller.center.business.wallet.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.business.wallet.finance.utils.RevampStatementBean;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.context.AppContext2;

/** The revamped statement screen shows the pending total and its statements; a statement opens its detail, whose half-cent amounts round half up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RevampDarazFinanceScreensTest {

    /**
     * A fresh folder for each test, so the list answer of one test is not seen by the other.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // Set before any screen is built so that the screen's first request finds the folder.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        // Cleared so later test classes do not read canned answers from a deleted folder.
        System.clearProperty("gateway.responses.dir");
    }

    @Test
    public void pendingStatementsShowAndOpenTheirDetail() throws Exception {
        // One statement ST-1 for 12.5 and a summary of 1200.0. Only the summary is checked as
        // text.
        Files.write(new File(gateway.getRoot(), "mtop.daraz.merchant.app.finance.statement.list.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{"
                        + "\"itemList\":[{\"number\":\"ST-1\",\"amount\":12.5,\"currencyCode\":\"PKR\",\"settleCycle\":\"C1\","
                        + "\"startDate\":\"01 Jan\",\"endDate\":\"07 Jan\"}],"
                        + "\"summary\":{\"amount\":1200.0,\"currencyCode\":\"PKR\",\"summaryTitle\":\"Week 1\"}}}}")
                        .getBytes(StandardCharsets.UTF_8));
        RevampDarazNewFinanceActivity screen = Robolectric.buildActivity(RevampDarazNewFinanceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // 1200.0 is shown with a thousands separator and two decimals, and the currency code
        // follows with no space: 1,200.00PKR.
        assertEquals("1,200.00PKR", ((TextView) screen.findViewById(R.id.pending_amount)).getText().toString());

        // findViewById on the pager searches its child pages and returns the first list with this
        // id.
        RecyclerView list = pager.findViewById(R.id.fragment_daraz_finance_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The click starts the detail from the screen, so the intent is read from the screen's
        // shadow.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(RevampDarazNewFinanceDetailActivity.class.getName(), started.getComponent().getClassName());
        RevampDarazNewFinanceDetailActivity detail = Robolectric.buildActivity(RevampDarazNewFinanceDetailActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The detail built from the list's intent must still be open after its requests settle.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aHalfCentDetailAmountRoundsUp() throws Exception {
        // Only the detail API is answered here. 2.675 is the half-cent case.
        Files.write(new File(gateway.getRoot(), "mtop.daraz.merchant.app.finance.statement.detail.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"rows\":[{\"name\":\"Sales\",\"amount\":2.675}]}}}"
                        .getBytes(StandardCharsets.UTF_8));
        // Only the settle cycle is set on the item, which is passed under the extra key item.
        RevampStatementBean.StatementItemBean item = new RevampStatementBean.StatementItemBean();
        item.setSettleCycle("C1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RevampDarazNewFinanceDetailActivity.class).putExtra("item", item);
        RevampDarazNewFinanceDetailActivity detail = Robolectric.buildActivity(RevampDarazNewFinanceDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rows = detail.findViewById(R.id.detail_recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // The double nearest 2.675 lies slightly below it, so rounding that binary value half up
        // would give 2.67. The shown 2.68 means the decimal value 2.675 is rounded half up to two
        // places.
        assertEquals("2.68", ((TextView) rows.getChildAt(0).findViewById(R.id.details_amount)).getText().toString());
    }
}
