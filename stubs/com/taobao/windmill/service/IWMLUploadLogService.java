package com.taobao.windmill.service;

import android.content.Context;

/** Stand-in for the mini-app bundle container (windmill) SDK: IWMLUploadLogService, with what the app calls. */
public interface IWMLUploadLogService {
    default void uploadLogFile(Context context, Object arg) {
    }
}
