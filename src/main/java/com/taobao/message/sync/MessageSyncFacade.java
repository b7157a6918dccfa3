/*
 * A lazily created process-wide entry point for message sync that mostly forwards calls to other
 * singletons. Seeding sync progress goes to SyncDataSource, task factories go to
 * TaskExecutorFacade, and every sync trigger goes to SyncSdkFacade. A trigger can be a raw pushed
 * payload, a namespace/accountType/accountId tuple, or a user identifier resolved through
 * ConfigManager. The facade also holds a re-init handler and a session handler that callers
 * register, plus one smart-heart refresh handler it creates itself. Other code reads these through
 * the getters.
 */
package com.taobao.message.sync;

import androidx.annotation.NonNull;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.executor.TaskExecutorFacade;
import com.taobao.message.sync.executor.inter.BaseTaskFactory;
import com.taobao.message.sync.sdk.SyncSdkFacade;
import com.taobao.message.sync.smartheart.SmartHeartRefreshSycnHandler;

public class MessageSyncFacade {

  /**
   * volatile lets the double-checked locking in getInstance publish a fully constructed instance
   * to other threads.
   */
  private static volatile MessageSyncFacade instance;

  private MessageSyncFacade() {
  }

  public static MessageSyncFacade getInstance() {
    if (instance == null) {
      synchronized (MessageSyncFacade.class) {
        if (instance == null) {
          instance = new MessageSyncFacade();
        }
      }
    }
    return instance;
  }

  /**
   * Null until registerReInitHandler runs; it is written and read without locking, so getters
   * return whatever was stored last.
   */
  private ReInitHandler reInitHandler;

  /**
   * Created together with the facade, so its getter never returns null, unlike the two registered
   * handlers.
   */
  private SmartHeartRefreshSycnHandler mSmartHeartRrefreshHandler = new SmartHeartRefreshSycnHandler();


  public ReInitHandler getReInitHandler() {
    return reInitHandler;
  }

  public SmartHeartRefreshSycnHandler getSmartHeartRrefreshHandler() {
    return mSmartHeartRrefreshHandler;
  }


  public SyncSessionHandler getSyncSessionHandler() {
    return syncSessionHandler;
  }

  private SyncSessionHandler syncSessionHandler;

  /**
   * SyncDataSource.init rejects an empty accountId or syncDataType. It throws in debug builds and
   * logs in release ones; otherwise it stores syncId as both local and in-memory progress, with
   * the status, and persists it.
   */
  public void initSyncQueue(int namespace, int accountType, String accountId, String syncDataType,
                            long syncId, int status) {
    SyncDataSource.getInstance().init(namespace, accountType, accountId, syncDataType, syncId, status);
  }

  /**
   * 注册拉取回来数据时，刷新操作的handler实现
   * @param handler 重新初始化的handler
   */
  public void registerReInitHandler(ReInitHandler handler) {
    // Replaces any earlier handler; only the most recent registration is kept.
    this.reInitHandler = handler;
  }

  public void registerSyncSessionHandler(SyncSessionHandler handler) {
    this.syncSessionHandler = handler;
  }


  /**
   * 注册消息处理的方法，内部根据不同的syncDataType数据创建不同的处理方法
   *
   * @param taskFactory 任务工厂
   */
  public void registerTaskFactory(BaseTaskFactory taskFactory) {
    TaskExecutorFacade.getInstance().registerTaskFactory(taskFactory);
  }

  /**
   * Logs the full pushed payload, then passes it to SyncSdkFacade unchanged.
   */
  public void sync(String original) {
    MessageLog.i("MessageSync", "接收到ACCS 下发的数据（Accs onData() received sync data) >>>>>> " + original);
    SyncSdkFacade.getInstance().sync(original);
  }

  /**
   * 通过用户的身份标志位进行的触发同步，内部自行进行用户标志和nameSpace accountType的转换
   * @param identifier 用户身份标志
   * @param type 同步类型
   */
  public void syncByIdentifier(@NonNull String identifier,int type){
    // The identifier is turned into namespace, account type and account id through ConfigManager's
    // providers. Any exception in the lookup or the sync call is swallowed, so a failure just
    // means no sync happens.
    try {
      int namespace = ConfigManager.getInstance().getEnvParamsProvider().getNamespace(identifier);
      int accountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(identifier);
      String accountId = ConfigManager.getInstance().getLoginAdapter().getUserId(identifier);
      SyncSdkFacade.getInstance().sync(namespace,accountType,accountId,type);
    } catch (Exception e) {// 忽略异常
    }
  }

  /**
   * Shorthand for a sync with type 0.
   */
  public void sync(int nameSpace, int accountType, String accountId) {
    sync(nameSpace,accountType,accountId,0);
  }

  /**
   * 触发同步
   * @param nameSpace 命名空间
   * @param accountType 账号类型
   * @param accountId 账号id
   * @param type 同步类型
   */
  public void sync(int nameSpace, int accountType, String accountId, int type) {
    SyncSdkFacade.getInstance().sync(nameSpace, accountType, accountId,type);
  }
}
