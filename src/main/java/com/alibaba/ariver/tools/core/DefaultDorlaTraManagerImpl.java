/*
 * Runs the debugging tools for one mini-app. install builds a DorlaTraContext. In NETWORK mode it
 * fetches a WebSocket URL, connects, starts a RequestDispatcher with a Heartbeat, sets up JS API
 * interception, mocks and APM, then handshakes and records the device id. Other modes set up only
 * the local pieces. Outgoing messages reach the dispatcher thread through
 * dispatchOperationMessage. uninstall releases the local pieces at once and the network pieces 500
 * ms later on the main thread. bindApp must run before install, and bindActivity before any toast
 * is shown.
 */
package com.alibaba.ariver.tools.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.apm.task.IApmTaskManager;
import com.alibaba.ariver.tools.connect.ConnectHelper;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketInfoFetcher;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiInterceptHelper;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.extension.RVToolsAppLifeCycleExtension;
import com.alibaba.ariver.tools.extension.RVToolsBlankScreenExtension;
import com.alibaba.ariver.tools.extension.RVToolsPageLifeCycleExtension;
import com.alibaba.ariver.tools.message.MessageType;

import app.apm.ApmTaskManager;
import fetch.WebSocketInfoFetcherFactory;
import app.dorlatra.message.HandshakeRequest;
import app.dorlatra.message.ParsedMessage;
import app.dorlatra.message.PooledMessage;
import app.dorlatra.message.ResponseMessage;
import mock.MockTools;
import util.ThreadControlUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

@Keep
public class DefaultDorlaTraManagerImpl implements DorlaTraManager {

    /**
     * Created by install. getRole, getStartMode and the delayed network teardown in uninstall all
     * read it.
     */
    private DorlaTraContext mDorlaTraContext;
    private DorlaTraAppLifeCycleManager mAppLifeCycleManager;
    private JsApiInterceptHelper mDorlaTraBridgeHelper;
    private RequestDispatcher mRequestDispatcher;
    private WebSocketWrapper mWebSocketWrapper;
    private App mApp;
    /**
     * Weak references, so the tools do not keep a page or activity alive; either one may read as
     * null once it has been collected.
     */
    private WeakReference<Page> mCurrentPage;
    private WeakReference<Activity> mAttachedActivity;
    private Heartbeat mHeartbeat;
    /**
     * Main-thread handler, used to show toasts from background threads and to run the delayed
     * network teardown.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    private MockTools mMockTools;
    private IApmTaskManager mApmMonitorTaskManager;

    public DefaultDorlaTraManagerImpl() {
    }

    /**
     * 调试工具通用初始化
     */
    private void initCore() {
        // Relies on mApp from bindApp; without it, the getAppContext call below throws a
        // NullPointerException.
        mDorlaTraBridgeHelper = new JsApiInterceptHelper();
        mDorlaTraBridgeHelper.init(mApp);
        mMockTools = new MockTools();
        mMockTools.init();

        // APM recording starts only when the app has an app context. unInitCore checks the same
        // field for null before stopping it.
        if (mApp.getAppContext() != null) {
            mApmMonitorTaskManager = new ApmTaskManager(mApp.getAppContext().getContext());
            mApmMonitorTaskManager.startRecord();
        }

    }

