/*
 * Drives the title bar's feedback popup on a phone-sized screen. The test installs two global
 * actions on CoTitleBar, opens an H5Activity page, taps its feedback button and measures the
 * dialog that appears. Every layout check compares window-space rectangles from Touch.box for the
 * icon, title, description and close button. The actions are static, so tearDown clears them after
 * each test.
 */
package com.global.seller.center.globalui.dialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.container.h5.H5Activity;
import com.global.seller.center.globalui.titlebar.CoTitleBar;
import com.shop.sellercenter.R;
import com.shop.sellercenter.Touch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The title bar's feedback popup on a 360x740 dp phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class GlobalActionSelectDialogOnPhoneTest {

    @After
    public void tearDown() {
        // Clearing the static actions keeps later tests in the same run from building title bars
        // with these two rows.
        CoTitleBar.setGlobalActions(null);
    }

    /** A page's feedback button opens its rows on a panel, each icon just left of its title and description. */
    @Test
    public void feedbackPopupShowsIconBesideItsWordsOnAPanel() {
        // The actions the program's start gives every title bar.
        CoTitleBar.setGlobalActions(new GlobalActionSelectDialogItemBean[]{
                new GlobalActionSelectDialogItemBean(R.drawable.ic_feedback, R.string.lzd_feedback_navi_feedback, R.string.lzd_feedback_navi_feedback_desc, null),
                new GlobalActionSelectDialogItemBean(R.drawable.ic_ada, "Chat with Lazada", R.string.lzd_feedback_navi_chatwithlazada_desc, null)});
        Intent page = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class).putExtra("url", "https://www.shop.test/");
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, page).setup().get();
        // Running the queued main-looper tasks lets the page finish building its title bar before
        // the tap.
        shadowOf(Looper.getMainLooper()).idle();

        Touch.tap(activity.findViewById(R.id.titlebar_feedback));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first child of the dialog's content frame is the popup's own root view, and a null
        // background there means the rows sit on no panel.
        assertNotNull("no panel behind the popup's rows", ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).getBackground());
        RecyclerView rows = dialog.findViewById(R.id.item_list);
        assertTrue("no rows", rows.getChildCount() == 2);
        // At xxhdpi the density is 3.0, so dp is 3 and the 16 dp gap allowed below is 48 px.
        int dp = Math.round(rows.getResources().getDisplayMetrics().density);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            Rect icon = Touch.box(row.findViewById(R.id.iv_icon)), title = Touch.box(row.findViewById(R.id.tv_title)),
                    description = Touch.box(row.findViewById(R.id.tv_description));
            // Besides the gap, the title must start above the icon's bottom and the icon above the
            // description's bottom. For example, an icon spanning x 30 to 126 with a title
            // starting at x 150 passes with a 24 px gap.
            assertTrue("row " + i + ": icon " + icon + " is not just left of its title " + title,
                    icon.right <= title.left && title.left - icon.right <= 16 * dp && icon.top < description.bottom && title.top < icon.bottom);
            assertTrue("row " + i + ": description " + description + " is not under its title " + title,
                    description.left == title.left && description.top >= title.bottom);
        }
        Rect close = Touch.box(dialog.findViewById(R.id.iv_close));
        assertTrue("the close button " + close + " is on a row's icon", !Rect.intersects(close, Touch.box(rows.getChildAt(0).findViewById(R.id.iv_icon))));
    }
}
