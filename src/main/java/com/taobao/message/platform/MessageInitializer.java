/*
 * Sets up the messaging stack for each account identifier and tracks which identifiers have
 * finished. start builds, per identifier, the event channels, chat manager, data sources, tree
 * engine and message service in a fixed order. It then marks the identifier ready, fires and drops
 * any queued MessageInitListener callbacks, and runs the data initialisation. The
 * checkMessageDataInit overloads read the same ready flag and run MessageDataInit only once start
 * has finished for that identifier; the listener overload queues its callback instead when start
 * has not. injectDependency fills ConfigManager with adapters and stores the external provider
 * that start calls at its end.
 */
package com.taobao.message.platform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.common.inter.service.BaseMessageService;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.monitor.ImMonitorTrackUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.ModuleEntry;
import com.taobao.message.msgboxtree.debug.DatabaseDump;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.msgboxtree.engine.TreeExecutor;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.task.action.data.ListData;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.platform.eventlistener.MessageDataSourceEventListener;
import com.taobao.message.platform.eventlistener.NodeEventChannelSupport;
import com.taobao.message.platform.eventlistener.NodeEventListenerManager;
import com.taobao.message.platform.eventlistener.PlatformEventListenerManager;
import com.taobao.message.platform.eventlistener.SessionDataSourceEventListener;
import com.taobao.message.platform.eventlistener.forward.MessageChangedTypeNewOnlyCodeForward;
import com.taobao.message.platform.eventlistener.forward.NodeChangedTypeUpdateForward;
import com.taobao.message.platform.init.MessageDataInit;
import com.taobao.message.platform.manager.ChatManager;
import com.taobao.message.platform.manager.impl.ChatManagerImpl;
import com.taobao.message.platform.service.impl.MessageServiceImpl;
import com.taobao.message.profile.datasource.AccountDatasource;
import com.taobao.message.profile.datasource.impl.AccountDatasourceImpl;
import com.taobao.message.profile.remote.ProfileRemoteInterface;
import com.taobao.message.profile.remote.impl.ProfileRemoteImpl;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.RippleManager;
import com.taobao.message.ripple.datasource.MessageDatasource;
import com.taobao.message.ripple.datasource.SessionDatasource;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description :Entry of MsgCenter initialize
 */
public final class MessageInitializer {

    /**
     * Ready flag per identifier. start puts true only once every service for that identifier is
     * registered. An absent entry means start has not reached that point, and all three
     * checkMessageDataInit overloads treat it like false.
     */
    private static Map<String, Boolean> initStatus = new ConcurrentHashMap<>();
    /**
     * Guards reading initStatus together with touching initListener. Because of this, a listener
     * queued after checking the flag cannot miss the drain that start does under the same lock.
     */
    private static final Object lock = new Object();
    /**
     * Callbacks waiting for an identifier to finish start; the ArrayList values are only touched
     * under lock. Soft references let a listener be collected, and start then skips it.
     */
    private static Map<String, List<SoftReference<MessageInitListener>>> initListener = new ConcurrentHashMap<>();
    /**
     * Set only by the two-argument injectDependency; while it stays null, start skips
     * initExternal.
     */
    private static PlatformExternalProvider mPlatformExternalProvider;


    /**
     * 手动走数据初始化，如初始化失败可执行此方法
     */
    public static boolean checkMessageDataInit(String identifier, boolean checkWaitInitSession ){
        // Returns false without queuing anything when start has not finished for this identifier.
        // Otherwise the result is whatever MessageDataInit returns for the given session-wait
        // flag, with false as its third argument.
        Boolean status = null;
        synchronized (lock) {
            status = initStatus.get(identifier);
        }
        if(status != null && status) {
            return MessageDataInit.init(identifier, checkWaitInitSession, false);
        }
        return false;
    }

    /**
     * Same check as the overload above, but calls the single-argument MessageDataInit.init, so
     * that method's own defaults apply.
     */
    public static boolean checkMessageDataInit(String identifier){
        Boolean status = null;
        synchronized (lock) {
            status = initStatus.get(identifier);
        }
        if(status != null && status) {
            return MessageDataInit.init(identifier);
        }
        return false;
    }

