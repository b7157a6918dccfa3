package com.taobao.message.common.inter.service.model.pdo;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.layout.ChatMessageLayout;

import java.io.Serializable;
import java.util.Map;

/**
 * @description 消息实体类
 */

public class MessageDO<T extends Serializable> implements Serializable {

    /**
     * 悬浮消息扩展
     */
    public Map<String, Object> bodyExt;

    /**
     * 消息类型
     */
    public int messageType;

    /**
     * 消息小code
     */
    public Code messageCode;

    /**
     * 会话小code
     */
    public Code conversationCode;

    /**
     * 自己的用户类型
     */
    public int senderAccountType;
    /**
     * 自己的AccountId
     */
    public String senderId;

    /**
     * 对方的用户类型
     */
    public int receiverAccountType;
    /**
     * 对方的AccountId
     */
    public String receiverId;

    /**
     * 发送消息时间
     */
    public long sendTime;

    /**
     * 发送状态
     */
    public int messageStatus = 0;

    public int toMessageReadStatus;

    /**
     * 消息摘要
     */
    public String summary;

    /**
     * 消息数据类型
     */
    public int messageDataType;

    /**
     * 布局类型
     */
    public int messageLayoutType;

    /**
     * 消息布局
     */
    public ChatMessageLayout chatMessageLayout;

    /**
     * 消息具体内容
     */
    public Map<String, Object> messageData;

    /**
     * 扩展字段
     */
    public Map<String, String> extendData;
    public Map<String, String> extraAttr;

    /**
     * 本地扩展
     */
    public Map<String, String> localData;

    /**
     * 服务器时间戳
     */
    public long serverTime;

    /**
     * T is bounded by Serializable so content can be serialized. The Object values in bodyExt,
     * messageData and layoutData have no such bound and must be Serializable at runtime too.
     */
    public T content;

    /**
     * 在会话列表的展示优先级
     */
    public int remindType;

    /**
     * 已读状态
     */
    public int readStatus;

    public String desc;

    /**
     * 消息的收发方向
     */
    public boolean direction = false;

    public String templateInfo;

    public String templateData;

    /**
     * 消息通用布局字段
     */
    public Map<String, Object> layoutData;

    /**
     * 是否本地生成
     */
    public boolean generateFromLocal;

    public String formatTime;

    /**
     * A null argument is ignored. This is a shallow copy, so maps, layout and content are shared
     * with the source. direction and formatTime are not copied and keep this object's values, and
     * new fields must be added here to be copied.
     */
    public void copyFrom(MessageDO<T> mdo) {
        if (mdo != null) {
            this.messageType = mdo.messageType;
            this.messageCode = mdo.messageCode;
            this.conversationCode = mdo.conversationCode;
            this.toMessageReadStatus = mdo.toMessageReadStatus;
            this.senderAccountType = mdo.senderAccountType;
            this.senderId = mdo.senderId;
            this.receiverAccountType = mdo.receiverAccountType;
            this.receiverId = mdo.receiverId;
            this.sendTime = mdo.sendTime;
            this.messageStatus = mdo.messageStatus;
            this.summary = mdo.summary;
            this.messageDataType = mdo.messageDataType;
            this.messageLayoutType = mdo.messageLayoutType;
            this.chatMessageLayout = mdo.chatMessageLayout;
            this.messageData = mdo.messageData;
            this.extendData = mdo.extendData;
            this.extraAttr = mdo.extraAttr;
            this.localData = mdo.localData;
            this.serverTime = mdo.serverTime;
            this.content = mdo.content;
            this.readStatus = mdo.readStatus;
            this.desc = mdo.desc;
            this.templateInfo = mdo.templateInfo;
            this.templateData = mdo.templateData;
            this.remindType = mdo.remindType;
            this.layoutData = mdo.layoutData;
            this.bodyExt = mdo.bodyExt;
            this.generateFromLocal = mdo.generateFromLocal;
        }
    }

    /**
     * Keys are tried in the order dxCard, card, cardType, and the first non-null value wins. For
     * example, {card: "a", cardType: "b"} gives "a". Returns null when layoutData is null or none
     * of the keys is present.
     */
    public String getCardType() {
        if(layoutData == null){
            return null;
        }
        Object object = layoutData.get("dxCard");
        if(object == null){
            object = layoutData.get("card");
            if(object == null){
                object = layoutData.get("cardType");
            }
            if(object == null){
                return null;
            }
            return object.toString();
        }
        return object.toString();
    }

    /**
     * 是否是dx卡片
     *
     * @return
     */
    public boolean isDxCard() {
        if(layoutData == null){
            return false;
        }
        // Only the dxCard key counts here, unlike getCardType. A dxCard value of "" gives false
        // while getCardType returns "".
        Object object = layoutData.get("dxCard");
        if(object == null){
            return false;
        }
        return !object.toString().isEmpty();
    }

    /**
     * formatTime is not printed, and content and the maps are printed in full.
     */
    @Override
    public String toString() {
        return "MessageDO{" +
                "messageType=" + messageType +
                ", messageCode=" + messageCode +
                ", conversationCode=" + conversationCode +
                ", senderAccountType=" + senderAccountType +
                ", senderId='" + senderId + '\'' +
                ", receiverAccountType=" + receiverAccountType +
                ", receiverId='" + receiverId + '\'' +
                ", sendTime=" + sendTime +
                ", messageStatus=" + messageStatus +
                ", toMessageReadStatus=" + toMessageReadStatus +
                ", summary='" + summary + '\'' +
                ", messageDataType=" + messageDataType +
                ", messageLayoutType=" + messageLayoutType +
                ", chatMessageLayout=" + chatMessageLayout +
                ", messageData=" + messageData +
                ", extendData=" + extendData +
                ", extraAttr=" + extraAttr +
                ", localData=" + localData +
                ", serverTime=" + serverTime +
                ", content=" + content +
                ", readStatus=" + readStatus +
                ", desc='" + desc + '\'' +
                ", direction=" + direction +
                ", templateInfo='" + templateInfo + '\'' +
                ", templateData='" + templateData + '\'' +
                ", remindType=" + remindType +
                ", layoutData=" + layoutData +
                ", bodyExt=" + bodyExt +
                ", generateFromLocal=" + generateFromLocal +
                '}';
    }
}
