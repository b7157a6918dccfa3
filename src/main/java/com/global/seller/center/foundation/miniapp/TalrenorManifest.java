/*
 * Assembles the container's configuration by overriding the parent manifest's getters for bridge
 * extensions, lifecycle extensions, app-updater rules and proxies. getProxies binds the
 * environment service eagerly and then calls getProxiesCopyFromParent. That method sets a few
 * proxies directly, registers IPC handlers, an embed view and an updater rule, builds a long list
 * of mostly lazy proxy entries, and appends the proxies of up to four manifests loaded by class
 * name. getProxies then appends its own entries after all of those, so several interfaces appear
 * more than once and list order is what separates them. The reflectively loaded manifests are
 * created on first use and cached in mManifests for the life of the instance.
 */
package com.global.seller.center.foundation.miniapp;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.android.triver.base.api.ITriverRemoteProxy;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.api.monitor.RVPerformanceTracker;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.permission.RVNativePermissionRequestManager;
import com.alibaba.ariver.app.api.permission.RVNativePermissionRequestProxy;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.service.TinyAppInnerProxy;
import com.alibaba.ariver.app.api.ui.RVViewFactory;
import com.alibaba.ariver.app.ipc.ClientMsgReceiver;
import com.alibaba.ariver.app.ipc.ServerMsgReceiver;
import com.alibaba.ariver.app.proxy.RVAppFactory;
import com.alibaba.ariver.app.proxy.RVPageFactory;
import com.alibaba.ariver.commonability.device.jsapi.clipboard.RVClipboardProxy;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alibaba.ariver.engine.api.EngineFactory;
import com.alibaba.ariver.engine.api.proxy.RVJsStatTrackService;
import com.alibaba.ariver.engine.common.track.JsApiStatTrackServiceImpl;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.integration.proxy.RVClientStarter;
import com.alibaba.ariver.invoke.CustomExtensionInvokerFactory;
import com.alibaba.ariver.jsapi.logging.RVPerformanceTrackerImpl;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.invoke.ExtensionInvokerFactory;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.legacy.v8worker.V8Proxy;
import com.alibaba.ariver.mtop.monitor.RVCountDispatcher;
import com.alibaba.ariver.permission.api.proxy.AuthDialogProxy;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.permission.api.proxy.EmbedWebViewJsApiPermissionProxy;
import com.alibaba.ariver.remotedebug.core.RVRemoteDebugProxy;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceEnviromentProxy;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;
import com.alibaba.ariver.resource.api.snapshot.ISnapshotProxy;
import com.alibaba.ariver.v8worker.extension.V8WorkerJSErrorTracker;
import com.alibaba.ariver.websocket.core.DefaultWebSocketProxyImpl;
import com.alibaba.ariver.websocket.proxy.RVWebSocketProxy;
import com.alibaba.triver.GarberoManifest;
import com.alibaba.triver.GarberoStartClientProxy;
import com.alibaba.triver.appinfo.GarberoAppInfoManager;
import com.alibaba.triver.appinfo.GarberoAppInfoRequestEngine;
import com.alibaba.triver.appinfo.core.AppInfoClient;
import com.alibaba.triver.appinfo.storage.TriverDBProxy;
import com.alibaba.garbero.basic.api.TRFileBridgeExtension;
import com.alibaba.garbero.extensions.AuthDialogExtentionV2;
import com.alibaba.triver.extensions.AuthDialogExtentionV3;
import com.alibaba.triver.extensions.GarberoCustomExtensionManager;
import com.alibaba.triver.impl.TriverAppFactory;
import com.alibaba.triver.impl.TriverEngineFactory;
import com.alibaba.triver.impl.TriverEnvProxy;
import com.alibaba.triver.impl.TriverExecutorService;
import com.alibaba.triver.impl.TriverExtensionInvokerFactory;
import com.alibaba.triver.impl.TriverPageFactoryImpl;
import com.alibaba.triver.impl.TriverSnapshotProxyImpl;
import com.alibaba.triver.impl.TriverViewFactory;
import com.alibaba.triver.inside.impl.AccountSerivceImpl;
import com.alibaba.triver.inside.impl.DefDBProxy;
import com.alibaba.triver.inside.impl.EnvProxyImpl;
import com.alibaba.garbero.inside.impl.MtopProxyImpl;
import com.alibaba.triver.inside.impl.RVMonitorProxyImpl;
import com.alibaba.triver.inside.impl.RpcProxyImpl;
import com.alibaba.triver.inside.impl.SecurityStoreImpl;
import com.alibaba.triver.inside.impl.TBStorageProxyImpl;
import com.alibaba.garbero.kit.alibaba.proxy.GarberoTransportImpl;
import com.alibaba.triver.inside.impl.GarberoAppMonitorProxyImpl;
import com.alibaba.triver.inside.impl.GarberoAuthenticationProxyImp;
import com.alibaba.triver.inside.impl.GarberoCountDispatcher;
import com.alibaba.triver.inside.impl.GarberoEventTrackerProxy;
import com.alibaba.garbero.kit.api.proxy.impl.DefaultExecutorProxyImpl;
import com.alibaba.triver.inside.impl.GarberoMonitorProxyImpl;
import com.alibaba.triver.inside.impl.GarberoResourceEnvProxy;
import com.alibaba.triver.inside.impl.GarberoSecurityProxy;
import com.alibaba.triver.inside.impl.UserTrackProxyImpl;
import com.alibaba.triver.inside.impl.commonability.TRCommonAbilityProxyImpl;
import com.alibaba.triver.kernel.TriverEmbedViewProvider;
import com.alibaba.triver.kit.alibaba.proxy.ConfigProxy;
import com.alibaba.triver.kit.alibaba.proxy.GarberoRVConfigService;
import com.alibaba.garbero.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.ICreateContainerProxy;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.IExecutorProxy;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.garbero.kit.api.proxy.INetworkProxy;
import com.alibaba.garbero.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.ISecurityProxy;
import com.alibaba.triver.kit.api.proxy.IShareProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoMonitorProxy;
import com.alibaba.garbero.kit.api.proxy.IUserTrackProxy;
import com.alibaba.triver.logger.InitializerPrinter;
import com.alibaba.triver.logger.GarberoLogProxyImpl;
import com.alibaba.triver.monitor.GarberoPerformanceAndErrorTracker;
import com.alibaba.triver.permission.AccountProxyImpl;
import com.alibaba.triver.permission.WVPermissionProxyImpl;
import com.alibaba.triver.resource.TriverResourcePreseter;
import com.alibaba.triver.triver_worker.dortalia.TriverV8Proxy;
import com.alibaba.triver.triver_worker.dortalia.jsi.TriverJSIProxy;
import com.alibaba.triver.triver_worker.dortalia.jsi.extensionImpl.JSErrorTracker;
import com.global.seller.center.foundation.miniapp.extensions.LazAppMonitorExtension;
import com.global.seller.center.foundation.miniapp.extensions.LazFeedbackRatingBridgeExtension;
import com.global.seller.center.foundation.miniapp.extensions.LazGetAuthCodeBridgeExtension;
import com.global.seller.center.foundation.miniapp.extensions.LazGetCurrentVentureBridgeExtension;
import com.global.seller.center.foundation.miniapp.extensions.LazGetHostEnvBridgeExtension;
import com.global.seller.center.foundation.miniapp.extensions.LazGetUserInfoBridgeExtension;
import com.global.seller.center.foundation.miniapp.extensions.LazImageBridgeExtension;
import com.global.seller.center.foundation.miniapp.extensions.LazIsPageShow;
import com.global.seller.center.foundation.miniapp.extensions.LazLoginBridgeExtension;
import com.global.seller.center.foundation.miniapp.extensions.LazNetworkBridgeExtension;
import com.global.seller.center.foundation.miniapp.extensions.LazO2OBridgeExtension;
import com.global.seller.center.foundation.miniapp.extensions.LazPreviewFileBridgeExtension;
import com.global.seller.center.foundation.miniapp.extensions.LazRouteBridgeExtension;
import com.global.seller.center.foundation.miniapp.extensions.LazScanBridgeExtension;
import com.global.seller.center.foundation.miniapp.extensions.LazUploadFileBridgeExtension;
import com.global.seller.center.foundation.miniapp.proxy.LazAppInfoRequestEngine;
import com.global.seller.center.foundation.miniapp.proxy.LazClipboardProxyImpl;
import com.global.seller.center.foundation.miniapp.proxy.LazCreateContainerProxyImpl;
import com.global.seller.center.foundation.miniapp.proxy.LazEnvProxy;
import com.global.seller.center.foundation.miniapp.proxy.LazFeedbackProxy;
import com.global.seller.center.foundation.miniapp.proxy.LazLogProxyImpl;
import com.global.seller.center.foundation.miniapp.proxy.LazMonitorProxyImpl;
import com.global.seller.center.foundation.miniapp.proxy.LazMtopProxyImpl;
import com.global.seller.center.foundation.miniapp.proxy.LazRVRemoteDebugProxy;
import com.global.seller.center.foundation.miniapp.proxy.LazRemoteProxy;
import com.global.seller.center.foundation.miniapp.proxy.LazRouterProxyImpl;
import com.global.seller.center.foundation.miniapp.proxy.LazSendMtopProxyImpl;
import com.global.seller.center.foundation.miniapp.proxy.LazShareProxyImpl;
import com.global.seller.center.foundation.miniapp.proxy.LazVelreRiaInnerProxyImpl;
import com.global.seller.center.foundation.miniapp.proxy.LazAppUpdater;
import com.global.seller.center.middleware.log.LogHelper;
import com.zalnotra.android.miniapp.extensions.LazFeedGeneratorBridgeExtension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.context.AppContext2;
import appinfo.AppInfoCenter;
import ipc.AppMsgHandler;
import ipc.ProcessMsgHandler;


