package com.global.seller.center.foundation.platform.upgrade;

/**
 * Checks for a newer version of the app while a screen shows, following that screen's life.
 */
public interface IAppUpgrade {
    void checkNewVersion();

    void onActivityResult(int requestCode, int resultCode);

    void onResume();

    void onDestroy();
}
