/*
 * Opens MyPerformanceActivity with no gateway answers, so both of its loads fail. One test reads
 * the status view's visible text child to see the error, then taps it to retry. The other installs
 * an RxJava error handler to prove no failure escapes as an undeliverable error.
 */
package com.global.seller.center.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * My performance: the screen loads its page and dashboard widgets together; when the gateway
 * answers neither, the status view offers the error text, whose tap loads again.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPerformanceActivityTest {

    @After
    public void tearDown() {
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    /**
     * Returns the first visible TextView among the status view's direct children, or null when
     * none is visible; a null makes the next step fail with a NullPointerException.
     */
    private static TextView visibleText(MultipleStatusView statusView) {
        for (int i = 0; i < statusView.getChildCount(); i++) {
            View child = statusView.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                return (TextView) child;
            }
        }
        return null;
    }

    @Test
    public void withNoAnswerTheScreenShowsTheErrorAndRetries() {
        MyPerformanceActivity activity = Robolectric.buildActivity(MyPerformanceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPerformanceActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView error = visibleText(activity.statusView);
        assertEquals(activity.getString(R.string.multiple_status_error), error.getText().toString());
        assertTrue(activity.recyclerView.getVisibility() != View.VISIBLE);

        error.performClick();
        // Tapping the error starts a new load, so the error text is hidden again.
        assertTrue(error.getVisibility() != View.VISIBLE);
    }

    @Test
    public void whenBothLoadsFailNeitherErrorIsLeftUndelivered() {
        List<Throwable> undelivered = new ArrayList<>();
        // RxJava sends errors that no subscriber can take to this global handler. Collecting them
        // turns such a loss into a failed equality below, whose message prints the errors.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        try {
            Robolectric.buildActivity(MyPerformanceActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MyPerformanceActivity.class)).setup();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(new ArrayList<Throwable>(), undelivered);
        } finally {
            // Resetting in finally keeps the handler from reaching later tests even when the
            // assertion fails.
            RxJavaPlugins.reset();
        }
    }
}
