/*
 * An expression function that looks up an app string resource by the name in its first argument
 * and returns the text. It returns "" when the arguments or a Context are missing, the name is
 * unknown or the text is empty.
 */
package com.global.seller.center.order.v2.chameleon.dataparser;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.taobao.android.dinamicx.DXRuntimeContext;

import expression.BaseEvaluator;

/**
 * 解析本地String文案
 */
public class DXDataParserGetLocalString extends BaseEvaluator {

    /**
     * 反射获取strings.xml中文本
     */
    private String getIdentifierString(Context context, String key) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 for an unknown name; e.g. args[0] = "no_such_key" gives 0, so
        // the method returns "".
        int resourceId = resources.getIdentifier(key, "string",
                context.getPackageName());
        if (resourceId > 0) {
            String value = resources.getString(resourceId);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0
                || context == null
                || context.e() == null) {
            return "";
        }
        return getIdentifierString(context.e(), (String) args[0]);
    }
}
