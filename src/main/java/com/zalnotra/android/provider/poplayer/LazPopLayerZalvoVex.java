/*
 * Holds the pop layer rendering switch in a lazily created process-wide singleton whose value
 * comes from the Orange remote config under namespace common_switch, key switch_poplayer. A
 * non-empty remote value replaces the cached one and is written to shared preferences. When the
 * remote value is empty, the last stored value is used, falling back to "2". The getters load the
 * switch only on first use, so later remote changes arrive only after registerPopLayerSwitchOrange
 * has installed its listener.
 */
package com.zalnotra.android.provider.poplayer;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.feedgenerator.base.utils.SPUtils;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

public class LazPopLayerZalvoVex {

    private static LazPopLayerZalvoVex instance = null;
    /**
     * The listener watches this namespace, which matches the one read in handleLazPopLayerOrange.
     */
    private static String[] ORANGE_CONFIG = new String[]{"common_switch"};
    private String mSwitch;
    private SharedPreferences sharedPreferences;

    private LazPopLayerZalvoVex() {
    }

    public static LazPopLayerZalvoVex getInstance() {
        if (instance == null) {
            // Creation is double-checked under a lock on the LazPopLayerProvider class object.
            synchronized (LazPopLayerProvider.class) {
                if (instance == null) {
                    instance = new LazPopLayerZalvoVex();
                }
            }
        }
        return instance;
    }

    private void handleLazPopLayerOrange() {
        try {
            if (sharedPreferences == null) {
                sharedPreferences = LazGlobal.sApplication.getSharedPreferences("LazPopLayer", 0);
            }
            OrangeConfig zalvoVex = OrangeConfig.getInstance();
            String newSwitch = zalvoVex.getConfig("common_switch", "switch_poplayer", null);
            if (!TextUtils.isEmpty(newSwitch)) {
                if (!TextUtils.equals(newSwitch, mSwitch)) {
                    LazPopLayerUtils.loge("LazPopLayer-Orange-mSwitch-changed，before:" + mSwitch + "，after：" + newSwitch);
                    mSwitch = newSwitch;
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("_switch_key_", mSwitch);
                    SPUtils.commit(edit);
                }
            } else {
                mSwitch = sharedPreferences.getString("_switch_key_", "2");
            }
        } catch (Exception e) {
            // Any failure is only printed, leaving mSwitch as it was, possibly null.
            e.printStackTrace();
        }
    }

    public String getPopLayerOrangeSwitch() {
        if (TextUtils.isEmpty(mSwitch)) {
            handleLazPopLayerOrange();
            LazPopLayerUtils.loge("LazPopLayer-Orange-init-mSwitch:" + mSwitch);
        }
        return mSwitch;
    }

    public void registerPopLayerSwitchOrange() {
        OrangeConfig.getInstance().registerListener(LazPopLayerZalvoVex.ORANGE_CONFIG, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String namespace, boolean isFromCache) {
                LazPopLayerUtils.loge("onConfigUpdate,LazPopLayer-Orange-mSwitch:" + mSwitch);
                handleLazPopLayerOrange();
            }
        });
    }

    public boolean switchToBucketAB() {
        if (TextUtils.isEmpty(mSwitch)) {
            handleLazPopLayerOrange();
            LazPopLayerUtils.loge("LazPopLayer-Orange-init-mSwitch:" + mSwitch);
        }
        // Any value other than "2" or "0" selects the bucket path; a null switch after a failed
        // load also returns true here, because it equals neither.
        return !(TextUtils.equals("2", mSwitch) || TextUtils.equals("0", mSwitch));
    }

    public boolean switchToNative() {
        if (TextUtils.isEmpty(mSwitch)) {
            handleLazPopLayerOrange();
            LazPopLayerUtils.loge("LazPopLayer-Orange-init-mSwitch:" + mSwitch);
        }
        // "2" is also the stored default, so with no remote or persisted value this returns true.
        return TextUtils.equals("2", mSwitch);
    }

    public boolean switchToWebView() {
        if (TextUtils.isEmpty(mSwitch)) {
            handleLazPopLayerOrange();
            LazPopLayerUtils.loge("LazPopLayer-Orange-init-mSwitch:" + mSwitch);
        }
        return TextUtils.equals("0", mSwitch);
    }

}
