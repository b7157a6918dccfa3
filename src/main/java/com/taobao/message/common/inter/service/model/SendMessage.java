package com.taobao.message.common.inter.service.model;

import androidx.annotation.Nullable;

import com.taobao.message.common.code.Code;

import java.util.Map;

/**
 * @description 发送消息class
 */

public class SendMessage {

    /**
     * 会话小code
     */
    @Nullable
    private Code conversationCode;

    /**
     * 发送消息的类型
     */
    private int dataType;

    /**
     * 扩展字段
     */
    private Map<String, String> ext;

    /**
     * 布局类型
     */
    private int layoutCardType;

    /**
     * 本地扩展字段
     */
    private Map<String, String> localData;

    /**
     * 消息数据
     */
    private Map<String, Object> messageData;

    /**
     * 接收消息的用户类型
     */
    private int receiverAccountType;

    /**
     * 接收消息的用户ID
     */
    private String receiverId;

    /**
     * 发送消息的用户类型
     */
    private int senderAccountType;

    /**
     * 发送消息的用户ID
     */
    private String senderId;

    /**
     * Can return null; callers must check before using the code.
     */
    @Nullable
    public Code getConversationCode() {
        return conversationCode;
    }

    /**
     * dataType, layoutCardType and both account types read 0 if they were never set.
     */
    public int getDataType() {
        return dataType;
    }

    /**
     * Returns the stored map itself, so edits change this object; it is null if never set.
     */
    public Map<String, String> getExt() {
        return ext;
    }

    public int getLayoutCardType() {
        return layoutCardType;
    }

    public Map<String, String> getLocalData() {
        return localData;
    }

    public Map<String, Object> getMessageData() {
        return messageData;
    }

    public int getReceiverAccountType() {
        return receiverAccountType;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public int getSenderAccountType() {
        return senderAccountType;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setConversationCode(@Nullable Code conversationCode) {
        this.conversationCode = conversationCode;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Keeps the caller's map by reference and makes no copy; later edits by the caller show up
     * here, and the same holds for the other map setters.
     */
    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public void setLayoutCardType(int layoutCardType) {
        this.layoutCardType = layoutCardType;
    }

    public void setLocalData(Map<String, String> localData) {
        this.localData = localData;
    }

    public void setMessageData(Map<String, Object> messageData) {
        this.messageData = messageData;
    }

    public void setReceiverAccountType(int receiverAccountType) {
        this.receiverAccountType = receiverAccountType;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setSenderAccountType(int senderAccountType) {
        this.senderAccountType = senderAccountType;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

}
