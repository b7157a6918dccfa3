/*
 * Answers the app configuration interface with constants; no method reads its arguments or any
 * state. HTTPS, network country loading, IM, QA, wallet and language-by-code report true, the
 * login SDK reports false, and exactly one of the three settings-page flags is true.
 */
package app.config2;

import com.global.seller.center.middleware.kit.config.IAppConfig;

import java.util.List;

public class DefaultAppConfig implements IAppConfig {

    @Override
    public String getActivityAlias(String activityFullName) {
        // Null for any activity name, so callers get no alias and must handle null.
        return null;
    }

    @Override
    public String getProjectName() {
        return "tw";
    }

    @Override
    public boolean isHttps() {
        return true;
    }


    /**
     * 新手引导页
     */
    @Override
    public int[] getTutorials() {
        // Null rather than an empty array, so callers must check it before reading any tutorial
        // entries.
        return null;
    }

    /**
     * @return 国家列表
     */
    @Override
    public List<String> getDefaultCountryList() {
        return null;
    }

    @Override
    public boolean loadCountryFromNet() {
        return true;
    }


    @Override
    public boolean isUseLoginSdk() {
        return false;
    }

    /**
     *
     * @return IM 消息module依赖
     */
    @Override
    public boolean hasIM() {
        return true;
    }

    /*
    return 客服QA
     */
    @Override
    public boolean hasQa() {
        return true;
    }

    @Override
    public boolean isLazadaWallet() {
        return true;
    }

    @Override
    public boolean isDarazSettingPage() {
        return false;
    }

    @Override
    public boolean isLazadaSettingPage() {
        return true;
    }

    @Override
    public boolean isTaiwanSettingPage() {
        return false;
    }

    @Override
    public boolean getLanguageByCode() {
        return true;
    }

}
