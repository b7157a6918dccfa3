/*
 * Reuses QAPDebugActivity unchanged; start launches it from the given activity with url and
 * spaceId as intent extras under those key names.
 */
package com.global.seller.center.foundation.plugin.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.taobao.qianniu.qap.debug.QAPDebugActivity;

public class QAPCustomDebugActivity extends QAPDebugActivity {

    public static void start(Activity activity, String spaceId, String url) {
        Intent intent = new Intent(activity, QAPCustomDebugActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("spaceId", spaceId);
        activity.startActivity(intent);
    }
}
