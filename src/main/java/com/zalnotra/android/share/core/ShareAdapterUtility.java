package com.zalnotra.android.share.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalnotra.android.share.evenbus.LazadaEventBus;
import com.zalnotra.android.share.platform.ISharePlatform;

/**
 * For platforms that share from an activity and wait for its result: opens ShareActivity, which calls the
 * platform's share(Activity) and posts each activity result as a ShareActivityResult on the share event bus.
 */
public class ShareAdapterUtility {

    private static ISharePlatform sharePlatform;

    public static void shareWithActivity(Context context, ISharePlatform platform) {
        sharePlatform = platform;
        Intent intent = new Intent(context, ShareActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void release() {
        sharePlatform = null;
    }

    public static class ShareActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ISharePlatform platform = sharePlatform;
            if (platform == null) {
                finish();
                return;
            }
            if (savedInstanceState == null) {
                platform.share(this);
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            LazadaEventBus.obtain().post(new ShareActivityResult(requestCode, resultCode, data));
            finish();
        }
    }
}
