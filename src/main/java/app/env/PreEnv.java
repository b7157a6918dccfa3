/*
 * Pre-release environment: reports pre, returns 0 for the ACCS and network environments, and uses
 * local index 1. Index 1 selects both the app key, read on every call without caching, and the H5
 * domain. Mtop domains, version and channel come from BaseEnv.
 */
package app.env;

import android.content.ContextWrapper;

import com.taobao.securityjni.StaticDataStore;

import app.config2.AppConfigManager;
import app.context.AppContext2;

public class PreEnv extends BaseEnv {

    @Override
    public boolean isPreEnv() {
        return true;
    }

    @Override
    public boolean isDailyEnv() {
        return super.isDailyEnv();
    }

    @Override
    public int getAccsEnv() {
        return 0;
    }

    @Override
    public int getAnyNetworkEnv() {
        return 0;
    }

    @Override
    public int getLocalEnv() {
        return 1;
    }

    @Override
    public String getAppKey() {
        return new StaticDataStore((ContextWrapper) AppContext2.getContext()).getAppKeyByIndex(1);
    }

    @Override
    public String getLazadaDomain() {
        return AppConfigManager.getInstance().getQapConfig().getH5Domain(1);
    }

}
