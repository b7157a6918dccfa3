/*
 * Declares one static method taking an Intent and a RecordCreateInfo; its body is empty, so a call
 * changes neither.
 */
package com.zalnotra.android.videoproduction.utils;

import android.content.Intent;

import vendor.media.core.recorder.video.RecordCreateInfo;

/**
 * Intent helper
 */

public class IntentHelper {



    public static void fillIntent(Intent intent, RecordCreateInfo recordCreateInfo){
    }
}
