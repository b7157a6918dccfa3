/*
 * Base activity that carries VideoParams between screens. onCreate reads them from the launching
 * Intent. The two factory methods copy them into new Intents, so the next BaseVPActivity reads
 * them the same way.
 */
package com.zalnotra.android.videoproduction.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.videoproduction.model.VideoParams;
import com.zalnotra.android.videoproduction.model.VideoParamsHelper;

/**
 * 需要传递视频制作参数的基类 Activity
 */
public abstract class BaseVPActivity extends LazActivity {
    private static final String TAG = "BaseVPActivity";
    public VideoParams videoParams;

    /**
     * 为创建的 Intent 设置视频参数
     *
     * @return Intent 对象
     */
    public Intent createIntentWithVideoParams() {
        // No target component is set, so the caller supplies one or uses the Intent only as a data
        // carrier.
        Intent intent = new Intent();
        VideoParamsHelper.setVideoParamsToIntent(intent, videoParams);
        return intent;
    }

    /**
     * 为创建的 Intent 设置视频参数
     *
     * @param cls class 类型
     * @return Intent 对象
     */
    public Intent createIntentWithVideoParams(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        VideoParamsHelper.setVideoParamsToIntent(intent, videoParams);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses may override this parse step. If it leaves videoParams null, the fallback
        // below builds them with createFromIntent.
        parseVideoParams(getIntent());
        if (videoParams == null) {
            Log.e(TAG, "onCreate: VideoParams is null");
            videoParams = VideoParamsHelper.createFromIntent(getIntent());
        }
    }

    /**
     * 解析视频参数，可以子类重写
     *
     * @param intent Intent 对象
     */
    public void parseVideoParams(Intent intent) {
        videoParams = VideoParamsHelper.parseFromIntent(intent);
    }
}
