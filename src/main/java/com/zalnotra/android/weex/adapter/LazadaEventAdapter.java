package com.zalnotra.android.weex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.aliweex.adapter.IEventModuleAdapter;

import d.p.g.c_2;

public class LazadaEventAdapter implements IEventModuleAdapter {

    private static final String TAG = "lzd.weex.event";


    @Override
    public void openURL(Context context, String url) {
        try {
            if (TextUtils.isEmpty(url)){
                Log.e(TAG, "openURL url ==null");
                return;
            }
            Log.e(TAG, "openURL url["+url+"]");
            c_2.t(context, url).setJumpAplusIntereptor(true).start();
        }catch (Throwable e){
            Log.e(TAG, "openURL["+url+"]");
        }
    }
}
