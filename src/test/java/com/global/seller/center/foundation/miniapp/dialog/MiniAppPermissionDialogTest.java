/*
 * Drives the mini-app permission dialog through two lifecycle cases under Robolectric. In the
 * first, the activity is recreated, and the dialog must still show the app name and pass a tap on
 * agree to the listener it was built with. In the second, the activity is restored in a new
 * process and must end with no fragments. showDialog sets up an activity, shows the dialog through
 * its builder and idles the main looper before returning. Both tests record the listener's answers
 * in a list, true for agree and false for refuse.
 */
package com.global.seller.center.foundation.miniapp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiniAppPermissionDialogTest {

    /**
     * Returns the controller rather than the activity so callers can recreate it or save its
     * state; the given list is the one the listener appends to.
     */
    private static ActivityController<FragmentActivity> showDialog(List<Boolean> answers) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // As LazAuthPermissionManager.showPermissionDialog shows it.
        new MiniAppPermissionDialog.PermissionDialogBuilder()
                .withAppName("Shop helper")
                .withPermissions(Collections.singletonList("Read your location"))
                .withListener(new MiniAppPermissionDialog.OnPermissionDialogListener() {
                    @Override
                    public void onRefuse() {
                        answers.add(false);
                    }

                    @Override
                    public void onAgree() {
                        answers.add(true);
                    }
                }).show(controller.get().getSupportFragmentManager(), "");
        // Showing a dialog fragment commits its transaction asynchronously, so without idling the
        // fragment manager could still be empty when the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** After a rotation the dialog still shows the app and hands the user's agree to the caller. */
    @Test
    public void aRotatedDialogStillAnswersTheCaller() {
        List<Boolean> answers = new ArrayList<>();
        ActivityController<FragmentActivity> controller = showDialog(answers);
        // recreate tears down and rebuilds the activity within the same process; idling afterwards
        // lets the restored dialog fragment attach.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // The restored dialog is expected to be the only fragment, so index 0 is cast directly;
        // any other fragment there fails with a ClassCastException.
        MiniAppPermissionDialog dialog = (MiniAppPermissionDialog) controller.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals("Shop helper", ((TextView) dialog.getDialog().findViewById(R.id.app_name)).getText().toString());
        dialog.getDialog().findViewById(R.id.btn_agree).performClick();
        // A list of exactly one true shows the agree reached the listener once and no refuse was
        // reported during the rotation.
        assertEquals(Collections.singletonList(true), answers);
    }

    /** Restored in a new process, with no caller left to answer, the dialog closes instead of showing empty. */
    @Test
    public void aDialogRestoredInANewProcessCloses() {
        Bundle saved = new Bundle();
        // pause and stop come before saveInstanceState, the order an activity goes through before
        // its process is killed; the bundle then holds the fragment state.
        showDialog(new ArrayList<>()).pause().stop().saveInstanceState(saved);
        FragmentActivity restored = Robolectric.buildActivity(FragmentActivity.class).setup(saved).get();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty fragment list shows the restored dialog removed itself rather than staying on
        // screen with nothing to answer.
        assertTrue(restored.getSupportFragmentManager().getFragments().isEmpty());
    }
}
