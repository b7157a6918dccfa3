/*
 * Opens the order list on a small high-density screen with native graphics, so views get real
 * sizes and drawables, then checks the measured layout of its strips and popups. Each test starts
 * with the same app-context and gateway-folder setup as the regular screen test. open() writes one
 * To ship tab whose child carries a Delivery filter, marks the batch guide as seen, and polls the
 * main looper until the sort words appear. Each test then taps controls on the opened page or
 * inspects them.
 */
package com.global.seller.center.order.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.shop.sellercenter.R;
import com.shop.sellercenter.Touch;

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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import io.reactivex.plugins.RxJavaPlugins;
import prefs.UserPreferences;

/**
 * The order list on a 360x740 dp phone: the sort popup's check lies at the end of its row, beside its word, and the
 * notice, cancellation and logistics strips take no room until an answer fills them, and the filter panel has a panel
 * of its own under its words.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderListSmallScreenTest {

    /**
     * Each test gets its own empty folder for responses.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        // The folder's path is handed over through this property, and tearDown clears it.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // Swallows errors that no subscriber handles, so a failed request does not crash the test.
        RxJavaPlugins.setErrorHandler(e -> { });
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
        RxJavaPlugins.reset();
    }

    private OrderListActivity open() throws Exception {
        // The sub-tab's mobileOrderFilters give the filter panel one group, Delivery, with one
        // option, so the filter popup has content to lay out.
        Files.write(new File(gateway.getRoot(), "mtop.lazada.seller.mobile.order.list.context.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"mobileOrderTabs\":["
                        + "{\"code\":\"processing\",\"value\":\"toship\",\"name\":\"To ship\",\"count\":3,"
                        + "\"children\":[{\"value\":\"topack\",\"name\":\"To pack\",\"mobileOrderFilters\":[{\"name\":\"Delivery\","
                        + "\"children\":[{\"name\":\"Standard\",\"value\":\"std\"}]}]}]}]}}}").getBytes(StandardCharsets.UTF_8));
        // Marks the batch guide as seen so it does not cover the page during the checks.
        UserPreferences.getInstance().putBoolean("orderBatchGuide", true);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("shopseller://com.shop.sellercenter/order_v3"));
        intent.setClass(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        // Polls for up to ten seconds, running the main looper so the tabs parsed in the
        // background can post back; if the sort words never appear, the loop ends and the later
        // lookups fail.
        long end = System.currentTimeMillis() + 10_000;
        while (activity.findViewById(R.id.sort_text) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void stripsWithNoAnswerTakeNoRoom() throws Exception {
        OrderListActivity activity = open();
        // The canned response gives no data for any of these three strips.
        for (int id : new int[] {R.id.notice_layout, R.id.cancellation_notice_layout, R.id.layout_logistic_card_view}) {
            View strip = activity.findViewById(id);
            StringBuilder words = new StringBuilder();
            wordsOf(strip, words);
            // Passes if the strip is not shown, has zero height, or shows any text; otherwise the
            // message names the strip and its size in pixels.
            assertTrue(strip.getResources().getResourceEntryName(id) + " shows " + strip.getWidth() + "x" + strip.getHeight()
                    + " px with no word", !strip.isShown() || strip.getHeight() == 0 || words.length() > 0);
        }
    }

    /**
     * Gathers the text of visible TextViews, depth first; a hidden TextView adds nothing, so a
     * strip that holds only hidden words counts as empty.
     */
    private static void wordsOf(View view, StringBuilder words) {
        if (view instanceof TextView && view.isShown()) {
            words.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wordsOf(((ViewGroup) view).getChildAt(i), words);
            }
        }
    }

    @Test
    public void theFilterPanelDrawsItsWordsOnItsOwnPanel() throws Exception {
        OrderListActivity activity = open();
        // Tapping the filter words opens the filter popup, which the test reads as the latest
        // popup the application shadow has seen.
        Touch.tap(activity.findViewById(R.id.filter_text));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View search = popup.getContentView().findViewById(R.id.search);
        // The search view must have a real size, which shows the panel was laid out.
        assertTrue("search is " + search.getWidth() + "x" + search.getHeight(), search.getWidth() > 0 && search.getHeight() > 0);
        // The panel is the search view parent's background. The check fails when it is missing, or
        // when it is a plain color with alpha under 200 of 255: a 0x80000000 color (alpha 128)
        // fails, while opaque white passes.
        Drawable panel = ((View) search.getParent()).getBackground();
        assertTrue("the filter panel draws its words straight over the dimmed page, with no panel",
                panel != null && !(panel instanceof ColorDrawable && Color.alpha(((ColorDrawable) panel).getColor()) < 200));
    }

    @Test
    public void theCheckLiesBesideItsSortWord() throws Exception {
        OrderListActivity activity = open();
        Touch.tap(activity.findViewById(R.id.sort_text));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup rows = (ViewGroup) popup.getContentView();
        int checks = 0;
        // Only rows whose check is shown are tested; every other row is skipped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View check = rows.getChildAt(i).findViewById(R.id.select_img);
            if (check == null || !check.isShown()) {
                continue;
            }
            checks++;
            View word = rows.getChildAt(i).findViewById(R.id.select_title);
            assertTrue("the check is " + check.getWidth() + "x" + check.getHeight(), check.getWidth() > 0 && check.getHeight() > 0);
            // Beside means the two overlap vertically (the check's top is above the word's bottom)
            // and the check starts at or after the word's right edge: a check at left 300 passes
            // next to a word ending at 280.
            assertTrue("the check lies under its word (word " + word.getLeft() + "," + word.getTop() + "-" + word.getRight() + ","
                            + word.getBottom() + ", check " + check.getLeft() + "," + check.getTop() + "), not at the row's end beside it",
                    check.getTop() < word.getBottom() && check.getLeft() >= word.getRight());
            // The check's right edge must stay within the row's width, measured in the row's own
            // coordinates.
            assertTrue("the check ends off the row", check.getRight() <= rows.getChildAt(i).getWidth());
        }
        // Exactly one option is marked as the current one.
        assertEquals(1, checks);
    }
}
