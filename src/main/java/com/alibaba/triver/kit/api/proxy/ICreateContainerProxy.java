package com.alibaba.triver.kit.api.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.ActivityOptionsCompat;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * The annotation names the default implementation class.
 */
@DefaultImpl("com.alibaba.garbero.kit.api.proxy.impl.DefaultCreateContainerProxyImpl")
public interface ICreateContainerProxy extends Proxiable {

    /**
     * open container
     *
     * @param context      context
     * @param intent       start activity param
     * @param options      start activity param
     * @param activity     container activity class
     * @param requestCode  request code
     * @param bizType      type
     */
    void createContainerOrForResult(Context context, Intent intent, ActivityOptionsCompat options, Class<? extends Activity> activity, Integer requestCode, String bizType);

}