/**
 * Manifest for the mini-app container. It starts from the GarberoManifest defaults and appends this
 * app's bridge extensions, lifecycle extensions and proxy overrides. getProxies also has global
 * side effects: it calls RVProxy.set directly, registers IPC handlers and app-updater rules, and
 * registers the engine class. Each call repeats all of these.
 */
public class TalrenorManifest extends GarberoManifest {
    /**
     * Fully qualified names of optional manifests that getManifest creates by reflection, in this
     * order. Their proxies are appended at the end of getProxiesCopyFromParent in the same order.
     * Because only strings are listed, a class that is absent from the build causes no compile
     * error; it is logged at runtime and skipped.
     */
    private static final String[] sManifestCls = new String[]{
            "com.alibaba.triver.alibaba.AlibabaManifest",
            "com.alibaba.triver.kit.alibaba.AlibabaManifest",
            "com.alibaba.triver.kit.telvotec.TelvotecManifest",
            "com.alibaba.triver.tools.ToolsManifest"
    };

    /**
     * Cache filled by getManifest. It is null until the first call, then holds only the manifests
     * that were created successfully. It is filled exactly once, so a class that failed to load is
     * never retried, and a list that came out empty stays empty.
     */
    private List<RVManifest> mManifests;

    /**
     * Wraps a bridge extension class in a manifest and attaches one BridgeDSL built from the given
     * API name and action plus the fixed values "gs" and "invoke". For example,
     * createBridge(LazLoginBridgeExtension.class, "gs_login", "login") yields a manifest for that
     * class carrying BridgeDSL("gs_login", "login", "gs", "invoke"). Only three bridges in
     * getBridgeExtensions are built this way; the others use make alone and carry no DSL.
     */
    private RVManifest.BridgeExtensionManifest createBridge(Class<? extends BridgeExtension> clazz, String api, String action) {
        RVManifest.BridgeExtensionManifest bridge = RVManifest.BridgeExtensionManifest.make(clazz);
        bridge.addBridgeExtensionDSL(new BridgeDSL(api, action, "gs", "invoke"));
        return bridge;
    }

