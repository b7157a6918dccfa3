/*
 * Tags a view with a string built from the lower-cased environment country code, read from I18NMgt
 * on every call, followed by spm.
 */
package com.zalnotra.android.databoard;

import android.view.View;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;

import spmtag.AliyunOssFileManager;

public class LazDataBoardUtil {
    public static void setSpmTag(View view, String spm) {
        AliyunOssFileManager.setTag(view, I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getCode().toLowerCase()+ "" + spm);
    }
}
