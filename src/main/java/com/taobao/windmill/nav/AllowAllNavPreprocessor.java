/*
 * Returns true from beforeNavTo for any intent without reading it, so this preprocessor never
 * blocks a navigation.
 */
package com.taobao.windmill.nav;

import android.content.Intent;

import com.taobao.android.nav.Nav;

/**
 * Lets every navigation through.
 */

public class AllowAllNavPreprocessor implements Nav.NavPreprocessor {
    @Override
    public boolean beforeNavTo(Intent intent) {
        return true;
    }
}