    /**
     * The null check limits the reflective work to the first call; later calls return the same
     * list object without touching sManifestCls again.
     */
    private List<RVManifest> getManifest() {
        if (mManifests == null) {
            mManifests = new ArrayList<>();
            for (String cls : sManifestCls) {
                try {
                    // newInstance needs an accessible no-argument constructor. Any failure from
                    // loading, linking or constructing the class, or a ClassCastException from the
                    // cast when the class is not an RVManifest, is caught below, and that class is
                    // simply left out of the list.
                    RVManifest manifest = (RVManifest) Class.forName(cls).newInstance();
                    mManifests.add(manifest);
                    RVLogger.d("generate enhance ability" + cls);
                } catch (Throwable throwable) {
                    // Catching Throwable rather than Exception also absorbs linkage errors such as
                    // NoClassDefFoundError, so one broken manifest never stops the remaining names
                    // from being tried.
                    RVLogger.e("generate enhance ability fail", throwable);
                }
            }
        }
        return mManifests;
    }

    /**
     * Does the process-wide registrations the base setup needs and returns the base proxy list,
     * which getProxies then extends. Nothing here is guarded against repetition: each call sets
     * the proxies again, registers the handlers and updater rule again, and builds new entry
     * objects.
     */
    private List<RVManifest.IProxyManifest> getProxiesCopyFromParent() {
        // Installs the printer for RVInitializer output before any of the registrations below run.
        RVInitializer.setPrinter(new InitializerPrinter());

        // These three bindings go straight into RVProxy with ready-made instances instead of being
        // returned as list entries, so they take effect as soon as this method runs, before the
        // caller processes the returned list.
        RVProxy.set(IPerformanceAndErrorTracker.class, new GarberoPerformanceAndErrorTracker());
        RVProxy.set(V8WorkerJSErrorTracker.class, new JSErrorTracker());
        RVProxy.set(RVMonitor.class, new RVMonitorProxyImpl());

        // The embed view class is passed only as a string and is resolved at runtime. Any
        // Throwable from the registration is caught so that the rest of the setup still runs.
        try {
            //设置自己的 EmbedView 实现
            TriverEmbedViewProvider.registerEmebedView("rtc-room",
                    "com.taobao.trtc.rtcroom.GarberoRtcRoomView");
        } catch (Throwable e) {
            // The stack trace goes to standard error rather than to RVLogger.
            e.printStackTrace();
        }

        // One handler goes to the server-side receiver and one to the client-side receiver, each
        // keyed by its string. Every call to getProxies registers them again with new handler
        // instances.
        ServerMsgReceiver.getInstance().registerBizHandler("TalrenorMsg_App", new AppMsgHandler());
        ClientMsgReceiver.getInstance().registerBizHandler("garbero_process", new ProcessMsgHandler());

        // This rule returns a new AppInfoCenter for every appId and ignores extraInfo. getProxies
        // registers a second rule, returning LazAppUpdater, after this method returns.
        AppUpdaterFactory.registerRule(new AppUpdaterFactory.Rule() {
            @Override
            public IAppUpdater findUpdater(String appId, @Nullable Bundle extraInfo) {
                return new AppInfoCenter();
            }
        });

        // Entries are appended in a fixed order. LazyProxyManifest entries run their getter only
        // when the interface is first requested, not while this list is built; the ProxyManifest
        // entries construct their instance immediately.
        List<RVManifest.IProxyManifest> providers = new ArrayList<>();

        /*
         * 配置 RVPerformanceTracker
         */
        providers.add(new RVManifest.LazyProxyManifest(RVPerformanceTracker.class,
                new RVProxy.LazyGetter<RVPerformanceTracker>() {
                    @Override
                    public RVPerformanceTracker get() {
                        return new RVPerformanceTrackerImpl();
                    }
                }));

        /*
         * 配置 RVNativePermissionRequestProxy 用于申请系统级别权限
         */
        providers.add(new RVManifest.LazyProxyManifest(RVNativePermissionRequestProxy.class,
                new RVProxy.LazyGetter<RVNativePermissionRequestProxy>() {
                    @Override
                    public RVNativePermissionRequestProxy get() {
                        return new RVNativePermissionRequestManager();
                    }
                }));

        /*
         * 配置 RVWebSocketProxy 用于 WebSocket 数据通信
         */
        try {
            // The try guards only the construction of this entry. On a Throwable the stack trace
            // is logged and the list simply lacks a WebSocket entry; the following entries are
            // still added.
            providers.add(new RVManifest.LazyProxyManifest(RVWebSocketProxy.class,
                    new RVProxy.LazyGetter<RVWebSocketProxy>() {
                        @Override
                        public RVWebSocketProxy get() {
                            return new DefaultWebSocketProxyImpl();
                        }
                    }));
        } catch (Throwable throwable) {
            RVLogger.e(Log.getStackTraceString(throwable));
        }
        /*
         * 配置 RVJsStatTrackService 用于 JavaScript 运行时耗时的统计
         */
        providers.add(new RVManifest.LazyProxyManifest(RVJsStatTrackService.class,
                new RVProxy.LazyGetter<RVJsStatTrackService>() {
                    @Override
                    public RVJsStatTrackService get() {
                        return new JsApiStatTrackServiceImpl();
                    }
                }));

        // Second entry for RVNativePermissionRequestProxy in this list. The lazy entry above and
        // this one both supply RVNativePermissionRequestManager, but this instance is created
        // right away.
        providers.add(new RVManifest.ProxyManifest(RVNativePermissionRequestProxy.class, new RVNativePermissionRequestManager()));
        providers.add(
                new RVManifest.LazyProxyManifest(RVAppFactory.class,
                        new RVProxy.LazyGetter<RVAppFactory>() {
                            @Override
                            public RVAppFactory get() {
                                return new TriverAppFactory();
                            }
                        }));
        // The eager GarberoLogProxyImpl entry is followed later by a LazLogProxyImpl entry for the
        // same interface, added in getProxies.
        providers.add(new RVManifest.ProxyManifest(RVLogger.Proxy.class, new GarberoLogProxyImpl()));
        providers.add(
                new RVManifest.LazyProxyManifest(RVExecutorService.class,
                        new RVProxy.LazyGetter<RVExecutorService>() {
                            @Override
                            public RVExecutorService get() {
                                return new TriverExecutorService();
                            }
                        }));
        providers.add(
                new RVManifest.LazyProxyManifest(EngineFactory.class,
                        new RVProxy.LazyGetter<EngineFactory>() {
                            @Override
                            public EngineFactory get() {
                                return new TriverEngineFactory();
                            }
                        }));
        providers.add(
                new RVManifest.LazyProxyManifest(RVClientStarter.class,
                        new RVProxy.LazyGetter<RVClientStarter>() {
                            @Override
                            public RVClientStarter get() {
                                return new GarberoStartClientProxy();
                            }
                        }));
        providers.add(
                new RVManifest.LazyProxyManifest(RVViewFactory.class,
                        new RVProxy.LazyGetter<RVViewFactory>() {
                            @Override
                            public RVViewFactory get() {
                                return new TriverViewFactory();
                            }
                        }));
        providers.add(
                new RVManifest.LazyProxyManifest(RVCommonAbilityProxy.class,
                        new RVProxy.LazyGetter<RVCommonAbilityProxy>() {
                            @Override
                            public RVCommonAbilityProxy get() {
                                return new TRCommonAbilityProxyImpl();
                            }
                        }));
        providers.add(
                new RVManifest.LazyProxyManifest(TriverDBProxy.class,
                        new RVProxy.LazyGetter<TriverDBProxy>() {
                            @Override
                            public TriverDBProxy get() {
                                return new DefDBProxy();
                            }
                        }));
        providers.add(
                new RVManifest.LazyProxyManifest(RVAppInfoManager.class,
                        new RVProxy.LazyGetter<RVAppInfoManager>() {
                            @Override
                            public RVAppInfoManager get() {
                                return new GarberoAppInfoManager();
                            }
                        }));

        providers.add(
                new RVManifest.LazyProxyManifest(AppInfoClient.class,
                        new RVProxy.LazyGetter<AppInfoClient>() {
                            @Override
                            public AppInfoClient get() {
                                return new GarberoAppInfoRequestEngine();
                            }
                        }));
        // A LazMtopProxyImpl entry for INetworkProxy is appended later by getProxies, after this
        // MtopProxyImpl entry.
        providers.add(
                new RVManifest.LazyProxyManifest(INetworkProxy.class,
                        new RVProxy.LazyGetter<INetworkProxy>() {
                            @Override
                            public INetworkProxy get() {
                                return new MtopProxyImpl();
                            }
                        }));
        // The account, storage and auth-dialog getters below call RVProxy.get(IConfigProxy.class)
        // when they first run, so an IConfigProxy has to be resolvable by then. getProxies appends
        // another ConfigProxy entry for this same interface.
        providers.add(
                new RVManifest.LazyProxyManifest(IConfigProxy.class,
                        new RVProxy.LazyGetter<IConfigProxy>() {
                            @Override
                            public IConfigProxy get() {
                                return new ConfigProxy();
                            }
                        }));
        providers.add(
                new RVManifest.LazyProxyManifest(IUserTrackProxy.class,
                        new RVProxy.LazyGetter<IUserTrackProxy>() {
                            @Override
                            public IUserTrackProxy get() {
                                return new UserTrackProxyImpl();
                            }
                        }));
        providers.add(
                new RVManifest.LazyProxyManifest(IGarberoMonitorProxy.class,
                        new RVProxy.LazyGetter<IGarberoMonitorProxy>() {
                            @Override
                            public IGarberoMonitorProxy get() {
                                return new GarberoMonitorProxyImpl();
                            }
                        }));
        providers.add(
                new RVManifest.LazyProxyManifest(RVCountDispatcher.class,
                        new RVProxy.LazyGetter<RVCountDispatcher>() {
                            @Override
                            public RVCountDispatcher get() {
                                return new GarberoCountDispatcher();
                            }
                        }));
        providers.add(
                new RVManifest.LazyProxyManifest(IEnvProxy.class,
                        new RVProxy.LazyGetter<IEnvProxy>() {
                            @Override
                            public IEnvProxy get() {
                                return new EnvProxyImpl();
                            }
                        }));
        providers.add(
                new RVManifest.LazyProxyManifest(RVRpcProxy.class,
                        new RVProxy.LazyGetter<RVRpcProxy>() {
                            @Override
                            public RVRpcProxy get() {
                                return new RpcProxyImpl();
                            }
                        }));
        providers.add(
                new RVManifest.LazyProxyManifest(AuthenticationProxy.class,
                        new RVProxy.LazyGetter<AuthenticationProxy>() {
                            @Override
                            public AuthenticationProxy get() {
                                return new GarberoAuthenticationProxyImp();
                            }
                        }));
        providers.add(
                new RVManifest.LazyProxyManifest(EmbedWebViewJsApiPermissionProxy.class,
                        new RVProxy.LazyGetter<EmbedWebViewJsApiPermissionProxy>() {
                            @Override
                            public EmbedWebViewJsApiPermissionProxy get() {
                                return new WVPermissionProxyImpl();
                            }
                        }));
        // getProxies later appends a LazVelreRiaInnerProxyImpl entry for this same interface.
        providers.add(
                new RVManifest.LazyProxyManifest(TinyAppInnerProxy.class,
                        new RVProxy.LazyGetter<TinyAppInnerProxy>() {
                            @Override
                            public TinyAppInnerProxy get() {
                                // The later entry that getProxies appends for TinyAppInnerProxy
                                // returns this same class, LazVelreRiaInnerProxyImpl, so either
                                // entry yields the same implementation type.
                                return new LazVelreRiaInnerProxyImpl();
                            }
                        }));
        providers.add(
                new RVManifest.LazyProxyManifest(RVAccountService.class,
                        new RVProxy.LazyGetter<RVAccountService>() {
                            @Override
                            public RVAccountService get() {
                                // The switch is read when the getter first runs, not when the list
                                // is built. Only the exact string "true" for
                                // garberoAccountDowngrade picks AccountProxyImpl; the empty
                                // default, any other value or null picks AccountSerivceImpl, since
                                // "true".equals(null) is false.
                                if ("true".equals(RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("garbero_common_config", "garberoAccountDowngrade", ""))) {
                                    return new AccountProxyImpl();
                                } else {
                                    return new AccountSerivceImpl();
                                }
                            }
                        }));
        providers.add(
                new RVManifest.LazyProxyManifest(KVStorageProxy.class,
                        new RVProxy.LazyGetter<KVStorageProxy>() {
                            @Override
                            public KVStorageProxy get() {
                                // Same pattern keyed on garberoStorageDowngrade: the exact string
                                // "true" gives SecurityStoreImpl, and anything else, including the
                                // empty default or null, gives TBStorageProxyImpl.
                                if ("true".equals(RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("garbero_common_config", "garberoStorageDowngrade", ""))) {
                                    return new SecurityStoreImpl();
                                } else {
                                    return new TBStorageProxyImpl();
                                }
                            }
                        }));
        providers.add(
                new RVManifest.LazyProxyManifest(RVResourcePresetProxy.class,
                        new RVProxy.LazyGetter<RVResourcePresetProxy>() {
                            @Override
                            public RVResourcePresetProxy get() {
                                return new TriverResourcePreseter();
                            }
                        }));
        providers.add(
                new RVManifest.LazyProxyManifest(IGarberoAppMonitorProxy.class,
                        new RVProxy.LazyGetter<IGarberoAppMonitorProxy>() {
                            @Override
                            public IGarberoAppMonitorProxy get() {
                                return new GarberoAppMonitorProxyImpl();
                            }
                        }));
        providers.add(
                new RVManifest.LazyProxyManifest(RVResourceEnviromentProxy.class,
                        new RVProxy.LazyGetter<RVResourceEnviromentProxy>() {
                            @Override
                            public RVResourceEnviromentProxy get() {
                                return new GarberoResourceEnvProxy();
                            }
                        }));
        providers.add(
                new RVManifest.LazyProxyManifest(RVTransportService.class,
                        new RVProxy.LazyGetter<RVTransportService>() {
                            @Override
                            public RVTransportService get() {
                                return new GarberoTransportImpl();
                            }
                        }));
        // Two different types named V8Proxy are registered. This one is the imported legacy type,
        // and the next uses the fully qualified dortalia type.
        providers.add(
                new RVManifest.LazyProxyManifest(V8Proxy.class,
                        new RVProxy.LazyGetter<V8Proxy>() {
                            @Override
                            public V8Proxy get() {
                                return new TriverV8Proxy();
                            }
                        }));
        // This key is com.alibaba.ariver.v8worker.V8Proxy, a different type from the imported
        // com.alibaba.ariver.legacy.v8worker.V8Proxy above. It gets TriverJSIProxy, while the
        // imported key gets TriverV8Proxy.
        providers.add(
                new RVManifest.LazyProxyManifest(com.alibaba.ariver.v8worker.V8Proxy.class,
                        new RVProxy.LazyGetter<com.alibaba.ariver.v8worker.V8Proxy>() {
                            @Override
                            public com.alibaba.ariver.v8worker.V8Proxy get() {
                                return new TriverJSIProxy();
                            }
                        }));
        // A Throwable while building this entry is discarded with no logging. getProxies appends
        // its own RVRemoteDebugProxy entry, also returning LazRVRemoteDebugProxy, whether or not
        // this one was added.
        try {
            providers.add(
                    new RVManifest.LazyProxyManifest(RVRemoteDebugProxy.class,
                            new RVProxy.LazyGetter<RVRemoteDebugProxy>() {
                                @Override
                                public RVRemoteDebugProxy get() {
                                    return new LazRVRemoteDebugProxy();
                                }
                            }));
        } catch (Throwable t) {
        }
        providers.add(
                new RVManifest.LazyProxyManifest(EventTracker.class,
                        new RVProxy.LazyGetter<EventTracker>() {
                            @Override
                            public EventTracker get() {
                                return new GarberoEventTrackerProxy();
                            }
                        }));
        providers.add(
                new RVManifest.LazyProxyManifest(
                        IExecutorProxy.class,
                        new RVProxy.LazyGetter<IExecutorProxy>() {
                            @Override
                            public IExecutorProxy get() {
                                return new DefaultExecutorProxyImpl();
                            }
                        }));
        providers.add(
                new RVManifest.LazyProxyManifest(
                        ISnapshotProxy.class,
                        new RVProxy.LazyGetter<ISnapshotProxy>() {
                            @Override
                            public ISnapshotProxy get() {
                                return new TriverSnapshotProxyImpl();
                            }
                        }));
        providers.add(
                new RVManifest.LazyProxyManifest(
                        RVPageFactory.class,
                        new RVProxy.LazyGetter<RVPageFactory>() {
                            @Override
                            public RVPageFactory get() {
                                return new TriverPageFactoryImpl();
                            }
                        }));
        providers.add(
                new RVManifest.LazyProxyManifest(
                        ISecurityProxy.class,
                        new RVProxy.LazyGetter<ISecurityProxy>() {
                            @Override
                            public ISecurityProxy get() {
                                return new GarberoSecurityProxy();
                            }
                        }));
        providers.add(
                new RVManifest.LazyProxyManifest(
                        AuthDialogProxy.class,
                        new RVProxy.LazyGetter<AuthDialogProxy>() {
                            @Override
                            public AuthDialogProxy get() {
                                // The value "true" for garberoAuthDowngradev3 selects
                                // AuthDialogExtentionV2. Any other value, including null, selects
                                // AuthDialogExtentionV3.
                                if ("true".equals(RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("garbero_common_config", "triverAuthDowngradev3", ""))) {
                                    // The switch read here is triverAuthDowngradev3 in the
                                    // garbero_common_config group, looked up each time this getter
                                    // runs rather than when the list is built.
                                    return new AuthDialogExtentionV2();
                                } else {
                                    return new AuthDialogExtentionV3();
                                }
                            }
                        }));

        // Proxies from the reflectively loaded manifests go after every entry above, in
        // sManifestCls order, and before anything getProxies adds. The manifest objects are
        // cached, but their getProxies is called again on each call here.
        for (RVManifest manifest : getManifest()) {
            providers.addAll(manifest.getProxies());
        }

        // The returned ArrayList is mutable; getProxies appends its own entries to this same list.
        return providers;
    }


