/*
 * Copies the signed-in user's id and email from LazAccountProvider into UTAnalytics, through one
 * shared instance held by SINGLE_HOLDER.
 */
package com.zalnotra.android.compat.usertrack;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.android.provider.login.LazAccountProvider;
import com.ut.mini.UTAnalytics;

public class UTAccountProc {
    public static UTAccountProc getInstance() {
        return SINGLE_HOLDER.sInstance;
    }

    public static final class SINGLE_HOLDER {
        public static final UTAccountProc sInstance = new UTAccountProc();

        private SINGLE_HOLDER() {}
    }

    public void updateAccount(Context appContext) {
        try {
            String strUserId = LazAccountProvider.getInstance().getId();
            String strEmail = LazAccountProvider.getInstance().getEmail();

            // Nothing is sent when there is no user id. A null email is sent as an empty string,
            // and any exception is caught and ignored.
            if(!TextUtils.isEmpty(strUserId)) {
                if(strEmail == null) {
                    strEmail = "";
                }
                UTAnalytics.getInstance().updateUserAccount(strEmail, strUserId);
            }
        } catch (Exception e) {

        }
    }
}
