/*
 * Turns each BundleEvent passed to onEvent into a typed callback chosen by event.type. Type 1000
 * calls onAppCreate, 1010 and 1011 call login and logout with userId, 1020 calls the language
 * switch with arg1, 1030 calls the database upgrade with arg1 and arg2, and 1040 calls task init
 * with arg2. init only calls attachBaseContext. Subclasses must implement attachBaseContext and
 * onAppCreate, and the other callbacks do nothing unless overridden.
 */
package app.bundle;

import com.global.seller.center.foundation.platform.bundle.IBundle;
import com.global.seller.center.middleware.log.LogHelper;

public abstract class BaseBundle implements IBundle {

    @Override
    public void init() {
        attachBaseContext();
    }

    @Override
    public void onEvent(BundleEvent event) {
        // Types with no matching case are ignored.
        switch (event.type) {

            case 1000:
                onAppCreate();
                break;

            case 1010:
                onLogin(event.userId);
                break;

            case 1011:
                onLogout(event.userId);
                break;

            case 1020:
                onSwitchLanguage((String) event.arg1);
                break;

            case 1030:
                // The upgrade callback runs only when both arguments are Integers. Otherwise the
                // inner break is skipped and control falls through to the log line. For example,
                // arg1=3 with arg2="4" is logged and dropped.
                if (event.arg1 != null && event.arg2 != null) {
                    if (event.arg1 instanceof Integer && event.arg2 instanceof Integer) {
                        onBootUpgradeDB((Integer) event.arg1, (Integer) event.arg2);
                        break;
                    }
                }
                LogHelper.info(BundleManager.TAG, "dispatch EVENT_BOOT_UPGRADE_DB failed, args invalid.");
                break;
            case 1040:
                onTaskInit((Integer) event.arg2);
                break;
        }
    }

    public abstract void attachBaseContext();

    public abstract void onAppCreate();

    /**
     * 登录成功
     */
    public void onLogin(String userId) {

    }

    /**
     * 登出成功
     */
    public void onLogout(String userId) {

    }

    /**
     * 语种切换
     */
    public void onSwitchLanguage(String nextLanguage) {

    }

    /**
     * 启动时数据库升级
     */
    public void onBootUpgradeDB(int oldVersion, int newVersion) {

    }

    /**
     * 业务侧初始化任务
     */
    public void onTaskInit(int task) {

    }
}
