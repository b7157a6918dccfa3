/*
 * Keeps one shared list of bundles and fans lifecycle events out to them. Bundles are registered
 * once per getName() and initialised together by initBundles. Each dispatch method builds a
 * BundleEvent with its type code and payload, then hands it to dispatchEvent. dispatchEvent calls
 * every bundle's onEvent in list order and logs any exception and the time each bundle took.
 */
package app.bundle;

import com.global.seller.center.foundation.platform.bundle.IBundle;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class BundleManager {
    static final String TAG = "BundleManager";
    public static BundleManager instance = new BundleManager();

    public static BundleManager getInstance() {
        return instance;
    }

    /**
     * List order is dispatch order. registerBundle appends new bundles and skips names that are
     * already present.
     */
    public List<IBundle> bundles = new ArrayList<>();

    /**
     * 所有bundle都实现此方法
     */
    public void initBundles() {
        for (IBundle bundle : bundles) {
            bundle.init();
        }
    }

    public void dispatchAppCreate() {
        BundleEvent event = new BundleEvent();
        event.type = 1000;
        dispatchEvent(event);
    }

    /**
     * 业务调度Bundle事件
     */
    public final void dispatchEvent(BundleEvent event) {
        StringBuilder sb = new StringBuilder();
        if (event.userId != null) {
            sb.append(event.userId);
        }
        sb.append(" dispatch event: ").append(event.type);
        LogHelper.debug(TAG, sb.toString());

        // With no bundles registered, the event is still logged above, but nothing else happens.
        if (bundles.size() == 0) {
            LogHelper.trace(TAG, "bundle is empty");
            return;
        }

        for (IBundle bundle : bundles) {
            long t = System.currentTimeMillis();
            // Catching inside the loop means one bundle throwing does not stop later bundles from
            // getting the event, and its cost is still logged.
            try {
                bundle.onEvent(event);
            } catch (Exception e) {
                LogHelper.error(e.getMessage(), e);
            }
            LogHelper.verbose(TAG, bundle.getName() + " cost: " + (System.currentTimeMillis() - t));
        }
    }

    /**
     * 注册业务
     */
    public void registerBundle(IBundle bundle) {
        if (bundle == null) {
            LogHelper.info(TAG, "register failed, bundle is null.");
            return;
        }
        LogHelper.debug(TAG, "register: " + bundle.getName());
        boolean exist = false;
        for (IBundle item : bundles) {
            // Duplicates are matched by name, not by identity. A later bundle with an existing
            // name is dropped without notice, and the first one stays.
            if (item.getName().equals(bundle.getName())) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            bundles.add(bundle);
        }
    }

    /**
     * 业务登录成功
     */
    public void dispatchLogin(String userId) {
        // Ids that StringUtils2.isEmpty rejects end the call before any event is built, so no
        // bundle hears about them.
        if (StringUtils2.isEmpty(userId)) {
            LogHelper.info(TAG, "dispatch login success, userId is null.");
            return;
        }
        BundleEvent event = new BundleEvent();
        event.type = 1010;
        event.userId = userId;
        dispatchEvent(event);
    }

    /**
     * 业务登出成功
     */
    public void dispatchLogout(String userId) {
        if (StringUtils2.isEmpty(userId)) {
            LogHelper.info(TAG, "dispatch logout failed, userId is null.");
            return;
        }
        BundleEvent event = new BundleEvent();
        event.type = 1011;
        event.userId = userId;
        dispatchEvent(event);
    }

    /**
     * 语种切换
     */
    public void dispatchSwitchLanguage(String nextLanguage) {
        BundleEvent event = new BundleEvent();
        event.type = 1020;
        // The language goes in arg1 because BaseBundle casts arg1 to String for type 1020.
        event.arg1 = nextLanguage;
        dispatchEvent(event);
    }

    /**
     * 业务侧初始化任务
     */
    public void dispatchTaskInit(int task) {
        BundleEvent event = new BundleEvent();
        event.type = 1040;
        // The task number is boxed to an Integer in arg2, which is where BaseBundle reads it for
        // type 1040.
        event.arg2 = task;
        dispatchEvent(event);
    }
}
