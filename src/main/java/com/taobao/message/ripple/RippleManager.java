/*
 * Holds the process-wide Ripple setup: two static hooks, a database change listener and a model
 * converter, which are set and read through static accessors. init(identifier) registers message,
 * session and config datasources for that identifier with DataSourceManager, registers the message
 * body handlers, then registers a sync task factory with MessageSyncFacade. init is synchronized,
 * so concurrent calls for different identifiers run one after another.
 */
package com.taobao.message.ripple;

import com.taobao.message.kit.core.BaseLazySingleInstance;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.ripple.datasource.ConfigDatasource;
import com.taobao.message.ripple.datasource.MessageDatasource;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.impl.ConfigDatasourceImpl;
import com.taobao.message.ripple.datasource.impl.MessageDatasourceImpl;
import com.taobao.message.ripple.datasource.impl.SessionDatasourceImpl;
import com.taobao.message.ripple.listener.RippleDatabaseChangeListener;
import com.taobao.message.ripple.listener.RippleModelConverter;
import com.taobao.message.ripple.protocol.RippleProtocolRegister;
import com.taobao.message.ripple.sync.task.MessageSyncTaskFactory;
import com.taobao.message.sync.MessageSyncFacade;

/**
 * Function : Ripple 管理单例类 <br/>
 */
public class RippleManager extends BaseLazySingleInstance<RippleManager> {

    /**
     * Static, so one listener is shared by every identifier; the getter returns null until
     * setRippleDatabaseChangedListener has been called.
     */
    private static RippleDatabaseChangeListener databaseChangeListener;

    private static RippleModelConverter modelConverter ;


    public static RippleDatabaseChangeListener getRippleDatabaseChangedListener() {
        return databaseChangeListener;
    }

    public static RippleModelConverter getRippleDatabaseModelConverter() {
        return modelConverter;
    }

    public static synchronized void init(String identifier){
        // Datasources are registered before the body handlers and the sync task factory, so they
        // are already in DataSourceManager under this identifier when the factory is registered.
        injectDatasource(identifier);
        //注册消息体处理器
        RippleProtocolRegister.registerRippleBodyHandler();
        MessageSyncFacade.getInstance().registerTaskFactory(new MessageSyncTaskFactory(identifier));
    }

    private static void injectDatasource(String identifier){
        // Each datasource is keyed by its interface class plus the identifier, which is the pair
        // MessagePushReceiver uses for its lookup.
        DataSourceManager.getInstance().register(MessageDatasource.class, identifier, new MessageDatasourceImpl(identifier));
        DataSourceManager.getInstance().register(SessionDatasource.class, identifier, new SessionDatasourceImpl(identifier));
        DataSourceManager.getInstance().register(ConfigDatasource.class, identifier, new ConfigDatasourceImpl(identifier, 0));
    }

    public static class SingletonHolder {
        private static RippleManager instance = new RippleManager();

        private SingletonHolder() {
        }
    }

    /**
     * The holder's instance is created when SingletonHolder is first touched, and every call still
     * goes through getLazy() on it.
     */
    public static RippleManager instance() {
        return SingletonHolder.instance.getLazy();
    }

    public static void setRippleDatabaseChangedListener(RippleDatabaseChangeListener listener) {
        databaseChangeListener = listener;
    }

    public static void setRippleDatabaseModelConverter(RippleModelConverter converter) {
        modelConverter = converter;
    }

    @Override
    public RippleManager costlyIdempotentOperation() {
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {

            }
        });

        return this;
    }


}
