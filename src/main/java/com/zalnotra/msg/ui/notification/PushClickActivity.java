/*
 * Handles notification clicks without showing anything. Each intent, whether from creation or
 * onNewIntent, goes to PushClickReceiver.handleClick, other notifications are cancelled, and the
 * activity finishes at once.
 */
package com.zalnotra.msg.ui.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import notification2.NotificationFactory;

/**
 * 专门用来响应通知栏点击事件: 服务侧通知点击响应
 */
public class PushClickActivity extends Activity {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 全屏显示，隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 处理通知点击事件
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 处理通知点击事件
        handleIntent(intent);
    }

    /**
     * If handleClick throws, cancelOtherNotifications is skipped; in either case finish() runs.
     */
    public final void handleIntent(Intent intent) {
        try {
            PushClickReceiver.handleClick(this, intent);
            NotificationFactory.cancelOtherNotifications();
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }

}
