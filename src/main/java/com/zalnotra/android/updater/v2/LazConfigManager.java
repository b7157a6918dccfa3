/*
 * Reads the laz_dialog namespace from Orange remote config and turns it into commands for an
 * ILazUpdate callback. loadConfigForceUpdate checks the cached configs at once when they exist. In
 * both branches it registers this instance as a listener, guarded by a static flag, and each later
 * onConfigUpdate re-reads and re-checks the configs. The value under the country-specific _cmd key
 * selects dismiss, or show with a parsed LazDialogInfo. Any other value is reported to AppMonitor
 * as an error when monitoring is enabled.
 */
package com.zalnotra.android.updater.v2;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.share.utils.LLog;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

import java.util.Map;

import org.json.JSONObject;

public class LazConfigManager implements OrangeConfigListenerV1 {
    private static final String TAG = "LazConfigManager";
    private static final String DEFAULT_ORANGE_NAMESPACE = "laz_dialog";
    //是否初始化 orange监听
    private static boolean sRegOrangeFlag = false;
    @NonNull
    private final ILazUpdate mLazConfigCallback;
    /**
     * Last configs read by onConfigUpdate; loadConfigForceUpdate does not store into it.
     */
    private Map<String, String> configs;
    /**
     * When false, missing or unknown commands are only logged and not committed to AppMonitor.
     */
    private boolean mUseCommonAppMonitor = true;

    public LazConfigManager(@NonNull ILazUpdate ration) {
        this.mLazConfigCallback = ration;
    }

    private void checkRegisterOrange() {
        if (!sRegOrangeFlag) {
            sRegOrangeFlag = true;
            registerConfigChangeListener();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void checkUpdateConfigs(@Nullable Map<String, String> configs) {
        // Called on every check, so the dimensions exist before any error commit or the later
        // success commit.
        LazAppMonitorHelper.registerDimensionSetIfNeed();
        if (configs != null && !configs.isEmpty()) {
            // The key is the environment country code plus _cmd; for example, a code XX reads
            // XX_cmd.
            final String cmd = configs.get(I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getCode() + "_cmd");
            if (TextUtils.equals("dismiss", cmd)) {
                mLazConfigCallback.onCmdDismiss();
            } else if (TextUtils.equals("show", cmd)) {
                final LazDialogInfo dialogInfo = parseUpdateConfig(configs);
                mLazConfigCallback.onCmdShowUpdateInfo(dialogInfo);
            } else {
                // Missing or empty cmd is reported as update_empty; any other unknown value is
                // reported as the raw string.
                if (mUseCommonAppMonitor) {
                    LazAppMonitorHelper.commitAppMonitorError(TextUtils.isEmpty(cmd) ? "update_empty" : cmd);
                }
                LLog.i(TAG, "Orange returns empty result.");
            }
        } else {
            if (mUseCommonAppMonitor) {
                LazAppMonitorHelper.commitAppMonitorError("config_empty");
            }
            LLog.i(TAG, "Update enabled but no configs found.");
        }
    }

    /**
     * Picks the object keyed by the current language tag and falls back to en. Returns null for
     * malformed JSON or when neither key holds an object.
     */
    private JSONObject getLangDialog(String dialogStr) {
        try {
            JSONObject jsonObject = new JSONObject(dialogStr);
            JSONObject langObject = jsonObject.optJSONObject(I18NMgt.getInstance(LazGlobal.sApplication.getApplicationContext()).getENVLanguage().getTag());
            if (langObject == null) {
                return jsonObject.optJSONObject("en");
            } else {
                return langObject;
            }

        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Parses field by field, so a bad value falls back to its default instead of failing the whole
     * config. Example: update_type "abc" gives -1, which LazUpdateManager drops, and a missing
     * notify_interval gives 86400.
     */
    @NonNull
    private LazDialogInfo parseUpdateConfig(Map<String, String> configs) {
        LazDialogInfo dialogInfo = new LazDialogInfo();
        try {
            dialogInfo.updateType = Integer.parseInt(configs.get("update_type"));
        } catch (Throwable e) {
            LLog.e(TAG, "updateType should only be 0/1/2/3/4/5");
            dialogInfo.updateType = -1;
        }
        try {
            dialogInfo.notifyInterval = Integer.parseInt(configs.get("notify_interval"));
        } catch (Throwable e) {
            LLog.e(TAG, "notifyInterval parse error.");
            dialogInfo.notifyInterval = 24 * 60 * 60;
        }
        // 更新路径
        String updatePath = configs.get("update_path");
        // Missing or empty values keep the defaults, "0" for updatePath and "-1" for inAppType.
        if (!TextUtils.isEmpty(updatePath)) {
            dialogInfo.updatePath = updatePath;
        }
        String inAppType = configs.get("in_app_type");
        if (!TextUtils.isEmpty(inAppType)) {
            dialogInfo.inAppType = inAppType;
        }
        // Copied as-is, so a missing version leaves updateVersion null.
        dialogInfo.updateVersion = configs.get("version");

        String dialogStr = configs.get("dialog");
        if (!TextUtils.isEmpty(dialogStr)) {
            JSONObject textfieldsObject = getLangDialog(dialogStr);
            // Text fields are set only when a language object was found; otherwise
            // isConfigTextFields stays false, and LazUpdateManager then shows nothing.
            if (textfieldsObject != null) {
                dialogInfo.setTextFields(textfieldsObject);
            }
        }
        return dialogInfo;
    }

    /**
     * 强制更新。
     */
    public void loadConfigForceUpdate() {
        // When the namespace is already cached, it is checked now; the empty branch calls
        // getConfigs again only to start loading, and results arrive through onConfigUpdate.
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(DEFAULT_ORANGE_NAMESPACE);

        if (configs != null && configs.size() > 0) {
            checkUpdateConfigs(configs);
            checkRegisterOrange();
            LLog.i(TAG, "Orange init done.");
        } else {
            //启动orange
            LLog.i(TAG, "Orange is initializing. Register listener to wait...");
            checkRegisterOrange();
            //init orange
            OrangeConfig.getInstance().getConfigs(DEFAULT_ORANGE_NAMESPACE);
        }
    }

    @Override
    public void onConfigUpdate(String namespace, boolean fromCache) {
        // The namespace and fromCache arguments are ignored; every call re-reads laz_dialog and
        // runs the full check, so the callback can receive the same command more than once.
        LLog.i(TAG, "Receive init orange done message. namespace=" + namespace + " fromCache=" + fromCache);
        configs = OrangeConfig.getInstance().getConfigs(DEFAULT_ORANGE_NAMESPACE);
        checkUpdateConfigs(configs);
    }

    /**
     * 注册Orange监听，用来接受Orange返回更新配置。
     */
    public void registerConfigChangeListener() {
        OrangeConfig.getInstance().registerListener(new String[]{DEFAULT_ORANGE_NAMESPACE}, this);
    }

    public void unRegisterConfigChangeListener() {
        OrangeConfig.getInstance().unregisterListener(new String[]{DEFAULT_ORANGE_NAMESPACE}, this);
        // Cleared so a later load registers a listener again.
        sRegOrangeFlag = false;
    }

    public LazConfigManager(@NonNull ILazUpdate ration, boolean useCommonAppMonitor) {
        this(ration);
        mUseCommonAppMonitor = useCommonAppMonitor;
    }
}
