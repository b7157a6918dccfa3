/*
 * Reads the install referrer once through the Play Install Referrer client. A pref flag is set
 * before connecting, so later calls return at once whatever the outcome of the first. On an OK
 * setup it builds a ReferrerModel with the referrer text and the click and install-begin
 * timestamps in seconds. It then reports the model to CpxTracker, hands the referrer to CpxManager
 * for a cpi upload and ends the connection.
 */
package com.sc.lazada.app.cpx;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.sc.lazada.app.cpx.model.ReferrerModel;

import app.context.AppContext2;
import app.tracking.CpxPrefs;
import app.tracking.CpxTracker;

public class InstallReferrerFetcher {

    public static void fetchInstallReferrer() {
        if (Boolean.valueOf(CpxPrefs.getStringPref("sp_key_install_referrer"))) {
            return;
        }
        // Because the flag is set before the result is known, a non-OK response or a disconnect
        // means the referrer is not fetched again while this pref persists.
        CpxPrefs.putStringPref("sp_key_install_referrer", "true");
        InstallReferrerClient client = InstallReferrerClient.newBuilder(AppContext2.getContext()).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only OK is handled; every other response code falls to default and does nothing.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            // getInstallReferrer can throw; the catch prints the error and
                            // endConnection still runs after it.
                            ReferrerDetails referrerDetails = client.getInstallReferrer();
                            ReferrerModel model = new ReferrerModel();
                            model.referrer = referrerDetails.getInstallReferrer();
                            model.referrerClickTime = referrerDetails.getReferrerClickTimestampSeconds();
                            model.installBeginTime = referrerDetails.getInstallBeginTimestampSeconds();
                            CpxTracker.trackReferrer("install_referrer", model);
                            CpxManager.getInstance().asyncUploadCpi(referrerDetails.getInstallReferrer());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        client.endConnection();
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {

            }
        });
    }
}
