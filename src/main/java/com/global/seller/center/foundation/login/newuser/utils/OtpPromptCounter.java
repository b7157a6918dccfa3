/*
 * Counts failed-login error codes in a static map shared by all callers and offers a switch to OTP
 * login once enough of two specific codes have been seen. recordAttempt bumps the count for a code
 * and then checks the total through showTryOtpDialog. A click on the dialog clears all counts, so
 * three new failures with those codes are needed before it appears again.
 */
package com.global.seller.center.foundation.login.newuser.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.Map;

public class OtpPromptCounter {

    /**
     * Created lazily by the first recordAttempt; until then it stays null, which sumCounts and
     * showTryOtpDialog treat as no attempts.
     */
    public static Map<String, Integer> attemptCounts;

    /**
     * 清除所有记录
     */
    public static void clearCounts() {
        if (attemptCounts != null) {
            attemptCounts.clear();
        }
    }


    /**
     * 求key counts 之和
     */
    public static int sumCounts(String... keys) {
        if (keys == null || attemptCounts == null) {
            return 0;
        }
        int count = 0;
        for (String key : keys) {
            // Keys that were never recorded are skipped and add nothing.
            Integer keyCount = attemptCounts.get(key);
            if (keyCount != null) {
                count += keyCount;
            }
        }
        return count;
    }

    /**
     * 弹框回调
     *
     * @param dialogInterface 弹框
     * @param i               点击的按钮
     */
    public static void onSwitchDialogClick(SwitchLoginViewListener listener, DialogInterface dialogInterface, int i) {
        // switch to otp input
        if (i == DialogInterface.BUTTON_POSITIVE) {
            listener.switchOTPLogin(true);
        }
        // Counts are cleared whichever button is clicked, not only after switching to OTP.
        clearCounts();
    }

    /**
     * 刷新次数
     */
    public static void recordAttempt(String errorCode, SwitchLoginViewListener listener) {
        if (TextUtils.isEmpty(errorCode)) {
            return;
        }
        if (attemptCounts == null) {
            attemptCounts = new HashMap<>();
            attemptCounts.put(errorCode, 1);
        } else {
            Integer value = attemptCounts.get(errorCode);
            // The Integer is unboxed, incremented and boxed again; an error code seen for the
            // first time starts at 1.
            value = value == null ? 1 : ++value;
            attemptCounts.put(errorCode, value);
        }
        // Called after every recorded code, including codes that do not count towards the total.
        showTryOtpDialog(listener);
    }

    /**
     * 显示引导OTP的对话框
     */
    public static void showTryOtpDialog(SwitchLoginViewListener listener) {
        if (attemptCounts == null) {
            return;
        }
        int totalCount = sumCounts("LZD_MEMBER_USER_1057", "LZD_MEMBER_USER_1006");
        // For example, "LZD_MEMBER_USER_1057" twice and "LZD_MEMBER_USER_1006" once sum to 3 and
        // show the dialog; other codes add nothing.
        if (totalCount < 3) {
            return;
        }

        // The listener is cast to Activity, so it must be an Activity that implements
        // SwitchLoginViewListener, or the cast throws ClassCastException.
        AlertDialogHelper.showAlertDialog((Activity) listener,
                R.string.laz_login_try_otp_login_tips,
                R.string.lazada_register_leave_confirm,
                R.string.lazada_register_leave_cancel,
                (dialog, which) -> onSwitchDialogClick(listener, dialog, which)
        );
    }


}
