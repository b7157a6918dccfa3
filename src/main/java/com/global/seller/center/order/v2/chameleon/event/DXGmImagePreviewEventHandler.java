/*
 * An image preview handler. When the first argument is a non-empty URL string, it opens the
 * IImageService preview for that one image. It extends DXAbsEventHandler directly, so no spm
 * tracking runs.
 */
package com.global.seller.center.order.v2.chameleon.event;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.global.seller.center.image.api.IImageService;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;

import service.ServiceLocator;

public class DXGmImagePreviewEventHandler extends DXAbsEventHandler {

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        Context hostContext = context.e();
        if (hostContext != null && args != null && args.length > 0) {
            // args[0] must be a String; any other type throws ClassCastException here.
            String url = (String) args[0];
            if (!TextUtils.isEmpty(url)) {
                IImageService imageService = ServiceLocator.getInstance().getService(IImageService.class);
                // The host Context must be an Activity for this cast to succeed.
                imageService.preview((Activity) hostContext, 0, url, false, false, false);
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(final Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }
}
