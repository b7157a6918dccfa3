/*
 * Runs the rating prompt end to end against canned gateway answers. The class writes a survey list
 * and a submit answer to a temporary folder and points gateway.responses.dir at it. The program's
 * start loads the survey list into RatingManager, and opening the order list then shows a
 * RatingDialog. The test touches the rating bar, checks that the choice rows appear and fit, picks
 * one and submits. It reads what went out through a recording repository wrapped around the real
 * one. waitFor bridges background fetches and the main looper.
 */
package com.global.seller.center.globalui.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.order.v2.OrderListActivity;
import com.shop.sellercenter.ProgramStart;
import com.shop.sellercenter.R;
import com.shop.sellercenter.Touch;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import config.NavConfig;

/**
 * The rating prompt the order list shows when the gateway's survey names "/orders/list": its low-rating choices
 * show only after 2 stars, and the one touched is sent with the rating.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    /** The gateway's answers are in place before the program starts, since its start fetches the survey list. */
    @ClassRule
    public static TemporaryFolder gateway = new TemporaryFolder();

    @BeforeClass
    public static void surveyAnswers() throws Exception {
        // The survey's urls list holds /orders/list, the page the order list matches against; its
        // two choices, c1 and c2, are the rows checked later.
        answer("mtop.lazada.cco.portal.invite.rating.getAll_1.0.json", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":["
                + "{\"surveyId\":3,\"surveyTitle\":\"How are we doing?\",\"questionId\":7,\"questionTitle\":\"Rate the order list\","
                + "\"urls\":[\"/orders/list\"],\"choices\":[{\"id\":\"c1\",\"title\":\"Too slow\"},{\"id\":\"c2\",\"title\":\"Hard to find orders\"}]}]}}");
        answer("mtop.lazada.cco.portal.invite.rating.submit_1.0.json", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}");
        // The property names the folder the gateway reads its answers from; noAnswers clears it so
        // later classes get no canned answers.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @AfterClass
    public static void noAnswers() {
        System.clearProperty("gateway.responses.dir");
    }

    @Before
    public void noPromptLeftOpen() {
        // The one-prompt-at-a-time flag is static: an earlier test that left the order list's prompt open must not
        // keep this one from showing.
        RatingDialog.isDialogShowing = false;
    }

    @Test
    public void twoStarsShowTheChoicesAndSubmitSendsTheTouchedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start fetches the survey list off the main thread; the order list matches its page against that list.
        waitFor(() -> !RatingManager.getInstance().configs.isEmpty());
        // Sign-in comes before keepSubmits, and the wrapper captures whichever repository
        // RatingManager holds at that moment.
        ProgramStart.signIn("1001");
        List<String> sent = keepSubmits();

        // The order list, as the program's links open it.
        shadowOf(app).clearNextStartedActivities();
        // Dragon resolves the native URL to an intent. Earlier started activities are cleared
        // first, so the intent read next is this one, and it is built into a real
        // OrderListActivity.
        Dragon.navigation(app, NavConfig.getNativeUrlPrefix() + "/order_v3").start();
        Intent started = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(OrderListActivity.class, started).setup();
        // The order list fetches the list again, and shows the prompt once that answer is handed back.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
        View screen = Touch.layOut(dialog.getWindow().getDecorView());
        RecyclerView choices = screen.findViewById(R.id.rv_choice);
        assertFalse("choice question shown before a star", screen.findViewById(R.id.tv_choice_question).isShown());
        assertFalse("choices shown before a star", choices.isShown());

        // A touch on the second star.
        View bar = screen.findViewById(R.id.rating_bar);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The touch lands 38% across the bar and halfway down it; the rating 2 in the submitted
        // value shows it hit the second star.
        float x = at[0] + bar.getWidth() * 0.38f;
        float y = at[1] + bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 50 ms apart at the same point form one tap; idling afterwards runs
        // whatever the tap posted.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Touch.layOut(screen);

        assertTrue(screen.findViewById(R.id.tv_choice_question).isShown());
        assertEquals(2, choices.getChildCount());
        for (int i = 0; i < 2; i++) {
            View row = choices.getChildAt(i);
            row.getLocationInWindow(at);
            // Each row must be shown, have height and end at or above window y 2193, so no choice
            // falls below that line.
            assertTrue("row " + i + " " + row.getHeight() + " px at " + at[1], row.isShown() && row.getHeight() > 0 && at[1] + row.getHeight() <= 2193);
        }
        assertEquals("Too slow", ((TextView) choices.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Hard to find orders", ((TextView) choices.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        Touch.tap(choices.getChildAt(0));
        Touch.layOut(screen);
        assertTrue(choices.getChildAt(0).findViewById(R.id.iv_select).isSelected());
        Touch.tap(screen.findViewById(R.id.tv_submit));
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping the first row, Too slow with id c1, and submitting at 2 stars yields the value
        // [2,[c1]] as the only recorded submit; the dialog then closes.
        assertEquals(Collections.singletonList("[2,[c1]]"), sent);
        assertFalse(dialog.isShowing());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 100 rounds, each sleeping 50 ms of real time for background threads and then
        // advancing the main looper one second. If the condition never holds, it returns silently
        // after about 5 s and the next assertion fails instead.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static void answer(String file, String body) throws Exception {
        Files.write(new File(gateway.getRoot(), file).toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** The rating values the program submits through its repository are kept. */
    private static List<String> keepSubmits() {
        List<String> sent = new ArrayList<>();
        IRatingRepository repository = RatingManager.getInstance().repository;
        // The wrapper records only the submitted value and delegates both calls, so the real
        // gateway answers still drive the flow.
        RatingManager.getInstance().repository = new IRatingRepository() {
            @Override
            public void submitRating(int surveyId, String venture, int questionId, String value, String platform,
                                     OnResultListener<Void> listener) {
                sent.add(value);
                repository.submitRating(surveyId, venture, questionId, value, platform, listener);
            }

            @Override
            public void requestAllRatingConfigs(String platform, OnResultListener<JSONArray> listener) {
                repository.requestAllRatingConfigs(platform, listener);
            }
        };
        return sent;
    }
}
