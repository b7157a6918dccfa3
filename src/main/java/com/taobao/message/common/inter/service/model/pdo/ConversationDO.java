package com.taobao.message.common.inter.service.model.pdo;

import com.taobao.message.common.code.Code;
import com.taobao.message.orm_common.model.SessionModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * @description 会话实体类
 */

public class ConversationDO implements Serializable {

    /**
     * 会话大code
     */
    public Code code;

    /**
     * 服务号的会话小Code
     */
    @Deprecated
    public Code sessionCode;

    /**
     * 会话类型
     */
    public int sessionType;

    /**
     * 渠道entityId
     */
    public String entityId;

    /**
     * 状态
     */
    public int status;

    /**
     * 会话标题
     */
    public String title;

    /**
     * 是否免打扰
     */
    public boolean isPush;

    /**
     * 未读数
     */
    public int nonReadNumber;

    public int remindType;

    /**
     * 最新消息ID
     */
    public String latestMessageId;

    /**
     * 最新消息内容
     */
    public String latestMessageContent;

    /**
     * 最新消息时间
     */
    public long latestMessageTime;

    /**
     * 头像
     */
    public String iconUrl;

    /**
     * 扩展字段，不解析
     */
    public Map<String, String> extendData;

    /**
     * 由服务器存储的会话级别扩展属性
     */
    public Map<String, String> sessionData;

    /**
     * 对方信息，不需要解析
     */
    public Map<String, String> target;

    /**
     * 本地会话扩展，不解析
     */
    public Map<String, String> localData;

    public long serverTime;

    public String latestMessageTimeFormat;

    /**
     * 最老一条未读消息发送时间
     */
    public long oldestUnreadMessageTime;

    /**
     * 会话主类型
     */
    @SessionModel.ServiceType
    public String serviceType;

    /**
     * 是否官方号
     */
    public boolean officialAccount = false;

    /**
     * 是否置顶
     */
    public boolean stickyAccount = false;

    /**
     * 是否属于特定分类
     */
    public boolean hasTags = false;

    /**
     * cem会话标
     */
    public List<CemTagInfo> cemTagInfoList;

    /**
     * 实际分配类型
     */
    @AssignType
    public int assignedType;

    /**
     * Typed as Object, so readers must cast it. When this object is serialized, the value held
     * here must also be Serializable, or writing fails with NotSerializableException.
     */
    public Object colorTagInfo;

    /**
     * A bare marker annotation for assignedType that lists no allowed values.
     */
    public @interface AssignType{
    }

    /**
     * The output stops at oldestUnreadMessageTime. serviceType, the boolean flags, cemTagInfoList,
     * assignedType and colorTagInfo are not printed, while all four maps are printed in full.
     */
    @Override
    public String toString() {
        return "ConversationDO{" +
                "code=" + code +
                ", sessionCode=" + sessionCode +
                ", sessionType=" + sessionType +
                ", entityId='" + entityId + '\'' +
                ", status=" + status +
                ", title='" + title + '\'' +
                ", isPush=" + isPush +
                ", nonReadNumber=" + nonReadNumber +
                ", remindType=" + remindType +
                ", latestMessageId='" + latestMessageId + '\'' +
                ", latestMessageContent='" + latestMessageContent + '\'' +
                ", latestMessageTime=" + latestMessageTime +
                ", iconUrl='" + iconUrl + '\'' +
                ", extendData=" + extendData +
                ", sessionData=" + sessionData +
                ", target=" + target +
                ", localData=" + localData +
                ", serverTime=" + serverTime +
                ", oldestUnreadMessageTime=" + oldestUnreadMessageTime +
                '}';
    }
}
