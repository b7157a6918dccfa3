/*
 * Handles the install-referrer broadcast. It URL-decodes the referrer extra and reports it to
 * CpxTracker on every delivery, but starts a cpi upload only the first time, guarded by the
 * sp_key_referrer_receiver pref. Any Throwable raised in the body is caught and printed, so it
 * does not propagate out of onReceive.
 */
package com.sc.lazada.app.cpx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sc.lazada.app.cpx.model.ReferrerModel;

import java.net.URLDecoder;

import app.tracking.CpxPrefs;
import app.tracking.CpxTracker;

public class GoogleReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (null == intent || !TextUtils.equals(intent.getAction(), "com.android.vending.INSTALL_REFERRER")) {
                return;
            }
            String referrer = intent.getStringExtra("referrer");
            if (TextUtils.isEmpty(referrer)) {
                return;
            }
            // Decoding turns, for example, "utm_source%3Dx" into "utm_source=x"; a malformed
            // escape throws and ends in the catch below.
            referrer = URLDecoder.decode(referrer, "UTF-8");
            ReferrerModel model = new ReferrerModel();
            model.referrer = referrer;
            CpxTracker.trackReferrer("referrer_receiver", model);

            if (Boolean.valueOf(CpxPrefs.getStringPref("sp_key_referrer_receiver"))) {
                return;
            }
            // The flag is written before the upload starts, so an upload that fails is not retried
            // from this receiver.
            CpxPrefs.putStringPref("sp_key_referrer_receiver", "true");
            CpxManager.getInstance().asyncUploadCpi(referrer);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
