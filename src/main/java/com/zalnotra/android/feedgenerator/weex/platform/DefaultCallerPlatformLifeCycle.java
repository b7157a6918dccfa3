/*
 * Provides a CallerPlatformLifeCycle whose methods all do nothing, so a listener can extend it and
 * override only the events it needs.
 */
package com.zalnotra.android.feedgenerator.weex.platform;

import android.content.Intent;
import android.view.Menu;

public class DefaultCallerPlatformLifeCycle implements CallerPlatformLifeCycle {
    @Override
    public void onActivityCreate() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns false, reporting that no options menu was created.
        return false;
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public boolean onActivityBack() {
        // Returns false, reporting that the back press was not consumed here.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
