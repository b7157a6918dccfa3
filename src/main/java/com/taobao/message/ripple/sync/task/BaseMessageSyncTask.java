/*
 * Abstract sync-task base that adds one public field holding the ProtocolInfo payload, assigned
 * through setData.
 */
package com.taobao.message.ripple.sync.task;

import com.taobao.message.kit.procotol.ProtocolInfo;
import com.taobao.message.sync.executor.inter.BaseTask;

/**
 * 创建BaseMessageSyncTask用于写task基类，只用包一层
 */
public abstract class BaseMessageSyncTask extends BaseTask {
    public ProtocolInfo data;//消息数据

    public void setData(ProtocolInfo protocolInfo){
        data = protocolInfo;
    }
}
