/*
 * A callback that receives a request code, result code and result Intent.
 */
package com.taobao.message.uicommon.listener;

import android.content.Intent;

public interface OnPageBackListener {
    void onBack(int requestCode, int resultCode, Intent data);
}
