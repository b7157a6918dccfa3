/*
 * Checks that the add-voucher form lays out on a small phone so that each field can be reached and
 * tapped, with the form opened through the same route and extras that the voucher list uses. The
 * test seeds the app-wide context, builds a campaign info whose channel, discount and apply lists
 * come from the tabs helper, and navigates from a bare host activity. It then builds
 * AddVoucherActivity from the recorded intent. The title bar must sit above a submit button that
 * is pinned to the screen's foot, and every listed field must fit between them once scrolled to.
 */
package com.global.seller.center.home.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.home.campaign.dto.CampaignMainInfoData;
import com.global.seller.center.home.campaign.utils.CampaignArgs;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.shop.sellercenter.R;
import com.shop.sellercenter.Touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import app.context.AppContext2;
import config.NavConfig;

/** The add-voucher form on a 360x740 dp phone, opened as the voucher list's add button opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h740dp-xxhdpi")
public class AddVoucherPhoneScreenTest {

    /**
     * Pairs up alternating code and value strings into status tabs, so tabs("2", "Percentage",
     * "1", "Money off") gives two tabs with codes "2" and "1" in that order. Because length / 2
     * rounds down, an odd trailing string is dropped, and no arguments give an empty list.
     */
    private static List<CampaignMainInfoData.CampaignStatusTab> tabs(String... codesAndValues) {
        CampaignMainInfoData.CampaignStatusTab[] tabs = new CampaignMainInfoData.CampaignStatusTab[codesAndValues.length / 2];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = new CampaignMainInfoData.CampaignStatusTab();
            tabs[i].code = codesAndValues[2 * i];
            tabs[i].value = codesAndValues[2 * i + 1];
        }
        // Arrays.asList wraps the array in a fixed-size list, so callers can read it and set
        // entries but cannot add or remove any.
        return Arrays.asList(tabs);
    }

    @Test
    public void everyFieldOfAnOpenCampaignsVoucherTakesATapOnThePhone() {
        // Sets the app-wide context, application, login and URL parts that the app's start would
        // set, since the form is built without the app starting.
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        // A campaign open for registration, with a percentage voucher first.
        CampaignMainInfoData info = new CampaignMainInfoData();
        // registerEndTime is in seconds: the current millis divided by 1000, plus 86400 s, puts
        // the registration end one day ahead.
        info.registerEndTime = System.currentTimeMillis() / 1000L + 86400L;
        info.currency = "PHP";
        info.voucherConfigInfo = new CampaignMainInfoData.VoucherConfigInfo();
        info.voucherConfigInfo.voucherChannelList = tabs("1", "Regular");
        info.voucherConfigInfo.discountTypeList = tabs("2", "Percentage", "1", "Money off");
        info.voucherConfigInfo.applyVoucherList = tabs("1", "Entire shop", "2", "Selected products");
        // A plain activity that is only the starting point of navigation; Robolectric records the
        // intents it would start instead of launching them.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(host, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/campaign/campaign_add_voucher"))
                .thenExtra().putSerializable(CampaignArgs.KEY_CAMPAIGN_INFO, info).putString(CampaignArgs.KEY_CAMPAIGN_ID, "1001").start();
        // Pops the intent navigation recorded, which carries the campaign info and the id "1001"
        // as extras.
        Intent intent = shadowOf(host).getNextStartedActivity();
        AddVoucherActivity form = Robolectric.buildActivity(AddVoucherActivity.class, intent).setup().get();
        // Runs the work queued on the main looper during setup, so the laid-out sizes read below
        // are settled.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = form.getWindow().getDecorView();
        Rect title = Touch.box(form.findViewById(R.id.campaign_voucher_titlebar));
        Rect submit = Touch.box(form.findViewById(R.id.add_voucher_submit_bt));
        // The submit button must end exactly at the decor view's bottom edge, and the title bar
        // must end at or above the button's top.
        assertTrue("the title bar " + title.toShortString() + " above the submit button " + submit.toShortString()
                + " at the foot of the " + screen.getHeight() + " px screen", title.bottom <= submit.top && submit.bottom == screen.getHeight());
        for (int id : new int[] {R.id.campaign_voucher_channel, R.id.campaign_voucher_name, R.id.campaign_voucher_discount_type,
                R.id.campaign_voucher_discount_value, R.id.campaign_voucher_min_spend, R.id.campaign_voucher_max_discount_value,
                R.id.campaign_voucher_total_issue_quantity, R.id.campaign_voucher_usage_limit, R.id.add_voucher_submit_bt}) {
            View v = form.findViewById(id);
            String name = form.getResources().getResourceEntryName(id);
            // Brought into view as a scroll would, then tapped at its middle.
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            Rect box = Touch.box(v);
            // The submit button is exempt from the between check, since its top is itself the
            // lower bound of that range.
            assertTrue(name + " " + box.toShortString() + " between the title bar and the foot " + title.bottom + ".." + submit.top,
                    v.isShown() && !box.isEmpty() && (v == form.findViewById(R.id.add_voucher_submit_bt)
                            || box.top >= title.bottom && box.bottom <= submit.top));
            // Only views that take focus in touch mode are tapped. The others need only be shown
            // with a non-empty box inside the range.
            if (v.isFocusableInTouchMode()) {
                Touch.tap(v);
                assertTrue(name + " takes the tap at its middle", v.hasFocus());
            }
        }
        // The button's label is read as plain text from the resources loaded for this phone
        // configuration.
        assertEquals("Submit", ((TextView) form.findViewById(R.id.add_voucher_submit_bt)).getText().toString());
    }
}
