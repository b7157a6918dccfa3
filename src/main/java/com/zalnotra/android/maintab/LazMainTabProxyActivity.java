/*
 * Abstract activity that hosts main-tab fragments: it passes activity results and key presses to
 * the fragment from getCurrentFragment, which may be null, before falling back to the activity's
 * own handling. On create it applies a status bar style, it reports a fully transparent status
 * bar, and it fixes both tool bar options to false.
 */
package com.zalnotra.android.maintab;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.uiutils.StatusbarHelper;
import com.zalnotra.android.share.utils.LLog;

import java.util.Map;

public abstract class LazMainTabProxyActivity extends LazActivity {


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LLog.d("LazMainTabProxyActivity", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        LazMainTabFragment currentFragment = getCurrentFragment();
        if(currentFragment != null) {
            // The current fragment receives the result first, then super handles it as well.
            currentFragment.onActivityResult(requestCode,resultCode,data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public abstract LazMainTabFragment getCurrentFragment();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusbarHelper.setStatusBarStyle(this, 0.0f);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LLog.d("LazMainTabProxyActivity", "onKeyDown() called with: keyCode = [" + keyCode + "], event = [" + event + "]");
        LazMainTabFragment currentFragment = getCurrentFragment();
        // If the fragment consumes the key, super is skipped; the base
        // LazMainTabFragment.onKeyDown returns false, so super handles keys unless a fragment
        // overrides it.
        boolean isConsumed = currentFragment != null ? currentFragment.onKeyDown(keyCode, event) : false;
        if (isConsumed) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean statusBarFullTransparent() {
        return true;
    }

    @Override
    public void updatePageProperties(Map<String, String> properties) {
        super.updatePageProperties(properties);
    }

    @Override
    public final boolean useDefaultToolBar() {
        return false;
    }

    @Override
    public final boolean useStatusToolBar() {
        return false;
    }
}
