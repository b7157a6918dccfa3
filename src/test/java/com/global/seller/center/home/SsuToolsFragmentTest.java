/*
 * Places the tools tab fragment in a bare FragmentActivity and taps tiles in its marketing and
 * basic function lists, checking which screen each tile starts. setUp fills the static AppContext2
 * before each test. Each test commits the fragment synchronously and idles the main looper before
 * reading a list. The marketing tests measure and lay out the RecyclerView so that real child
 * views exist to click. The drop-off test sets the country and a stored web-core flag before
 * building the fragment, then makes its tile through the adapter.
 */
package com.global.seller.center.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.freeshipping.RevampFreeShippingActivity;
import com.global.seller.center.container.h5.H5Activity;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.home.campaign.CampaignsActivity;
import com.shop.sellercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;
import app.locale2.CountryLocale;
import prefs.ImSettingStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SsuToolsFragmentTest {

    @Before
    public void setUp() {
        // As the application does at start; it does not run here.
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        // These static values are read while the fragment and its tiles are set up, so they must
        // be in place before any fragment is created.
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
    }

    @Test
    public void campaignsTileOfTheToolsTabOpensTheCampaignScreen() {
        // The main screen shows the tab as a fragment of its activity.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SsuToolsFragment fragment = new SsuToolsFragment();
        // commitNow attaches the fragment at once, so getView is non-null on the following lines.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling the main looper runs work that was posted during creation, such as adapter
        // updates, before the lists are inspected.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView marketing = fragment.getView().findViewById(R.id.ssu_tools_marketing_list);
        // Four marketing tiles, campaigns first.
        assertEquals(4, marketing.getAdapter().getItemCount());
        // A RecyclerView makes no child views until it is measured and laid out. A 1080 by 1000
        // pixel area gives room for at least the first three tiles, which these tests reach by
        // index.
        marketing.measure(0, 0);
        marketing.layout(0, 0, 1080, 1000);
        marketing.getChildAt(0).performClick();

        // Marketing tiles start their screens from the activity, so the intent is read from the
        // activity's shadow.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CampaignsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void freeShippingTileOpensTheFreeShippingHomePage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SsuToolsFragment fragment = new SsuToolsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView marketing = fragment.getView().findViewById(R.id.ssu_tools_marketing_list);
        // The same layout pass as in the campaigns test is needed before getChildAt(2) can return
        // the third tile.
        marketing.measure(0, 0);
        marketing.layout(0, 0, 1080, 1000);
        // The third marketing tile.
        marketing.getChildAt(2).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(RevampFreeShippingActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void dropOffTileOpensTheCountrysDashboardInTheWebContainer() {
        // Pakistan has a drop-off dashboard, so its tile is the fifth; it has no branch of its own
        // and goes to the container service.
        CountryLocale.setCountry("PAKISTAN");
        // The web core's one-time download was tried already, so the page opens at once.
        ImSettingStore.putBoolean("H5Container", "uc_download_status", true);
        // CountryLocale and ImSettingStore keep these values beyond this test, since nothing here
        // resets them.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SsuToolsFragment fragment = new SsuToolsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView basic = fragment.getView().findViewById(R.id.ssu_tools_basic_function_list);
        // The fifth tile, as the list's own adapter makes and binds it.
        RecyclerView.Adapter adapter = basic.getAdapter();
        // Creating and binding a holder directly reaches position 4 whether or not a layout pass
        // would place a fifth child on screen.
        RecyclerView.ViewHolder tile = adapter.createViewHolder(basic, adapter.getItemViewType(4));
        adapter.bindViewHolder(tile, 4);
        tile.itemView.performClick();

        // The web container is started through the application context, so this test reads the
        // application's shadow rather than the activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        // Only part of the url extra is matched, so other parts of the address, such as query
        // parameters, can vary without failing the test.
        assertTrue(started.getStringExtra("url").contains("scheduling.marketplace-pk.example"));
    }
}
