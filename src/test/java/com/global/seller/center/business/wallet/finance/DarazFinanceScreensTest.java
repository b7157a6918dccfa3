/*
 * Covers the older finance statement screens without any gateway answers. setUp fills the
 * AppContext2 globals that the activities read. One test checks the statement screen's two pager
 * pages and their titles. The other starts the detail screen through its static newInstance from a
 * host activity and checks that it shows the statement period carried by the item.
 */
package com.global.seller.center.business.wallet.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.business.wallet.finance.utils.StatementItem;
import com.shop.sellercenter.R;

import app.context.AppContext2;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DarazFinanceScreensTest {

    @Before
    public void setUp() {
        // As the application does at start; it does not run here.
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        // Set before each build, since the activities read the login interface from AppContext2.
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
    }

    @Test
    public void statementScreenShowsNotPaidAndPaidPages() {
        // Laid out before the statement request answers: the lists show no rows yet.
        DarazNewFinanceActivity activity = Robolectric.buildActivity(DarazNewFinanceActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // Titles are compared with the string resources, so the check follows whichever locale the
        // resources resolve to.
        assertEquals(activity.getString(R.string.daraz_wallet_not_paid), pager.getAdapter().getPageTitle(0));
        assertEquals(activity.getString(R.string.daraz_wallet_paid), pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void detailOpensFromTheStatementItem() {
        // The statement list's row opens it with its view's context.
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        StatementItem item = new StatementItem();
        item.setStatementPeriod("01 Jan - 07 Jan");
        // The detail is built from the recorded intent alone, so the period must travel inside
        // that intent.
        DarazNewFinanceDetailActivity.newInstance(host, item);
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        // create() is enough here: the period text has to be set by the time onCreate returns.
        DarazNewFinanceDetailActivity detail = Robolectric.buildActivity(DarazNewFinanceDetailActivity.class, started).create().get();
        TextView period = detail.findViewById(R.id.detail_time);
        assertEquals("01 Jan - 07 Jan", period.getText().toString());
    }
}