    /**
     * 初始化调试工具NETWORK模式
     */
    private void initNetWork(DorlaTraStartParam param) {
        // 1.获取构建Web Socket URL需要的参数
        String webSocketUrl = requestWebSocketUrl(param);

        // 2.构建Web Socket URL
        if (TextUtils.isEmpty(webSocketUrl)) {
            // An empty result and a null result both end install here with a toast and a
            // RuntimeException; a failed fetch returns "".
            showToast("获取Websocket Server Url失败", Toast.LENGTH_LONG);

            throw new RuntimeException("webSocketUrl=null");
        }

        // The URL is recorded before connecting. The connection id stays unset until install
        // processes the handshake reply.
        ConnectionInfo info = new ConnectionInfo();
        info.setWebSocketUrl(webSocketUrl);
        mDorlaTraContext.setConnectionInfo(info);

        // 3. init Web Socket Client
        mWebSocketWrapper = new WebSocketWrapper(param.getCurrentAppId());

        try {
            mWebSocketWrapper.connectSync(webSocketUrl, null);
        } catch (IOException ioException) {
            showToast("连接服务端失败", Toast.LENGTH_LONG);
            RVLogger.e("DorlaTra_DorlaTraManager", ioException.getMessage(), ioException);

            throw new RuntimeException("connect web socket server failed");
        }

        // If connectSync returns without an open connection, install is also aborted, but no toast
        // is shown.
        if (!mWebSocketWrapper.isConnectionOpened()) {
            throw new RuntimeException("connect web socket server failed");
        }
        RVLogger.d("DorlaTra_DorlaTraManager", "connectSync finish");

        // The dispatcher and heartbeat exist only after a successful connection. In local mode,
        // dispatchOperationMessage therefore finds mRequestDispatcher null and drops messages.
        mRequestDispatcher = new RequestDispatcher(mWebSocketWrapper);

        // heartbeat
        mHeartbeat = new Heartbeat(mRequestDispatcher);
        // The first heartbeat run is scheduled one full interval after start; later runs
        // reschedule themselves.
        mHeartbeat.startHeartbeat();
        mWebSocketWrapper.registerResponseHandler(MessageType.HEARTBEAT, new ResponseHandler() {
            @Override
            public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String response) {
                RVLogger.d("DorlaTra_DorlaTraManager", "receive ide heartbeat response: " + response);
            }

            @Override
            public boolean needKeep() {
                return true;
            }

            // Removes the pending heartbeat run once the socket closes.
            @Override
            public void onWebSocketClose() {
                if (null != mHeartbeat) {
                    RVLogger.d("DorlaTra_DorlaTraManager", "terminate heartbeat");
                    mHeartbeat.terminateHeartbeat();
                }
            }
        });
    }

    /**
     * 与调试工具服务端进行握手
     *
     * @return response of handshake 握手消息
     */
    private ParsedMessage requestHandleShake(DorlaTraStartParam param) {
        // Waits up to 3 * 1000 = 3000 ms for the handshake reply. A null reply uninstalls
        // everything set up so far, then throws.
        ParsedMessage response = ConnectHelper.requestHandshakeSync(mWebSocketWrapper, new HandshakeRequest(param.getCurrentAppId()), 3 * 1000);

        if (response == null) {
            showToast("握手失败", Toast.LENGTH_LONG);
            uninstall();

            throw new RuntimeException("handshakeResponse = null");
        }

        return response;
    }

    /**
     * 发起请求，获取WebSocket Server URL
     */
    private String requestWebSocketUrl(DorlaTraStartParam startParam) {
        final WebSocketInfoFetcher fetcher = WebSocketInfoFetcherFactory.create(startParam.getVelreRiaStartClientBundle().startParams);

        String webSocketUrl = "";

        try {
            RVLogger.d("DorlaTra_DorlaTraManager", "request WebSocket Server Url begin");
            webSocketUrl = fetcher.fetchWebSocketInfo().getUrl();
            RVLogger.d("DorlaTra_DorlaTraManager", "request WebSocket Server Url finished, url= " + webSocketUrl);
        } catch (Throwable e) {
            RVLogger.e("DorlaTra_DorlaTraManager", "init failed: ", e);
            return "";
        }

        return webSocketUrl;
    }

    private void showToast(final String content, final int duration) {
        Runnable showTask = new Runnable() {
            @Override
            public void run() {
                // Does nothing if the bound activity has been collected.
                if (mAttachedActivity.get() != null) {
                    Toast.makeText(mAttachedActivity.get(), content, duration).show();
                }
            }
        };

        // Toasts must be shown on the main thread, so callers on other threads post the task to
        // mUiHandler.
        if (ThreadControlUtils.isMainThread()) {
            showTask.run();
        } else {
            mUiHandler.post(showTask);
        }
    }

    /**
     * Undoes initCore. APM recording is stopped and torn down only if initCore created its
     * manager.
     */
    private void unInitCore() {
        mDorlaTraBridgeHelper.unInit(mApp);
        mMockTools.unInit();
        if (mApmMonitorTaskManager != null) {
            mApmMonitorTaskManager.stopRecord();
            mApmMonitorTaskManager.tearDown();
        }
    }

    /**
     * Closes the socket first, then cancels the pending heartbeat and quits the dispatcher thread,
     * so no queued message is sent afterwards.
     */
    private void unInitNetWork() {
        if (mWebSocketWrapper != null) {
            mWebSocketWrapper.disconnect();
        }

        if (mHeartbeat != null) {
            mHeartbeat.terminateHeartbeat();
        }

        if (mRequestDispatcher != null) {
            mRequestDispatcher.quit();
        }
    }

    @Override
    public DorlaTraManager bindActivity(Activity activity) {
        this.mAttachedActivity = new WeakReference<>(activity);
        return this;
    }

    @Override
    public DorlaTraManager bindApp(App app) {
        this.mApp = app;
        // The blank-screen and app-lifecycle extensions register against App; the page-lifecycle
        // extension registers against Page.
        app.getExtensionManager().getExtensionRegistry().register(RVToolsBlankScreenExtension.class, App.class);
        this.mApp.getExtensionManager().getExtensionRegistry().register(RVToolsPageLifeCycleExtension.class, Page.class);
        this.mApp.getExtensionManager().getExtensionRegistry().register(RVToolsAppLifeCycleExtension.class, App.class);

        return this;
    }

    @Override
    public void dispatchOperationMessage(PooledMessage pooledMessage) {
        // Messages are dropped silently when there is no dispatcher, that is, outside NETWORK mode
        // or before network setup.
        if (null == mRequestDispatcher) {
            return;
        }

        mRequestDispatcher.dispatchRequest(pooledMessage);
    }

    @Override
    public IApmTaskManager getApmMonitorTaskManager() {
        return mApmMonitorTaskManager;
    }

    @Override
    public DorlaTraAppLifeCycleManager getAppLifeCycleManager() {
        return mAppLifeCycleManager;
    }

    @Override
    public Activity getBindActivity() {
        // Throws if bindActivity was never called, and returns null once the activity has been
        // collected.
        return mAttachedActivity.get();
    }

    @Override
    public App getBindApp() {
        return mApp;
    }

    @Override
    public DorlaTraContext getContext() {
        return mDorlaTraContext;
    }

    @Override
    public String getCurrentAppId() {
        // Valid only after install, which creates mDorlaTraContext.
        return mDorlaTraContext.getStartParam().getCurrentAppId();
    }

    @Override
    @Nullable
    public Page getCurrentPage() {
        // Synchronized with setPage, so the page reference is read and written atomically.
        synchronized (this) {
            // Once setPage has run, its reference takes precedence even after the page is
            // collected, giving null instead of the app's active page.
            if (mCurrentPage != null) {
                return mCurrentPage.get();
            }

            // Before any setPage call, falls back to the app's active page, which needs bindApp to
            // have run.
            return mApp.getActivePage();
        }
    }

    @NotNull
    @Override
    public String getCurrentPageUrl() {
        String appId = getCurrentAppId();
        Page currentPage = getCurrentPage();

        // The fallbacks keep the result non-null. With app id "abc", no page gives
        // "abc_null_page", and a page with an empty URI gives "abc_empty_page_uri".
        if (null == currentPage) {
            RVLogger.d("DorlaTra_DorlaTraManager", "null page");

            return appId + "_null_page";
        }

        String pageUrl = currentPage.getPageURI();

        if (TextUtils.isEmpty(pageUrl)) {
            RVLogger.d("DorlaTra_DorlaTraManager", "empty page uri");

            return appId + "_empty_page_uri";
        }

        return UrlUtils.getHash(pageUrl);
    }

    @Override
    public Role getRole() {
        return mDorlaTraContext.getStartParam().getRole();
    }

    @Override
    public DorlaTraStartMode getStartMode() {
        return mDorlaTraContext.getStartParam().getStartMode();
    }

    @Override
    public WebSocketWrapper getWebSocketWrapper() {
        return mWebSocketWrapper;
    }

    @Override
    public DorlaTraManager install(DorlaTraStartParam startParam) {
        RVLogger.d("DorlaTra_DorlaTraManager", "begin install");

        // Each install replaces the lifecycle manager and the context, discarding the earlier
        // ones.
        mAppLifeCycleManager = new DefaultDorlaTraAppLifeCycleManager();

        // 1.初始Context
        mDorlaTraContext = new DorlaTraContext();
        mDorlaTraContext.setStartParam(startParam);

        // 网络模式（NETWORK）初始化
        switch (startParam.getStartMode()) {
            // Order matters here: initNetWork must open the socket before the handshake. initCore
            // runs only after a successful connection, because a failed connection throws first.
            case NETWORK:
                initNetWork(startParam);
                initCore();
                ResponseMessage response = requestHandleShake(startParam);
                String appId = startParam.getCurrentAppId();

                // The device id from the reply becomes the connection id only when the reply names
                // the same app, compared case-insensitively; otherwise the id stays unset.
                if (appId.equalsIgnoreCase(response.getAppId())) {
                    ConnectionInfo info = mDorlaTraContext.getConnectionInfo();
                    info.setConnectionId(response.getDeviceId());
                }
                return this;
            // 默认本地模式初始化
            default:
                // Local modes set up interception, mocks and APM only, with no socket, dispatcher
                // or heartbeat.
                initCore();
        }

        return this;
    }

    @Override
    public void restartApp() {
        // Restart commands that arrive while the tools are still starting are ignored.
        if (!RVTools.hasRun()) {
            RVLogger.d("DorlaTra_DorlaTraManager", "init processing, ignore restart command");

            return;
        }

        if (null != mApp) {
            mApp.restartFromServer(mApp.getStartParams());
        }
    }

    @Override
    public void setPage(Page page) {
        synchronized (this) {
            mCurrentPage = new WeakReference<>(page);
        }
    }

    @Override
    public void uninstall() {
        RVLogger.d("DorlaTra_DorlaTraManager", "uninstall tools");
        if (null != mUiHandler) {
            // Local pieces are released immediately. The socket, heartbeat and dispatcher are
            // released 500 ms later on the main thread, and any error there is logged rather than
            // thrown.
            unInitCore();

            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mDorlaTraContext.isNetworkMode()) {
                            unInitNetWork();
                        }
                    } catch (Throwable e) {
                        RVLogger.e("DorlaTra_DorlaTraManager", "uninstall found error", e);
                    }
                }
            }, 500);
        }
    }

    @Override
    public void dispatchOperationMessage(PooledMessage message, long delay) {
        // Follows the same drop rule as the overload without a delay; the dispatcher clamps a
        // negative delay to zero.
        if (null == mRequestDispatcher) {
            return;
        }

        mRequestDispatcher.dispatchRequest(message, delay);
    }
}