    /**
     * Unlike the other overloads, this one queues listener when start has not yet finished for
     * identifier, so the listener is called once start marks the identifier ready. If start
     * already finished, the listener is never called and MessageDataInit runs right away instead.
     */
    public static boolean checkMessageDataInit(String identifier, MessageInitListener listener){
        MessageLog.d("IM_MessageInitializer","checkMessageDataInit:",identifier);
        Boolean status = null;
        boolean result = false;
        synchronized (lock) {
            status = initStatus.get(identifier);
            if(status == null || !status) {
                List<SoftReference<MessageInitListener>> mMessageInitListener = initListener.get(identifier);
                if(mMessageInitListener == null){
                    mMessageInitListener = new ArrayList<>();
                    initListener.put(identifier, mMessageInitListener);
                }
                // No duplicate check: a listener passed twice is stored twice and called twice.
                mMessageInitListener.add(new SoftReference<MessageInitListener>(listener));
            }
        }
        if(status != null && status) {
            result = MessageDataInit.init(identifier);
        }
        MessageLog.d("IM_MessageInitializer","checkMessageDataInit:",identifier, " result:",result);
        return result;
    }

    /**
     * Callback run by start on the thread that calls it, while lock is held, once the identifier
     * it was queued for is marked ready.
     */
    public static interface MessageInitListener {
        void onInitSuccess();
    }

    public static boolean reset(List<String> identifiers) {
        return true;
    }


    /**
     * must be called the app code begin to use any
     * @param identifiers
     */
    public static boolean start(@Nullable  List<String> identifiers) {
        long begin = System.currentTimeMillis();
        // A null list sets up no identifier, but initExternal and the timing report below still
        // run.
        if(identifiers == null) {
            identifiers = new ArrayList<>();
        }
        MessageLog.d("EventChannelSupport", "开始初始化..." + identifiers.size());
        for( String identifier : identifiers ){
            MessageLog.d("EventChannelSupport", "当前的账号：..." + identifier);
            // The event channel and its two forwarders are created only when none is registered
            // for this identifier, so a repeated start for it does not add a second set of
            // forwarders.
            if(Module.getInstance().get(EventChannelSupport.class, identifier) == null) {
                PlatformEventListenerManager platformEventListenerManager = new PlatformEventListenerManager();
                Module.getInstance().register(EventChannelSupport.class, identifier, platformEventListenerManager);
                platformEventListenerManager.addEventListener(new MessageChangedTypeNewOnlyCodeForward(identifier));
                platformEventListenerManager.addEventListener(new NodeChangedTypeUpdateForward(identifier));
            }
            EventChannelSupport eventChannelSupport = Module.getInstance().get(EventChannelSupport.class, identifier);
            if(eventChannelSupport != null ){
                MessageLog.d("EventChannelSupport", "MessageInitializer-EventChannelSupport hashCode: " + eventChannelSupport.hashCode() + "mIdentifier: " + identifier);
            }
            // Unlike the event channel, these registrations run on every start call for the
            // identifier.
            Module.getInstance().register(ChatManager.class, identifier, new ChatManagerImpl());
            RippleManager.init(identifier);
            DataSourceManager.getInstance().register(AccountDatasource.class, identifier, new AccountDatasourceImpl(identifier));
            DataSourceManager.getInstance().register(ProfileRemoteInterface.class, identifier, new ProfileRemoteImpl(identifier));
            // The message and session data sources are read back without a null check, so both
            // must be available from DataSourceManager for this identifier here.
            DataSourceManager.getInstance().get(MessageDatasource.class, identifier).addEventListener(new MessageDataSourceEventListener(identifier));
            DataSourceManager.getInstance().get(SessionDatasource.class, identifier).addEventListener(new SessionDataSourceEventListener(identifier));

            // Order kept here: prepare first, then read the repositories and engine from Module
            // and configure the engine with them, then start.
            ModuleEntry.prepare(identifier);
            DefaultConfigHelper defaultConfigHelper = new DefaultConfigHelper(Module.getInstance().get(MessageRepository.class,identifier),
                    Module.getInstance().get(SessionRepository.class,identifier),
                    Module.getInstance().get(NodeRepository.class,identifier),
                    identifier);
            defaultConfigHelper.config(Module.getInstance().get(TreeEngine.class, identifier));
            ModuleEntry.start(identifier);

            // treeEngine is dereferenced without a null check. The node event channel is built
            // from its tree only after ModuleEntry.start.
            TreeEngine treeEngine = Module.getInstance().get(TreeEngine.class, identifier);
            NodeEventChannelSupport mNodeEventChannelSupport = new NodeEventListenerManager(treeEngine.getTree());
            Module.getInstance().register(NodeEventChannelSupport.class, identifier, mNodeEventChannelSupport);
            // The message service goes on ServiceBus, not on Module like the other per-identifier
            // objects.
            ServiceBus.getInstance().register(BaseMessageService.class, identifier, new MessageServiceImpl(identifier));

            synchronized (lock) {
                //设置初始化完成标志
                MessageLog.d("IM_MessageInitializer","MessageDataInit finish",identifier);
                // The flag is set only after every registration above, so a caller that sees it
                // true finds those services in place.
                initStatus.put(identifier, true);
                List<SoftReference<MessageInitListener>> mMessageInitListener = initListener.get(identifier);
                if(mMessageInitListener != null && mMessageInitListener.size() >0){
                    for(SoftReference<MessageInitListener> mMessageInitListener1 : mMessageInitListener){
                        MessageInitListener messageInitListener1 = mMessageInitListener1.get();
                        if(messageInitListener1!= null) {
                            // Cleared soft references are skipped, and each listener runs while
                            // lock is still held.
                            messageInitListener1.onInitSuccess();
                        }
                    }
                }
                // Removing the list means each queued listener fires at most once. Later listener
                // calls see the flag and are not queued.
                initListener.remove(identifier);
            }

            // Runs outside lock, after listeners have already been told the identifier is ready.
            MessageDataInit.init(identifier, true, true);

            if(Env.isDebug()){
                // Only runs in debug builds, once per identifier.
                new DatabaseDump().packAndUpload(identifier);
            }
        }
        // Runs once per start call, after all identifiers, not once per identifier.
        if(mPlatformExternalProvider != null ){
            mPlatformExternalProvider.initExternal();
        }
        long end = System.currentTimeMillis();
        // Wall-clock milliseconds for the whole call, all identifiers included; for example, begin
        // 1000 and end 1350 report 350.
        long useTime = end-begin;
        ImMonitorTrackUtil.trackIMSdkInit(useTime);
        return true;
    }

