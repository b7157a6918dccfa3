/*
 * Defines the activity lifecycle and result events a host forwards to a registered listener,
 * including menu creation, back presses, permission results and activity results.
 */
package com.zalnotra.android.feedgenerator.weex.platform;

import android.content.Intent;
import android.view.Menu;

public interface CallerPlatformLifeCycle {
    void onActivityCreate();

    boolean onCreateOptionsMenu(Menu menu);

    void onActivityStart();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityDestroy();

    boolean onActivityBack();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
