/*
 * Checks the package discount rewards' expired tab. Each test writes the rewards-call answer into
 * the rule's folder, sets gateway.responses.dir, hosts the fragment in a bare FragmentActivity's
 * content view and reads its list. The two tests cover both orders of setting the visibility hint
 * and creating the view: a hint set after the view exists, and a hint set before the fragment is
 * added.
 */
package com.global.seller.center.home.nsmd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The package discount rewards' expired tab: shown to the user, it asks the gateway for the
 * vouchers and lists the expired ones.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageDiscountExpiredFragmentTest {

    /**
     * Fresh for each test; holds the rewards answer file.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @After
    public void tearDown() {
        // Cleared so no later test reads a deleted folder.
        System.clearProperty("gateway.responses.dir");
    }

    @Test
    public void theExpiredTabListsTheAnswersExpiredVouchers() throws Exception {
        // An answer with no available vouchers and two expired ones, each carrying a code and an
        // amount.
        String body = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"available\":[],\"expire\":["
                + "{\"code\":\"PD-OLD1\",\"discountAmount\":\"Rs. 50\"},{\"code\":\"PD-OLD2\",\"discountAmount\":\"Rs. 80\"}]}}}";
        Files.write(new File(gateway.getRoot(), "mtop.daraz.merchant.growth.challenge.use.rewards.pd.json").toPath(),
                body.getBytes(StandardCharsets.UTF_8));
        System.setProperty("gateway.responses.dir", gateway.getRoot().getPath());
        // Advances the paused main looper's clock by 10 s and runs whatever falls due, before the
        // activity exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PackageDiscountExpiredFragment fragment = new PackageDiscountExpiredFragment();
        // commitNow attaches the fragment synchronously, so its view exists before the hint is
        // set.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // As the rewards pager does when the user turns to this tab.
        fragment.setUserVisibleHint(true);
        // Runs the load that the hint triggered and its delivery to the list.
        shadowOf(Looper.getMainLooper()).idle();

        View root = fragment.getView();
        // On a successful answer the exception view is GONE.
        assertEquals(View.GONE, root.findViewById(R.id.package_discount_exception_view).getVisibility());
        RecyclerView list = root.findViewById(R.id.exired_package_discount_list);
        // The list has no window, so it is measured and laid out by hand at 480 by 1600 pixels;
        // otherwise it creates no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // Two rows, one for each expired voucher in answer order: row 0 shows the first code, and
        // row 1 the second amount.
        assertEquals(2, list.getChildCount());
        assertEquals("PD-OLD1", ((TextView) list.getChildAt(0).findViewById(R.id.package_discount_item_voucher_code)).getText().toString());
        assertEquals("Rs. 80", ((TextView) list.getChildAt(1).findViewById(R.id.package_discount_item_value)).getText().toString());
    }

    @Test
    public void aTabMarkedVisibleBeforeItsViewExistsLoadsOnceShown() throws Exception {
        // A minimal answer, with no ret and a single expired voucher that has only a code.
        Files.write(new File(gateway.getRoot(), "mtop.daraz.merchant.growth.challenge.use.rewards.pd.json").toPath(),
                "{\"data\":{\"data\":{\"expire\":[{\"code\":\"PD-OLD1\"}]}}}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("gateway.responses.dir", gateway.getRoot().getPath());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PackageDiscountExpiredFragment fragment = new PackageDiscountExpiredFragment();
        // As the rewards pager does for the current page, e.g. after a restore on this tab.
        fragment.setUserVisibleHint(true);
        // The hint was set while the fragment had no view, so the load must happen once the view
        // is created here.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = fragment.getView().findViewById(R.id.exired_package_discount_list);
        // The adapter count needs no layout: one expired voucher gives one item.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
