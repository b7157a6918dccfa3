/*
 * Controls entry to QAPCustomActivity. onCreate goes straight there when QAPInstance reports init
 * done and the login service reports a valid cookie; otherwise it shows progress and waits on a
 * background task. That task pauses up to twice for init and up to twice for login, then posts
 * back to the UI thread. There it copies this screen's intent extras into a QAPCustomActivity
 * intent, starts it and finishes. It proceeds after the waits even if init or login never became
 * ready.
 */
package com.global.seller.center.foundation.plugin.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import lib.app.base.common.foundation.plugin.WeexUrlUtil;
import lib.app.base.common.foundation.plugin.wait.WaitUtil;
import com.global.seller.center.middleware.log.AppLogger;
import lib.app.base.common.kit.task.TaskExecutor2;
import service.ServiceLocator;

public class QAPCustomLoadingActivity extends AbsBaseActivity {

    private String logTag = "QAPCustomLoadingActivity";

    /**
     * These static wrappers are called from the background Runnable; each only calls the matching
     * private method on the given activity.
     */
    public static boolean checkLoginCookie(QAPCustomLoadingActivity activity) {
        return activity.hasValidLogin();
    }

    public static void waitForLogin(QAPCustomLoadingActivity activity, int wait) {
        activity.waitForCookie(wait);
    }

    public static void proceedToQap(QAPCustomLoadingActivity activity) {
        activity.goToQapActivity();
    }


    /**
     * Progress is hidden before leaving, and finish removes this loading screen from the back
     * stack.
     */
    private void goToQapActivity() {
        hideProgress();
        AppLogger.d(logTag, "goToQapActivity");
        Intent qapIntent = new Intent(this, QAPCustomActivity.class);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            qapIntent.putExtras(intent.getExtras());
        }
        startActivity(qapIntent);
        finish();
    }

    /**
     * Returns false when no ILoginService is registered with ServiceLocator.
     */
    private boolean hasValidLogin() {

        if (ServiceLocator.getInstance().get(ILoginService.class) != null) {
            return ServiceLocator.getInstance().get(ILoginService.class).isLoginCookieValid();

        } else {
            return false;
        }
    }

    /**
     * Returns at once when the cookie is already valid; otherwise blocks the calling thread for up
     * to wait ms on a lock local to this call, and an interrupt only prints the stack trace.
     */
    private void waitForCookie(int wait) {
        if (hasValidLogin()) {
            return;
        }
        final byte[] locker = new byte[0];
        synchronized (locker) {
            try {
                AppLogger.d(logTag, "waitCookie, " + Thread.currentThread().getName());
                locker.wait(wait);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void waitForQapInit() {
        showProgress();
        TaskExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Each 5000 ms pause is skipped once QAP has finished its init.
                if (!QAPInstance.getInstance().isQapInitialized()) {
                    WaitUtil.pause(5000);
                }
                if (!QAPInstance.getInstance().isQapInitialized()) {
                    WaitUtil.pause(5000);
                }

                // Each login wait is 3000 ms, so with both init pauses the task waits at most
                // about 5000+5000+3000+3000 = 16000 ms before proceeding.
                if (!checkLoginCookie(QAPCustomLoadingActivity.this)) {
                    waitForLogin(QAPCustomLoadingActivity.this, 3000);
                }
                if (!checkLoginCookie(QAPCustomLoadingActivity.this)) {
                    waitForLogin(QAPCustomLoadingActivity.this, 3000);
                }
                // Starting the next screen and finishing this one happen on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        proceedToQap(QAPCustomLoadingActivity.this);
                    }
                });
            }
        }, "waitQapInitFinish", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before either path, so it has run before QAPCustomActivity checks URLs with
        // WeexUrlUtil.isValid.
        WeexUrlUtil.init();

        if (QAPInstance.getInstance().isQapInitialized() && hasValidLogin()) {
            goToQapActivity();
        } else {
            waitForQapInit();
        }
    }

}
