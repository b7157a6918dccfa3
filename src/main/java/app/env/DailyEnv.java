/*
 * Daily environment: builds on PreEnv but reports daily instead of pre and uses local index 2. It
 * takes app key index 2 and H5 domain index 2, and reads the key afresh on every call instead of
 * caching it.
 */
package app.env;

import android.content.ContextWrapper;

import com.taobao.securityjni.StaticDataStore;

import app.config2.AppConfigManager;
import app.context.AppContext2;

public class DailyEnv extends PreEnv {

    @Override
    public boolean isPreEnv() {
        return false;
    }

    @Override
    public boolean isDailyEnv() {
        return true;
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
        return 2;
    }

    @Override
    public String getAppKey() {
        return new StaticDataStore((ContextWrapper) AppContext2.getContext()).getAppKeyByIndex(2);
    }

    @Override
    public String getLazadaDomain() {
        return AppConfigManager.getInstance().getQapConfig().getH5Domain(2);
    }

}
