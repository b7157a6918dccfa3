/*
 * The contract the debugging tools use to reach their manager. It covers binding to an app and an
 * activity, installing with a start parameter, sending messages to the debugging server, and
 * looking up the current app, page, role and mode.
 */
package com.alibaba.ariver.tools.core;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.tools.biz.apm.task.IApmTaskManager;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.permission.Role;

import org.jetbrains.annotations.NotNull;

import app.dorlatra.message.PooledMessage;

/**
 * Lifecycle: bindApp and bindActivity, then install, and uninstall to tear down. The default
 * implementation is DefaultDorlaTraManagerImpl.
 */
@DefaultImpl("com.alibaba.ariver.tools.core.DefaultDorlaTraManagerImpl")
@Keep
public interface DorlaTraManager extends Proxiable {
    DorlaTraManager bindActivity(Activity activity);

    DorlaTraManager bindApp(App app);

    void dispatchOperationMessage(PooledMessage pooledMessage);

    /**
     * The delay is in milliseconds. In the default implementation it postpones the send on the
     * dispatcher thread.
     */
    void dispatchOperationMessage(PooledMessage pooledMessage, long delay);

    IApmTaskManager getApmMonitorTaskManager();

    Activity getBindActivity();

    App getBindApp();

    DorlaTraAppLifeCycleManager getAppLifeCycleManager();

    DorlaTraContext getContext();

    String getCurrentAppId();

    @Nullable
    Page getCurrentPage();

    /**
     * Never null. The default implementation substitutes placeholders based on the app id when no
     * page or page URI is available.
     */
    @NotNull
    String getCurrentPageUrl();

    Role getRole();

    DorlaTraStartMode getStartMode();

    WebSocketWrapper getWebSocketWrapper();

    /**
     * 构造
     */
    DorlaTraManager install(DorlaTraStartParam startParam);

    void restartApp();

    void setPage(Page page);

    void uninstall();
}
