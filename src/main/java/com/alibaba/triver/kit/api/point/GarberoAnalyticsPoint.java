/*
 * Extension point with hooks for starting a mini program from a Context and Bundle, for a
 * successful start command, and for showing a prefetched Activity for a node.
 */
package com.alibaba.triver.kit.api.point;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.node.Node;

public interface GarberoAnalyticsPoint extends Extension {
    /**
     * 启动小程序
     */
    boolean onStart(Context context, Bundle bundle);

    /**
     * 启动指令执行成功
     */
    void onStartSuccess(Context context, Bundle bundle);

    /**
     * 展示预加载的Activity
     */
    void showPrefetchActivity(Context context, Node curNode);
}
