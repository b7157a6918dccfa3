package com.alibaba.ariver.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.activity.StartClientBundle;

/**
 * Stand-in for the mini-app container kernel (ariver) SDK: ActivityHelper, the activity's link to
 * its mini-app. It keeps the start intent, makes the app on onCreate (its record id from the
 * intent, its params from the intent's StartClientBundle) with the context the subclass creates, closes the activity on the back key and exits the app when destroyed; the other
 * lifecycle calls have nothing to hand on to.
 */
public abstract class ActivityHelper {
    private final FragmentActivity activity;
    private Intent intent;
    private App app;

    public ActivityHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public abstract AppContext createAppContext(App app, FragmentActivity fragmentActivity);

    public void setupParams(Intent intent) {
        this.intent = intent;
    }

    public void onCreate() {
        StartClientBundle start = null;
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof StartClientBundle) {
                    start = (StartClientBundle) value;
                }
            }
        }
        AppNode node = new AppNode();
        node.init(intent != null ? intent.getStringExtra("record_id") : null,
                start != null ? start.startParams : null, start != null ? start.sceneParams : null);
        app = node;
        node.setAppContext(createAppContext(node, activity));
    }

    public App getApp() {
        return app;
    }

    public void doCommonDestroy() {
        if (app != null && !app.isExited()) {
            app.exit();
        }
    }

    /** The back key closes the activity; other keys are not handled here. */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
            return true;
        }
        return false;
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onUserInteraction() {
    }

    public void onUserLeaveHint() {
    }
}
