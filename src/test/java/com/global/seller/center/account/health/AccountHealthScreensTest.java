/*
 * Checks three account health screens through the way they are launched. The record screen,
 * started from its newInstance helper, pages between two tabs titled with the gpv and ncp strings.
 * The metric detail screen, started with a MetricDetail, shows one MetricDetailItemView per child,
 * first child first. The appeal screen, reached through a view link carrying recordId, takes that
 * id and has a submit button. The first two tests capture the intent their helper starts from a
 * host activity and build the screen from it.
 */
package com.global.seller.center.account.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.account.health.model.MetricDetail;
import com.global.seller.center.account.health.model.MetricDetailChildren;
import com.global.seller.center.account.health.widget.MetricDetailItemView;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountHealthScreensTest {

    @Before
    public void setUp() {
        // As the application does at start; it does not run here.
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
    }

    @Test
    public void recordScreenShowsGpvAndNcpPages() {
        // The host is only created, since it serves just to record the intent newInstance starts.
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        AccountHealthRecordActivity.newInstance(host);
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        // The record screen is only created, so its pages come from onCreate.
        AccountHealthRecordActivity activity = Robolectric.buildActivity(AccountHealthRecordActivity.class, started).create().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Two pages, with the gpv title first and the ncp title second, both read from string
        // resources.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.laz_account_health_gpv), pager.getAdapter().getPageTitle(0));
        assertEquals(activity.getString(R.string.laz_account_health_ncp), pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void metricDetailShowsOneRowPerChild() {
        MetricDetailChildren rate = new MetricDetailChildren();
        rate.setName("Cancellation rate");
        rate.setScore("3%");
        rate.setStatus("unhealthy");
        // Only the first child has a status; this one leaves it unset, and both still get a row.
        MetricDetailChildren time = new MetricDetailChildren();
        time.setName("Ship on time");
        time.setScore("98%");
        MetricDetail detail = new MetricDetail();
        detail.setName("Fulfilment");
        detail.setChildren(Arrays.asList(rate, time));

        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        AccountHealthMetricDetailActivity.newInstance(host, detail);
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        AccountHealthMetricDetailActivity activity =
                Robolectric.buildActivity(AccountHealthMetricDetailActivity.class, started).create().get();

        LinearLayout root = activity.findViewById(R.id.root_layout);
        int rows = 0;
        // Only MetricDetailItemView children are counted, so other views in the root layout do not
        // count.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof MetricDetailItemView) {
                rows++;
            }
        }
        assertEquals(2, rows);
        // findViewById returns the first item_title in the tree, which is in the first child's
        // row.
        TextView firstTitle = root.findViewById(R.id.item_title);
        assertEquals("Cancellation rate", firstTitle.getText().toString());
    }

    @Test
    public void theAppealOpensForTheRecordItsLinkNames() {
        // The link names the record in its recordId query parameter; setClass pins the intent to
        // the appeal screen.
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("shopseller://com.shop.sellercenter/?recordId=R-7"));
        intent.setClass(RuntimeEnvironment.getApplication(), AccountHealthRecordAppealActivity.class);
        // A non-null resolveActivity shows the appeal screen is declared in the manifest for this
        // intent.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        AccountHealthRecordAppealActivity activity = Robolectric.buildActivity(AccountHealthRecordAppealActivity.class, intent).setup().get();
        // The screen has read R-7 from the link's query, and its submit button is bound during
        // setup.
        assertEquals("R-7", activity.recordId);
        assertNotNull(activity.submitButton);
    }
}
