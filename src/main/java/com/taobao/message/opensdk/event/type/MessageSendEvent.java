/*
 * Value object describing one send step for a MessageDO, tagged with a data source type. One
 * constructor carries a localSaved flag and the other carries a progress value; neither checks
 * which Type it is given.
 */
package com.taobao.message.opensdk.event.type;

import com.taobao.message.common.inter.service.model.pdo.MessageDO;

public class MessageSendEvent {

    public enum Type{
        /**
         * 准备发送，准备上传图片
         */
        PREPARE,
        /**
         * 上传进度更新
         */
        UPLOAD_PROGRESS;
    }

    public Type type;
    public MessageDO message;
    public boolean localSaved;
    public int progress;
    public String dataSourceType;


    /**
     * Leaves progress at 0.
     */
    public MessageSendEvent(Type type,MessageDO message,boolean localSaved,String dataSourceType){
        this.type = type;
        this.message = message;
        this.localSaved = localSaved;
        this.dataSourceType = dataSourceType;
    }

    /**
     * Sets localSaved to true, because this constructor takes no flag.
     */
    public MessageSendEvent(Type type,MessageDO message,int progress,String dataSourceType){
        this.type = type;
        this.message = message;
        this.localSaved = true;
        this.progress = progress;
        this.dataSourceType = dataSourceType;
    }

}
