package com.alibaba.ariver.app.activity;

import android.content.Intent;
import android.view.KeyEvent;
import androidx.fragment.app.FragmentActivity;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;

/** Stand-in for the mini-app container kernel (ariver) SDK: ActivityHelper, with what the app calls. */
public interface ActivityHelper {
    AppContext createAppContext(App app, FragmentActivity fragmentActivity);
    default void doCommonDestroy() {
    }
    default App getApp() {
        return null;
    }
    default void onCreate() {
    }
    default boolean onKeyDown(int value, KeyEvent keyEvent) {
        return false;
    }
    default void onNewIntent(Intent intent) {
    }
    default void onPause() {
    }
    default void onRequestPermissionResult(int value, String[] strings, int[] ints) {
    }
    default void onResume() {
    }
    default void onStop() {
    }
    default void onUserInteraction() {
    }
    default void onUserLeaveHint() {
    }
    default void setupParams(Intent intent) {
    }
}
