/*
 * Manages the wallet red-dot badge for the current account. showReddot answers from a per-user
 * flag in SharedPreferences and starts a server fetch when needed. forceSyncReddot stores the
 * fetched value and broadcasts it. cleanReddot resets the flag, broadcasts the clear and tells the
 * server. A remote configuration can disable the badge or force every check through the server.
 * Updates reach the UI as LocalBroadcastManager broadcasts, so showReddot's return value reflects
 * only the cached state at the moment of the call.
 */
package com.zalnotra.android.provider.wallet;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.feedgenerator.base.network.LazMtopRequest;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.utils.SharedPrefUtil;
import com.taobao.orange.OrangeConfig;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Description: provider for wallet module usage
 */
public class LazWalletProvider {

    public static boolean showReddot(String bizId) {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(LazGlobal.sApplication, "laz_wallet_sp");
        OutsideReddotConfig zalvoVex = loadZalvoVex();

        // There are three outcomes. A disabled config returns false with no request. A forced sync
        // wipes the cached flag, starts a fetch and returns false, so the badge can only appear
        // through the later broadcast. Otherwise a cached true is returned as is, while a cached
        // false or missing value returns false and starts a fetch.
        if( zalvoVex.disable){
            return false;
        } else if (zalvoVex.forceServerSync){
            sharedPrefUtil.clearValue(getReddotCacheKey());
            forceSyncReddot(bizId);
            return false;
        } else {
                boolean showReddot = sharedPrefUtil.getBoolean(getReddotCacheKey(), false);
                new StringBuilder().append("showReddot ~ Cache ~ Show:").append(showReddot);
                // cache not content, request
                if (!showReddot) {
                    forceSyncReddot(bizId);
                }
                return showReddot;

        }
    }

    public static void cleanReddot() {
        // The flag is written in doInBackground, off the main thread. The broadcast and the server
        // request follow in onPostExecute, which runs on the main thread.
        new AsyncTask<String, Integer, Boolean>() {

            @Override
            public Boolean doInBackground(String... params) {
                SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(LazGlobal.sApplication, "laz_wallet_sp");
                // Writes false instead of removing the key, which reads the same in showReddot:
                // the next check returns false and asks the server again.
                sharedPrefUtil.putBoolean(getReddotCacheKey(), false);
                return true;
            }

            @Override
            public void onPostExecute(Boolean done) {
                // First Send Broadcast
                Intent intent = new Intent("laz_action_wallet_clean_reddot");
                LocalBroadcastManager.getInstance(LazGlobal.sApplication).sendBroadcast(intent);
                // Request for clear Reddot Action
                cleanWalletReddot(new LazAbsRemoteListener() {
                    @Override
                    public void onResultError(MtopResponse mtopResponse, String s) {
                        new StringBuilder().append("cleanReddot ~ request server Failed ::: ").append(s).append(", ")
                                .append(mtopResponse.getRetMsg());
                    }

                    @Override
                    public void onResultSuccess(JSONObject jsonObject) {

                    }
                });
            }
        }.execute("");
    }

    /**
     * Reports the wallet activation outcome as a boolean extra under
     * laz_key_wallet_activate_success.
     */
    public static void notifyActivationResult(boolean success) {
        Intent intent = new Intent("laz_action_wallet_activation_result");
        intent.putExtra("laz_key_wallet_activate_success", success);
        LocalBroadcastManager.getInstance(LazGlobal.sApplication).sendBroadcast(intent);
    }

    private static void cleanWalletReddot(LazAbsRemoteListener requestListener) {
        LazMtopRequest mtopRequest = new LazMtopRequest("mtop.lazada.wallet.reddot.clear", "1.0");
        LazMtopClient mtopClient = new LazMtopClient(mtopRequest, requestListener);
        mtopClient.startRequest();
    }

    /**
     * Keys the flag by user id so each account keeps its own badge state. Every signed-out session
     * shares the guest key.
     */
    private static String getReddotCacheKey() {
        String userId = LazAccountProvider.getInstance().getId();
        if (!TextUtils.isEmpty(userId)) {
            return "laz_wallet_show_reddot_" + userId;
        } else {
            return "laz_wallet_show_reddot_guest";
        }
    }

    public static void forceSyncReddot(String bizId) {
        syncWalletStatus(bizId, new LazAbsRemoteListener() {
            @Override
            public void onResultError(MtopResponse mtopResponse, String s) {
                new StringBuilder().append("syncWalletStatus Failed ::: ").append(s).append(", ")
                        .append(mtopResponse.getRetMsg());
            }

            @Override
            public void onResultSuccess(JSONObject jsonObject) {
                // A response without a hasReddot field leaves both the cache and the UI unchanged,
                // and so does any error.
                if (jsonObject != null && jsonObject.containsKey("hasReddot")) {
                    boolean hasReddot = jsonObject.getBoolean("hasReddot");

                    new StringBuilder().append("syncWalletStatus request ~ ReddotStatus:").append(hasReddot);

                    String reddotCacheKey = getReddotCacheKey();
                    SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(LazGlobal.sApplication, "laz_wallet_sp");
                    sharedPrefUtil.putBoolean(reddotCacheKey, hasReddot);

                    broadcastReddotStatus(hasReddot);
                }
            }
        });

    }

    /**
     * Carries the new badge state in the laz_key_wallet_show_reddot extra. forceSyncReddot calls
     * this after each fetch that returns a hasReddot field.
     */
    public static void broadcastReddotStatus(boolean needShow) {
        new StringBuilder().append("Broadcast Reddot Status Changed:").append(needShow);
        Intent intent = new Intent("laz_action_wallet_show_reddot");
        intent.putExtra("laz_key_wallet_show_reddot", needShow);
        LocalBroadcastManager.getInstance(LazGlobal.sApplication).sendBroadcast(intent);
    }


    private static void syncWalletStatus(String bizId, LazAbsRemoteListener requestListener) {
        JSONObject requestParams = new JSONObject();
        // A null or empty bizId is sent as an empty string, so the field is always present in the
        // request.
        requestParams.put("bizId", TextUtils.isEmpty(bizId)? "": bizId);
        LazMtopRequest mtopRequest = new LazMtopRequest("mtop.lazada.wallet.reddot.get", "1.0");
        mtopRequest.setRequestParams(requestParams);
        LazMtopClient mtopClient = new LazMtopClient(mtopRequest, requestListener);
        mtopClient.startRequest();
    }

    private static OutsideReddotConfig loadZalvoVex() {
        OutsideReddotConfig zalvoVex = new OutsideReddotConfig();
        try {
            // Reads JSON from the laz_wallet_revmap namespace under the key outside_reddot. Each
            // flag turns on only when its value reads as "1". A missing, empty or unparsable
            // config leaves both flags false, so the badge behaves normally.
            String custConfig = OrangeConfig.getInstance().getConfig("laz_wallet_revmap", "outside_reddot", "");
            if (!TextUtils.isEmpty(custConfig)) {
                new StringBuilder().append("loadZalvoVex :").append(custConfig);
                JSONObject orangeJson = JSON.parseObject(custConfig);
                String disable = orangeJson.getString("disable");

                if("1".equals(disable)){
                    zalvoVex.disable = true;
                }

                String forceServerSync = orangeJson.getString("force_server_sync");
                if("1".equals(forceServerSync)){
                    zalvoVex.forceServerSync = true;
                }


            }
        } catch (Exception e) {

        }
        return zalvoVex;
    }
}
