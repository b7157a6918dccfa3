/*
 * Hosts a debug screen that runs a hot-replace task when launched with the intent extra "type"
 * equal to "hotChange". Any other type shows a toast and closes the screen. The activity, a
 * DebugHandler and a DebugTask hold direct references to each other. The task builds result
 * messages with createMessage: what 1 means success and 0 means failure, and each message carries
 * a text and an autoClose flag. The handler's handleMessage turns these into a hidden loading
 * view, a toast and, by default, finishing the activity.
 */
package com.alibaba.garbero.tools.debug;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.shop.sellercenter.R;

import app.util3.StatusBarHelper;
import app.util3.ToastUtils2;

import app.debug.hotreplace.HotReplacePage;

public class GarberoDebugActivity extends AppCompatActivity {

    public DebugTask debugTask;
    public View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.applyStatusBarStyle(this, true);
        // The handler is built in onCreate, so it uses the main thread's looper, and
        // handleMessage's toasts and view changes run on the UI thread.
        DebugHandler handler = new DebugHandler(this);
        if ("hotChange".equals(getIntent().getStringExtra("type"))) {
            debugTask = new HotReplacePage();
            // attach stores the activity and handler before calling onAttach, so the task may
            // already call createMessage from inside onAttach.
            debugTask.attach(this, handler);
        } else {
            ToastUtils2.showShortToast(this,"当前debug工具只支持热替换，其他类型暂不支持");
            finish();
            // Returning here skips the loading-view lookup, so loadingView stays null and
            // showLoading does nothing.
            return;
        }
        // The lookup runs after attach, so it sees whatever layout exists once onAttach returns; a
        // null result makes showLoading a no-op.
        loadingView = findViewById(R.id.loading);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * GONE is used instead of INVISIBLE, so a hidden loading view takes no layout space.
     */
    public void showLoading(boolean isShow) {
        if (loadingView == null) {
            return;
        }
        if (isShow) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    public static class DebugHandler extends Handler {

        public GarberoDebugActivity activity;

        public DebugHandler(GarberoDebugActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // A missing bundle is treated as empty, so the defaults apply: autoClose true and
            // message null.
            if (data == null) {
                data = new Bundle();
            }
            // Defaulting to true means any message without the flag closes the activity, including
            // messages with an unknown what.
            boolean autoClose = data.getBoolean("autoClose", true);
            String message = data.getString("message");
            // Codes other than 1 and 0 skip the toast and leave the loading view alone, but they
            // still reach the autoClose check below.
            switch (msg.what) {
                case 1:
                    // succ
                    activity.showLoading(false);
                    ToastUtils2.showLongToast(activity, message);
                    break;
                case 0:
                    // fail
                    activity.showLoading(false);
                    ToastUtils2.showShortToast(activity,  message);
                    break;
                default:
                    break;
            }
            if (autoClose) {
                activity.finish();
            }
        }
    }

    /**
     * Base for tasks run by the debug activity; subclasses do their work in onAttach and report
     * back through createMessage on the stored handler.
     */
    public abstract static class DebugTask {
        public GarberoDebugActivity activity;
        public Handler handler;

        public GarberoDebugActivity getActivity() {
            return activity;
        }

        public Handler getHandler() {
            return handler;
        }

        public void attach(GarberoDebugActivity activity, Handler handler) {
            this.activity = activity;
            this.handler = handler;
            onAttach(activity, handler);
        }

        /**
         * Needs attach to have run, since it uses the stored handler. Example: createMessage(true,
         * false, "done", extras) gives what=1 and a bundle holding message "done", autoClose false
         * and every entry of extras; putAll runs last, so extras keys named "message" or
         * "autoClose" replace the arguments.
         */
        public Message createMessage(boolean succ, boolean autoClose,
                                        String message, Bundle data) {
            Message msg = handler.obtainMessage();
            if (succ) {
                msg.what = 1;
            } else {
                msg.what = 0;
            }
            Bundle messageBundle = new Bundle();
            messageBundle.putString("message", message);
            messageBundle.putBoolean("autoClose", autoClose);
            if (data != null) {
                messageBundle.putAll(data);
            }
            msg.setData(messageBundle);
            return msg;
        }

        /**
         * Called by attach after activity and handler are stored.
         */
        public abstract void onAttach(GarberoDebugActivity activity, Handler handler);
    }
}