    /**
     * Reads each adapter from provider and hands it to the matching ConfigManager setter.
     */
    public static void injectDependency(@NonNull DependencyProvider provider) {
        ConfigManager.getInstance().setEnvParamsProvider(provider.getEnvParamsProvider());
        MessageLog.d("IM_MessageInitializer", "injectDependency provider.getEnvParamsProvider()" +  provider.getEnvParamsProvider() );
        ConfigManager.getInstance().setLogAdapter(provider.getLogAdapter());
        ConfigManager.getInstance().setLoginAdapter(provider.getLoginAdapter());
        ConfigManager.getInstance().setTimeProvider(provider.getTimeProvider());
        ConfigManager.getInstance().setKvStoreProvider(provider.getKVStoreProvider());
        ConfigManager.getInstance().setConfigurableInfoProvider(provider.getConfigurableInfoProvider());
        ConfigManager.getInstance().setMultiLanguageProvider(provider.getMultiLanguageProvider());
        ConfigManager.getInstance().setMonitorAdapter(provider.getMonitorProvider());
        ConfigManager.getInstance().setMessageUTTrackProvider(provider.getMessageUTTrackProvider());
        ConfigManager.getInstance().setNewMessageUserTrackProvider(provider.getNewMessageUserTrackProvider());
        ConfigManager.getInstance().setOpenKVStoreProvider(provider.getOpenKVStoreProvider());
        ConfigManager.getInstance().setMsgUIParamsProvider(provider.getMsgUIParamsProvider());
        ConfigManager.getInstance().setUtTrackProvider(provider.getUTTrackProvider());
        ConfigManager.getInstance().setNavigatorProvider(provider.getNavigatorProvider());
    }

    /**
     * start reads mPlatformExternalProvider at its end, so this must be called before start for
     * initExternal to run. A null extendProvider leaves any earlier stored provider in place.
     */
    public static void injectDependency(@NonNull DependencyProvider provider, ModuleExtendProvider extendProvider) {
        injectDependency(provider);
        if(extendProvider != null ) {
            mPlatformExternalProvider = extendProvider.getPlatformExternalProvider();
        }
    }

    public static void preLoadSession(String identifier){
        MessageLog.d("IM_MessageInitializer", "pre load session:", identifier);
        // The tree engine is looked up as a TreeExecutor; if none is registered for identifier,
        // nothing is loaded.
        TreeExecutor treeExecutor = Module.getInstance().get(TreeEngine.class, identifier);
        if(treeExecutor == null){
            return;
        }
        ListData listData = new ListData();
        // Requests one page of Env.pageSize entries with FetchTypeNew, starting from cursor -1
        // with paging mode 0.
        listData.setCursor(-1L);
        listData.setFetchType(FetchType.FetchTypeNew);
        listData.setPageSize(Env.pageSize());
        listData.setPagingMode(0);
        // No result listener is passed, so the loaded sessions are not handed back to the caller.
        treeExecutor.execute(Task.obtain(100004, NodeConstant.IM_NODE_CODE, listData), null, CallContext.obtain(identifier));

    }
}
