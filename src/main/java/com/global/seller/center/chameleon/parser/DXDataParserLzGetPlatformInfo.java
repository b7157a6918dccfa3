/*
 * Expression handler that answers whether its first argument, read as a string, equals the biz
 * code of the IComponentService found through ServiceLocator.
 */
package com.global.seller.center.chameleon.parser;

import android.text.TextUtils;

import com.global.seller.center.foundation.router.service.component.IComponentService;
import com.taobao.android.dinamicx.DXRuntimeContext;

import j10.a_2;
import service.ServiceLocator;

public class DXDataParserLzGetPlatformInfo extends a_2 {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        // With no arguments it returns Boolean false rather than null; a null first argument
        // becomes the text "null" before the comparison.
        if (args == null || args.length == 0)
            return false;
        else {
            // 判断第一个参数是否与当前业务码一致
            String str = String.valueOf(args[0]);
            IComponentService componentService = ServiceLocator.getInstance().getService(IComponentService.class);
            return TextUtils.equals(str, componentService.getBizCode());
        }
    }
}
