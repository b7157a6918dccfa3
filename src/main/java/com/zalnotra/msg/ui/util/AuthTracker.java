package com.zalnotra.msg.ui.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.Env;

import java.util.Map;

import app.dalvinex.DalviNexRepository;

/**
 * Runs a card's action (claiming a voucher or red packet) on the server for the seller account
 * that sent the card, and tells the user how it went.
 */
public class AuthTracker {

    /**
     * @param actionCode       the card's action
     * @param targetAccountId  the seller master account the card came from
     * @param showSuccessTip   whether to show successTip when the action succeeds
     * @param successTip       the text shown on success
     * @param showFailReason   whether to show the server's reason when it fails
     */
    public static void handleActionCode(String actionCode, String targetAccountId, final boolean showSuccessTip,
                                        final String successTip, final boolean showFailReason) {
        if (TextUtils.isEmpty(actionCode)) {
            return;
        }
        new DalviNexRepository().notifyRemote(actionCode, targetAccountId, new IResultListener() {
            @Override
            public void onResult(final int resultCode, final Map<String, Object> result) {
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        String tip = null;
                        if (resultCode == 200) {
                            tip = showSuccessTip ? successTip : null;
                        } else if (showFailReason && result != null && result.get("retMsg") instanceof String) {
                            tip = (String) result.get("retMsg");
                        }
                        if (!TextUtils.isEmpty(tip) && Env.getApplication() != null) {
                            Toast.makeText(Env.getApplication(), tip, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /** The same as handleActionCode. */
    public static void track(String actionCode, String targetAccountId, boolean showSuccessTip,
                             String successTip, boolean showFailReason) {
        handleActionCode(actionCode, targetAccountId, showSuccessTip, successTip, showFailReason);
    }
}
