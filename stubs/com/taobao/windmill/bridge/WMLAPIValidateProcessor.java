package com.taobao.windmill.bridge;

import android.content.Context;

/** Stand-in for the mini-app bundle container (windmill) SDK: WMLAPIValidateProcessor, with what the app calls. */
public interface WMLAPIValidateProcessor {
    Object onValidate(Context context, String string, String string2, String string3, String string4, String string5);
}