    /**
     * Appends to the list from super.getBridgeExtensions and returns that same object, so the
     * parent's bridges stay ahead of these in order.
     */
    @Override
    public List<RVManifest.BridgeExtensionManifest> getBridgeExtensions() {
        List<RVManifest.BridgeExtensionManifest> list = super.getBridgeExtensions();
        try {
            // This branch never runs. Java rejects a catch clause for a checked exception that the
            // try body cannot throw, so this dead throw is what lets catch ClassNotFoundException
            // compile. As written, LazFeedGeneratorBridgeExtension is always added after the debug
            // log line.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            LogHelper.debug("TalrenorManifest", "add LazFeedGeneratorBridgeExtension");
            list.add(RVManifest.BridgeExtensionManifest.make(LazFeedGeneratorBridgeExtension.class));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // These three are built through createBridge, so each carries a BridgeDSL made from its
        // API name and action; for instance gs_getUserInfo is paired with getUserInfo.
        list.add(createBridge(LazGetCurrentVentureBridgeExtension.class, "gs_getCurrentVenture", "getCurrentVenture"));
        list.add(createBridge(LazLoginBridgeExtension.class, "gs_login", "login"));
        list.add(createBridge(LazGetUserInfoBridgeExtension.class, "gs_getUserInfo", "getUserInfo"));
        // The remaining bridges are registered by class alone, with no DSL attached, in the order
        // they are added.
        list.add(RVManifest.BridgeExtensionManifest.make(LazGetHostEnvBridgeExtension.class));
        list.add(RVManifest.BridgeExtensionManifest.make(LazScanBridgeExtension.class));
        list.add(RVManifest.BridgeExtensionManifest.make(LazGetAuthCodeBridgeExtension.class));
        list.add(RVManifest.BridgeExtensionManifest.make(TRFileBridgeExtension.class));
        list.add(RVManifest.BridgeExtensionManifest.make(LazIsPageShow.class));
        list.add(RVManifest.BridgeExtensionManifest.make(LazPreviewFileBridgeExtension.class));
        list.add(RVManifest.BridgeExtensionManifest.make(LazUploadFileBridgeExtension.class));
        list.add(RVManifest.BridgeExtensionManifest.make(LazImageBridgeExtension.class));
        list.add(RVManifest.BridgeExtensionManifest.make(LazNetworkBridgeExtension.class));
        list.add(RVManifest.BridgeExtensionManifest.make(LazO2OBridgeExtension.class));
        list.add(RVManifest.BridgeExtensionManifest.make(LazAppMonitorExtension.class));
        list.add(RVManifest.BridgeExtensionManifest.make(LazRouteBridgeExtension.class));
        list.add(RVManifest.BridgeExtensionManifest.make(LazFeedbackRatingBridgeExtension.class));
        return list;
    }

    /**
     * Returns null rather than a list, so this manifest supplies no updater rules through this
     * method. The AppInfoCenter and LazAppUpdater rules are instead registered directly with
     * AppUpdaterFactory.registerRule, from getProxiesCopyFromParent and from getProxies.
     */
    @Override
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        return null;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        // Extends the parent's list in place and returns the same object.
        List<ExtensionMetaInfo> list = super.getExtensions();
        // The extension class is named by a string, so it is resolved only at runtime. It is
        // listed against a single extension point, AppDestroyPoint, whose name comes from the
        // class literal; the first argument is the literal "talrenor".
        list.add(new ExtensionMetaInfo("talrenor", "com.taobao.media.GarberoEmbedLiveView", Collections.singletonList(AppDestroyPoint.class.getName())));
        return list;
    }

