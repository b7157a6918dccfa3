/*
 * Contract between a main tab and its host activity. It covers the navigation bar, enabling the
 * home tab click, the current tab's name and click, forwarding of key events and new intents, the
 * activity's arguments, and page properties.
 */
package com.zalnotra.android.maintab;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zalnotra.android.base.LazActivity;

/**
 * What a main tab and the activity holding it ask of each other.
 */
public interface ILazMainTabProxy {
    void enableHomeTabClick(boolean enable);

    Bundle getActivityArguments();

    String getCurrentTabName();

    LazActivity getLazActivity();

    void hideNavigation();

    void showNavigation();

    boolean isCurrentInHomeApp();

    void onCurrentTabClick();

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onNewIntent(Intent newIntent);

    void updatePageProperties(java.util.Map<String, String> properties);
}
