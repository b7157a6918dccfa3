/*
 * Launches a container Activity class from a caller-supplied Intent and adapts it to the context.
 * Transition options are dropped for no-animation launches, a non-Activity context gets a new
 * task, and a request code gives a for-result start only when the context is an Activity. An
 * IllegalArgumentException from the launch is logged rather than thrown.
 */
package com.alibaba.garbero.kit.api.proxy.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.ActivityOptionsCompat;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.ICreateContainerProxy;

/**
 * 创建小程序容器
 */
public class DefaultCreateContainerProxyImpl implements ICreateContainerProxy {

    @Override
    public void createContainerOrForResult(Context context, Intent intent, ActivityOptionsCompat options,
                                           Class<? extends Activity> containerActivityClass, Integer mRequestCode, String appId) {
        // A null context or target class makes the call a silent no-op.
        if (context == null || containerActivityClass == null) {
            return;
        }

        if(intent == null){
            intent = new Intent();
        }

        // 无动画启动时不使用转场选项
        if ((Intent.FLAG_ACTIVITY_NO_ANIMATION & intent.getFlags()) != 0) {
            options = null;
        }

        //如果已经是Activity，不需要设置FLAG_ACTIVITY_NEW_TASK
        if(!(context instanceof Activity)) {
            // Starting an Activity from a non-Activity context such as an Application requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.setClass(context, containerActivityClass);
        try {
            // The overloads that take an options Bundle exist from API 16, so older devices, or a
            // null options value, fall to the plain starts below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && options != null) {
                if (mRequestCode != null && context instanceof Activity) {
                    ((Activity)context).startActivityForResult(intent, mRequestCode, options.toBundle());
                } else {
                    context.startActivity(intent, options.toBundle());
                }
            } else if (mRequestCode != null && context instanceof Activity) {
                ((Activity)context).startActivityForResult(intent, mRequestCode);
            } else {
                context.startActivity(intent);
            }
        } catch (IllegalArgumentException e) {
            RVLogger.e("ICreateContainerProxy", "startActivity exception:", e);
        }

    }
}
