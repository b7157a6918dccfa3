/*
 * Checks the once-only tips that appear as popup windows next to a button. openRoom builds an
 * activity whose only content is a frame holding a 200 by 100 button. Each tip's show method is
 * called with that button, and the looper clock is advanced 300 ms before the newest popup window
 * is read. A repeat call after dismissal counts as showing nothing when the latest popup is still
 * the same object. Dismissing the share tip must not stop the start tip from opening its own
 * window.
 */
package com.zalnotra.live.anchor.view.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The live room's first-time tips: each shows beside its button until it has been dismissed once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirstTimeTipsTest {

    private FragmentActivity activity;
    private Button anchor;

    /**
     * Robolectric tracks popup windows shown in the application, and this reads the most recent
     * one.
     */
    private PopupWindow latest() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void openRoom() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        anchor = new Button(activity);
        // The fixed size gives the button real bounds once layout has run, so a popup can be
        // placed beside it.
        root.addView(anchor, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(root);
        // Lets the layout pass and other posted work finish before any tip is requested.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForTheTip() {
        // Moves the main looper's clock forward 300 ms, which also runs tasks posted with a delay
        // up to that long; a plain idle would run only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void theStartTipShowsUntilDismissed() {
        openRoom();
        AnchorFirstStartTipPop.show(activity, anchor);
        waitForTheTip();
        PopupWindow tip = latest();
        assertNotNull(tip);
        assertTrue(tip.isShowing());
        tip.dismiss();

        AnchorFirstStartTipPop.show(activity, anchor);
        waitForTheTip();
        // Getting the same object back means the second call created no new popup window.
        assertSame(tip, latest());
    }

    @Test
    public void theShareTipShowsUntilDismissedAndDoesNotHideTheStartTip() {
        openRoom();
        FansFirstShareTipPop.show(activity, anchor);
        waitForTheTip();
        PopupWindow share = latest();
        assertNotNull(share);
        assertTrue(share.isShowing());
        share.dismiss();

        FansFirstShareTipPop.show(activity, anchor);
        waitForTheTip();
        // The share tip, once dismissed, also opens no second window.
        assertSame(share, latest());

        AnchorFirstStartTipPop.show(activity, anchor);
        waitForTheTip();
        // A different latest window proves the start tip still opened after the share tip had been
        // dismissed.
        assertNotSame(share, latest());
    }
}