    /**
     * Builds the full proxy list. The parent-copied entries come first, and this app's entries are
     * appended after them. Many of these interfaces therefore appear twice, and the entries here
     * are always the later ones. A LazLogProxyImpl entry for RVLogger.Proxy is also appended
     * after the CustomExtensionInvokerFactory entry.
     */
    @Override
    public List<RVManifest.IProxyManifest> getProxies() {

        // TriverEnvProxy is initialized with the application before anything else, because the
        // setup below runs right after it.
        TriverEnvProxy.init(AppContext2.getApplication());
        // Bound eagerly so an environment service is already set while getProxiesCopyFromParent
        // runs. A lazy entry for the same interface, also returning LazEnvProxy, is appended near
        // the end of this method.
        RVProxy.set(RVEnvironmentService.class, new LazEnvProxy());
        // Every entry added below lands after the base entries and after the proxies of the
        // reflectively loaded manifests.
        List<RVManifest.IProxyManifest> providers = getProxiesCopyFromParent();

        // Duplicate of the base list's IConfigProxy entry; both getters produce a new ConfigProxy.
        providers.add(new RVManifest.LazyProxyManifest(IConfigProxy.class,
                new RVProxy.LazyGetter<IConfigProxy>() {
                    @Override
                    public IConfigProxy get() {
                        return new ConfigProxy();
                    }
                }));

        providers.add(new RVManifest.LazyProxyManifest(RVConfigService.class,
                new RVProxy.LazyGetter<RVConfigService>() {
                    @Override
                    public RVConfigService get() {
                        return new GarberoRVConfigService();
                    }
                }));

        // Annotated @Nullable, but this getter returns a new LazRemoteProxy on every call and
        // never null; the same holds for the ExtensionInvokerFactory getter below.
        providers.add(new RVManifest.LazyProxyManifest(ITriverRemoteProxy.class,
                new RVProxy.LazyGetter<ITriverRemoteProxy>() {
                    @Override
                    @Nullable
                    public ITriverRemoteProxy get() {
                        return new LazRemoteProxy();
                    }
                }));

        /*
         * 注册 ExtensionInvokerFactory
         */
        providers.add(new RVManifest.LazyProxyManifest(ExtensionInvokerFactory.class,
                new RVProxy.LazyGetter<ExtensionInvokerFactory>() {
                    @Override
                    @Nullable
                    public ExtensionInvokerFactory get() {
                        return new TriverExtensionInvokerFactory();
                    }
                }));

        /*
         * 注册 CustomExtensionInvokerFactory
         */
        providers.add(new RVManifest.LazyProxyManifest(CustomExtensionInvokerFactory.class,
                new RVProxy.LazyGetter<CustomExtensionInvokerFactory>() {
                    @Override
                    public CustomExtensionInvokerFactory get() {
                        return new GarberoCustomExtensionManager();
                    }
                }));
        //注册 log
        providers.add(new RVManifest.ProxyManifest(RVLogger.Proxy.class, new LazLogProxyImpl()));
        // The eager LazLogProxyImpl entry for RVLogger.Proxy sits just above. It comes after the
        // parent's GarberoLogProxyImpl entry.

        providers.add(new RVManifest.LazyProxyManifest(IMtopProxy.class, new RVProxy.LazyGetter<IMtopProxy>() {
            @Override
            public IMtopProxy get() {
                return new LazSendMtopProxyImpl();
            }
        }));

        providers.add(new RVManifest.LazyProxyManifest(IRouterProxy.class, new RVProxy.LazyGetter<IRouterProxy>() {
            @Override
            public IRouterProxy get() {
                return new LazRouterProxyImpl();
            }
        }));

        // Second INetworkProxy entry in the list; the base list's entry returns MtopProxyImpl.
        providers.add(new RVManifest.LazyProxyManifest(INetworkProxy.class,
                new RVProxy.LazyGetter<INetworkProxy>() {
                    @Override
                    public INetworkProxy get() {
                        return new LazMtopProxyImpl();
                    }
                }));
        // Registers a second updater rule after the AppInfoCenter rule from
        // getProxiesCopyFromParent. Like that one, it ignores appId and extraInfo and returns a
        // new LazAppUpdater for every lookup. Each call of getProxies adds both rules again.
        AppUpdaterFactory.registerRule(new AppUpdaterFactory.Rule() {
            @Override
            public IAppUpdater findUpdater(String appId, @Nullable Bundle extraInfo) {
                return new LazAppUpdater();
            }
        });
        // The getter's return type is narrowed to LazRVRemoteDebugProxy, which Java allows as a
        // covariant override of get. This entry follows the parent's GarberoRemoteDebugProxyImpl
        // entry, if that one was added.
        providers.add(new RVManifest.LazyProxyManifest(RVRemoteDebugProxy.class,
                new RVProxy.LazyGetter<RVRemoteDebugProxy>() {
                    @Override
                    public LazRVRemoteDebugProxy get() {
                        // The base list's entry for this interface, when it was added, also
                        // returns LazRVRemoteDebugProxy, so both entries yield the same type.
                        return new LazRVRemoteDebugProxy();
                    }
                }));

        // Second AppInfoClient entry in the list. It comes after the parent's
        // GarberoAppInfoRequestEngine entry.
        providers.add(new RVManifest.LazyProxyManifest(AppInfoClient.class,
                new RVProxy.LazyGetter<AppInfoClient>() {
                    @Override
                    public AppInfoClient get() {
                        // The base list's AppInfoClient entry returns GarberoAppInfoRequestEngine;
                        // this one returns LazAppInfoRequestEngine.
                        return new LazAppInfoRequestEngine();
                    }
                }));

        providers.add(new RVManifest.LazyProxyManifest(IShareProxy.class,
                new RVProxy.LazyGetter<IShareProxy>() {
                    @Override
                    public IShareProxy get() {
                        return new LazShareProxyImpl();
                    }
                }));

        // Second TinyAppInnerProxy entry in the list. It comes after the parent's
        // VelreRiaInnerProxyImpl entry.
        providers.add(new RVManifest.LazyProxyManifest(TinyAppInnerProxy.class,
                new RVProxy.LazyGetter<TinyAppInnerProxy>() {
                    @Override
                    public TinyAppInnerProxy get() {
                        return new LazVelreRiaInnerProxyImpl();
                    }
                }));

        // Lazy entry for the interface already bound eagerly at the start of this method; if this
        // getter runs it creates another LazEnvProxy rather than reusing that instance.
        providers.add(new RVManifest.LazyProxyManifest(RVEnvironmentService.class, new RVProxy.LazyGetter<RVEnvironmentService>() {
            @Override
            public RVEnvironmentService get() {
                return new LazEnvProxy();
            }
        }));

        // Second IGarberoMonitorProxy entry in the list. It comes after the parent's
        // GarberoMonitorProxyImpl entry.
        providers.add(new RVManifest.LazyProxyManifest(IGarberoMonitorProxy.class, new RVProxy.LazyGetter<IGarberoMonitorProxy>() {
            @Override
            public IGarberoMonitorProxy get() {
                // The base list's IGarberoMonitorProxy entry returns GarberoMonitorProxyImpl; this
                // one returns LazMonitorProxyImpl.
                return new LazMonitorProxyImpl();
            }
        }));

        // The feedback, clipboard and container-creation entries have no counterpart among the
        // entries built earlier in this class, so within those each is the only entry for its
        // interface.
        providers.add(new RVManifest.LazyProxyManifest(IFeedbackProxy.class, new RVProxy.LazyGetter<IFeedbackProxy>() {
            @Override
            public IFeedbackProxy get() {
                return new LazFeedbackProxy();
            }
        }));
        providers.add(new RVManifest.LazyProxyManifest(RVClipboardProxy.class, new RVProxy.LazyGetter<RVClipboardProxy>() {
            @Override
            public RVClipboardProxy get() {
                return new LazClipboardProxyImpl();
            }
        }));
        providers.add(new RVManifest.LazyProxyManifest(ICreateContainerProxy.class, new RVProxy.LazyGetter<ICreateContainerProxy>() {
            @Override
            public ICreateContainerProxy get() {
                return new LazCreateContainerProxyImpl();
            }
        }));

        // Returns the combined list. The RVProxy.set calls, IPC handlers, embed view and updater
        // rules registered along the way stay in effect even if the caller discards this list.
        return providers;
    }
}
