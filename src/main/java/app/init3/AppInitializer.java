package app.init3;

import android.app.Application;

import app.bundle.BundleManager;
import app.init2.AbstractAppDelegate;
import app.startup.AppInitJob;
import app.startup.CommonInitJob;
import app.startup.LastCommonInitJob;
import init.InitJobGroup;

/**
 * 应用初始化器 - 处理应用启动时的初始化链和任务
 * 负责把通用初始化任务和最后初始化任务加入各自的初始化组
 */
public class AppInitializer extends AbstractAppDelegate {

    /**
     * 构造函数
     * @param application Application实例
     */
    public AppInitializer(Application application) {
        // Passes the Application to the delegate base class unchanged.
        super(application);
    }

    /**
     * 设置初始化链
     * 调用父类方法并分发应用创建事件到 BundleManager
     */
    @Override
    public void setupChains() {
        // Superclass setup runs before BundleManager dispatches the app-create event; swapping the
        // two would send the event before that setup has run.
        super.setupChains();

        // 分发应用创建事件
        BundleManager.getInstance().dispatchAppCreate();
    }

    /**
     * 连接初始化链
     * 将具体的初始化任务添加到各个初始化组中
     * @param commonGroup 通用初始化组
     * @param lastGroup 最后初始化组
     */
    @Override
    public void connectChains(InitJobGroup commonGroup, InitJobGroup lastGroup) {
        // 添加通用初始化任务
        commonGroup.addJob(new CommonInitJob());

        // 添加应用初始化任务
        lastGroup.addJob(new AppInitJob(false));

        // 添加最后通用初始化任务
        lastGroup.addJob(new LastCommonInitJob());
    }
}
