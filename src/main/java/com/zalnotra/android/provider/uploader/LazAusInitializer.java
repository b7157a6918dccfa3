/*
 * Sets up the upload SDK once per process. It registers the online, prepare and daily server
 * environments, maps the configured mode to a token-manager environment, and installs a file
 * manager as the uploader dependency. The public initialized flag is set only after every step has
 * run. If a step throws partway through, the flag stays false and the next initSDK call starts
 * over.
 */
package com.zalnotra.android.provider.uploader;

import android.content.Context;

import ossupload.AliyunOssFileManager;
import ossupload.AliyunOssTokenManager;

import com.zalnotra.android.ConfigEnv;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.utils.ConfigHelper;
import com.zalnotra.android.utils.EnvUtils;
import com.uploader.export.EnvironmentElement;
import com.uploader.export.UploaderGlobal;

import mtopsdk.mtop.domain.EnvModeEnum;

public class LazAusInitializer {

    public static boolean initialized = false;

    /**
     * Any failure to look up the environment country gives Unknown, and that value is what
     * ConfigHelper.isDifferentDomain receives.
     */
    private static String getCountryCode() {
        try {
            I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.sApplication);
            return i18NMgt.getENVCountry().getCode();
        } catch (Throwable t) {
            return "Unknown";
        }
    }

    public static void initSDK(Context context) {
        if (initialized) {
            return;
        }
        UploaderGlobal.setContext(context);
        initUploadOSSEnv();
        // Init TokenManager for ALIUpload
        int env = 0;
        // Maps the configured mode onto the ids registered in initUploadOSSEnv: ONLINE gives 0,
        // PREPARE gives 1, and any other mode gives 2.
        EnvModeEnum envModeEnum = EnvUtils.getConfigedEnvMode();
        if (envModeEnum == EnvModeEnum.ONLINE) {
            env = 0;
        } else if (envModeEnum == EnvModeEnum.PREPARE){
            env = 1;
        } else {
            env = 2;
        }
        AliyunOssTokenManager aliyunOssTokenManager = new AliyunOssTokenManager(context);
        aliyunOssTokenManager.setEnvironment(env);
        // Init FileUpload
        AliyunOssFileManager fileManager = new AliyunOssFileManager(context, aliyunOssTokenManager);
        UploaderGlobal.putDependency(fileManager);
        initialized = true;
    }

    public static void initUploadOSSEnv() {

        String appKey = ConfigEnv.APP_KEY;
        String preAppKey = ConfigEnv.PRE_APP_KEY;
        String dailyAppKey = ConfigEnv.DAILY_APP_KEY;

        // environment ids: 0 online, 1 prepare, 2 daily
        EnvironmentElement ONLINE_GLOBAL = new EnvironmentElement(0, appKey,
                "upload.example",
                "203.0.113.2");

        EnvironmentElement ONLINE_ID = new EnvironmentElement(0, appKey,
                "upload-id.example",
                "203.0.113.1");

        // Only one of the two online elements is registered, and both use id 0; which one depends
        // on whether the country uses a different domain.
        if (ConfigHelper.isDifferentDomain(getCountryCode())) {
            UploaderGlobal.putElement(ONLINE_ID);
        } else {
            UploaderGlobal.putElement(ONLINE_GLOBAL);
        }

        EnvironmentElement PREPARE = new EnvironmentElement(1, preAppKey,
                "pre-upload.example",
                "203.0.113.3");
        UploaderGlobal.putElement(PREPARE);

        EnvironmentElement DAILY = new EnvironmentElement(2, dailyAppKey,
                "daily-upload.example",
                "203.0.113.4"
        );
        UploaderGlobal.putElement(DAILY);
    }

}
