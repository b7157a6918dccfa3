package com.alibaba.garbero.kit.api.proxy;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Stand-in for the mini-app container kit (garbero) SDK: IAuthUIProxy, with what the app calls. */
public interface IAuthUIProxy {
    default Drawable getAuthGrantBgDrawable(Context context) {
        return null;
    }
}
