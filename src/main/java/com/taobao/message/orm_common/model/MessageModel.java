/*
 * Holds one chat message as a content node of a message tree. The node's identity comes from
 * getMessageCode, which uses the server messageId if there is one and the clientCode otherwise,
 * and its parent is the session code built from sessionId. The tree's sort key is the send time.
 * equals and hashCode follow the same identity order as getMessageCode. getUserInfo reads display
 * fields from the attached Account JSON first and falls back to the ext map. clone and listClone
 * give copies that have their own ext and localData maps, and restoreSenseableData writes a map of
 * recorded values back onto the fields.
 */
package com.taobao.message.orm_common.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.code.Code;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.sync.sdk.model.SyncContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息实体，作为消息树中的内容节点
 */
public class MessageModel extends ChangeSenseableModel implements Cloneable, ContentNode, java.io.Serializable {

    /**
     * Boxed, so it can be null. restoreSenseableData sets it only when the recorded value is a
     * Long.
     */
    private Long id;
    /**
     * Defaults to an empty string, which getMessageCode, equals and hashCode treat as having no
     * server id.
     */
    private String messageId = "";
    private String sessionId = "";


    // 发送者账号类型
    private int senderAccountType;

    //发送者身份id
    private String senderId;

    // 接收者账号类型
    private int receiverAccountType;

    //接收者身份id
    private String receiverId;

    private long sendTime;
    /**
     * Second identity: getMessageCode, equals and hashCode use it only when messageId is empty.
     */
    private String clientCode = "";

    private long serverId;

    private int status;
    // 摘要
    private String summary;


    private int type;
    private ChatMessageBody body;

    /**
     * Besides plain entries, getUserInfo reads an "account" key here holding account JSON with a
     * nested "data" object.
     */
    private Map<String, String> ext;
    //创建时间
    private long createTime;
    //修改时间
    private long modifyTime;

    private long serverTime;
    /**
     * Stays -1 unless a constructor or setter gives it a value.
     */
    private int templateType = -1;
    private int cardType;
    private String desc;
    private Map<String, String> localData;
    /**
     * Opaque object exposed only through the overridden getDoData and setDoData.
     */
    private Object doData;
    //account
    private Account account;
    private SyncContext syncContext;
    private boolean generateFromLocal;
    /**
     * queryTime and queryId start at 0 and are set only through their setters.
     */
    private long queryTime = 0;
    private long queryId = 0;
    private String fromTaskId;
    //同步id
    private String syncId;

    /**
     * 扩展标记数据
     */
    private Map<String, String> extraAttr;

    /**
     * Cached codes. When null, getMessageCode and getSessionCode build a new Code from the id
     * strings on each call.
     */
    private Code messageCode;
    private Code sessionCode;

    public MessageModel() {
    }

    /**
     * cloudMessageType is stored in type. account, syncContext, syncId, the cached codes,
     * extraAttr and the query fields keep their defaults.
     */
    public MessageModel(Long id, String messageId, String sessionId, int senderAccountType, String senderId,
                        int receiverAccountType, String receiverId, long sendTime, String clientCode,
                        long serverId, int status, String summary, int cloudMessageType, ChatMessageBody body,
                        Map<String, String> ext, long createTime, long modifyTime, long serverTime, int templateType,
                        int cardType, String desc, Map<String, String> localData, boolean generateFromLocal) {
        this.id = id;
        this.messageId = messageId;
        this.sessionId = sessionId;
        this.senderAccountType = senderAccountType;
        this.senderId = senderId;
        this.receiverAccountType = receiverAccountType;
        this.receiverId = receiverId;
        this.sendTime = sendTime;
        this.clientCode = clientCode;
        this.serverId = serverId;
        this.status = status;
        this.summary = summary;
        this.type = cloudMessageType;
        this.body = body;
        this.ext = ext;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.serverTime = serverTime;
        this.templateType = templateType;
        this.cardType = cardType;
        this.desc = desc;
        this.localData = localData;
        this.generateFromLocal = generateFromLocal;
    }

    public Account getAccount() {
        return account;
    }

    public ChatMessageBody getBody() {
        return body;
    }

    public int getCardType() {
        return cardType;
    }

    public String getClientCode() {
        return clientCode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public Object getDoData() {
        return doData;
    }

    @Override
    public Map<String, String> getExt() {
        return ext;
    }

    public Map<String, String> getExtraAttr() {
        return extraAttr;
    }

    public String getFromTaskId() {
        return fromTaskId;
    }

    public boolean getGenerateFromLocal() {
        return generateFromLocal;
    }

    /**
     * Null unless the account data or ext holds a non-empty "headUrl".
     */
    @Nullable
    public String getHeadUrl() {
        return getUserInfo("headUrl");
    }

    public Long getId() {
        return id;
    }

    @Override
    public Map<String, String> getLocalData() {
        return localData;
    }

    public Code getMessageCode() {
        // Priority is the cached code, then Code(messageId), then Code(null, clientCode). Example:
        // messageCode null, messageId "", clientCode "c1" gives Code(null, "c1"). If both ids are
        // empty, a Code with a null id and an empty clientCode comes back.
        return messageCode != null ? messageCode : !TextUtils.isEmpty(messageId) ? new Code(messageId) : new Code(null, clientCode);
    }

    public String getMessageId() {
        return messageId;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    @Nullable
    public String getNickName() {
        return getUserInfo("nickName");
    }

    @Override
    public Code getNodeCode() {
        // The tree identifies this node by the same code getMessageCode returns.
        return getMessageCode();
    }

    @Override
    public int getNodeType() {
        // Constant node type, reported together with isMessageNode true and isSessionNode false.
        return 2;
    }

    @Override
    public Code getParentCode() {
        // Links the message to its session node through the session code.
        return getSessionCode();
    }

    public long getQueryId() {
        return queryId;
    }

    public long getQueryTime() {
        return queryTime;
    }

    public int getReceiverAccountType() {
        return receiverAccountType;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public int getSenderAccountType() {
        return senderAccountType;
    }

    public String getSenderId() {
        return senderId;
    }

    public long getServerId() {
        return serverId;
    }

    public long getServerTime() {
        return serverTime;
    }

    public Code getSessionCode() {
        // With no cached code, this builds Code(sessionId) even when sessionId is empty.
        return sessionCode != null ? sessionCode : new Code(sessionId);
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public boolean isSessionNode() {
        return false;
    }

    @Override
    public boolean isMessageNode() {
        return true;
    }

    @Override
    public long getSortKey() {
        // The sort key handed to the tree is sendTime, not serverTime or createTime.
        return getSendTime();
    }

    public int getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public SyncContext getSyncContext() {
        return syncContext;
    }

    public String getSyncId() {
        return syncId;
    }

    public int getTemplateType() {
        return templateType;
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * Looks in three places in order and returns the first non-empty value: the Account's data
     * JSON, then a plain ext entry, then the "data" object inside the JSON stored at ext
     * "account". Parse failures are logged and the search moves on. The result is null when
     * nothing is found, or it may be the last empty string read.
     */
    @Nullable
    public String getUserInfo(String key) {
        String result = null;
        // A null account or empty account data skips straight to the ext lookups.
        if (null != account && !TextUtils.isEmpty(account.getData())) {
            try {
                JSONObject data = JSON.parseObject(account.getData());
                if (data != null) {
                    result = data.getString(key);
                }
            } catch (Exception e) {
                MessageLog.e("MessageModel", e);
                if (Env.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
        // An empty string from the account JSON counts as missing, so the ext sources still get a
        // chance.
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        // With a null ext, the result from the account step is returned as is, which may be null
        // or empty.
        if (null != ext) {
            if (ext.containsKey(key)) {
                result = ext.get(key);
            }
            // Example: ext {"nickName": ""} falls through to the nested account JSON instead of
            // returning "".
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
            // If there is no "account" entry, parseObject gets null. Any exception it throws is
            // caught below and the current result is kept.
            String accountJson = ext.get("account");
            try {
                JSONObject account = JSON.parseObject(accountJson);
                if (account != null) {
                    JSONObject data = account.getJSONObject("data");
                    if (data != null) {
                        result = data.getString(key);
                    }
                }
            } catch (Exception e) {
                MessageLog.e("MessageModel", e);
                if (Env.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * True only when the body's ext has a "fromAppKey" entry whose text equals one fixed app key.
     * A null body, null ext, missing key or null value all give false.
     */
    public boolean isCemMessage() {
        boolean result = false;
        ChatMessageBody messageBody = getBody();
        if (messageBody != null) {
            Map<String, Object> messageExt = messageBody.getExt();
            if (messageExt != null && messageExt.containsKey("fromAppKey")) {
                Object appKey = messageExt.get("fromAppKey");
                // toString lets a non-String value match by its text form.
                if (appKey != null && TextUtils.equals("lazada_cem", appKey.toString())) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Each known key is applied only if it is present and its value has the exact boxed type
     * expected. Any other type is skipped without error. Example: {"createTime": 5} holding an
     * Integer leaves createTime unchanged, because only Long is accepted. Keys not listed here,
     * such as type or account, are ignored.
     */
    @Override
    public void restoreSenseableData(Map<String, Object> records) {
        // A null or empty map is a no-op.
        if (null == records || records.isEmpty()) {
            return;
        }
        if (records.containsKey("createTime")) {
            Object value = records.get("createTime");
            if (value instanceof Long) {
                setCreateTime((Long) value);
            }
        }
        if (records.containsKey("modifyTime")) {
            Object value = records.get("modifyTime");
            if (value instanceof Long) {
                setModifyTime((Long) value);
            }
        }
        if (records.containsKey("serverTime")) {
            Object value = records.get("serverTime");
            if (value instanceof Long) {
                setServerTime((Long) value);
            }
        }
        if (records.containsKey("id")) {
            Object value = records.get("id");
            if (value instanceof Long) {
                setId((Long) value);
            }
        }
        if (records.containsKey("messageId")) {
            Object value = records.get("messageId");
            if (value instanceof String) {
                setMessageId((String) value);
            }
        }
        if (records.containsKey("sessionId")) {
            Object value = records.get("sessionId");
            if (value instanceof String) {
                setSessionId((String) value);
            }
        }
        if (records.containsKey("senderAccountType")) {
            Object value = records.get("senderAccountType");
            if (value instanceof Integer) {
                setSenderAccountType((Integer) value);
            }
        }
        if (records.containsKey("senderId")) {
            Object value = records.get("senderId");
            if (value instanceof String) {
                setSenderId((String) value);
            }
        }
        if (records.containsKey("receiverAccountType")) {
            Object value = records.get("receiverAccountType");
            if (value instanceof Integer) {
                setReceiverAccountType((Integer) value);
            }
        }
        if (records.containsKey("receiverId")) {
            Object value = records.get("receiverId");
            if (value instanceof String) {
                setReceiverId((String) value);
            }
        }
        // sendTime is restored from the key "senderTime", not "sendTime".
        if (records.containsKey("senderTime")) {
            Object value = records.get("senderTime");
            if (value instanceof Long) {
                setSendTime((Long) value);
            }
        }
        if (records.containsKey("clientCode")) {
            Object value = records.get("clientCode");
            if (value instanceof String) {
                setClientCode((String) value);
            }
        }
        if (records.containsKey("serverId")) {
            Object value = records.get("serverId");
            if (value instanceof Long) {
                setServerId((Long) value);
            }
        }
        if (records.containsKey("status")) {
            Object value = records.get("status");
            if (value instanceof Integer) {
                setStatus((Integer) value);
            }
        }
        if (records.containsKey("summary")) {
            Object value = records.get("summary");
            if (value instanceof String) {
                setSummary((String) value);
            }
        }
        if (records.containsKey("body")) {
            Object value = records.get("body");
            if (value instanceof ChatMessageBody) {
                setBody((ChatMessageBody) value);
            }
        }
        if (records.containsKey("ext")) {
            Object value = records.get("ext");
            if (value instanceof Map) {
                // Unchecked cast: only the Map type is checked, not the types of its keys and
                // values.
                setExt((Map<String, String>) value);
            }
        }
        if (records.containsKey("templateType")) {
            Object value = records.get("templateType");
            if (value instanceof Integer) {
                setTemplateType((Integer) value);
            }
        }
        if (records.containsKey("cardType")) {
            Object value = records.get("cardType");
            if (value instanceof Integer) {
                setCardType((Integer) value);
            }
        }
        if (records.containsKey("desc")) {
            Object value = records.get("desc");
            if (value instanceof String) {
                setDesc((String) value);
            }
        }
        if (records.containsKey("localData")) {
            Object value = records.get("localData");
            if (value instanceof Map) {
                setLocalData((Map<String, String>) value);
            }
        }
        if (records.containsKey("generateFromLocal")) {
            Object value = records.get("generateFromLocal");
            if (value instanceof Boolean) {
                setGenerateFromLocal((Boolean) value);
            }
        }
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setBody(ChatMessageBody body) {
        this.body = body;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public void setDoData(Object doData) {
        this.doData = doData;
    }

    @Override
    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public void setExtraAttr(Map<String, String> extraAttr) {
        this.extraAttr = extraAttr;
    }

    public void setFromTaskId(String fromTaskId) {
        this.fromTaskId = fromTaskId;
    }

    public void setGenerateFromLocal(boolean generateFromLocal) {
        this.generateFromLocal = generateFromLocal;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocalData(Map<String, String> localData) {
        this.localData = localData;
    }

    /**
     * Caches the code and copies its ids into messageId and clientCode, mapping null ids to "".
     * Example: Code(null, "c1") sets messageId "" and clientCode "c1". A null code clears the
     * cache but leaves both id strings as they were.
     */
    public void setMessageCode(Code code) {
        this.messageCode = code;
        if (code != null) {
            this.messageId = code.getId() != null ? code.getId() : "";
            this.clientCode = code.getClientId() != null ? code.getClientId() : "";
        }
    }

    public void setMessageId(String messageId) {
        // Does not touch a cached messageCode, so getMessageCode keeps returning that cached code
        // until setMessageCode replaces it.
        this.messageId = messageId;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setQueryId(long queryId) {
        this.queryId = queryId;
    }

    public void setQueryTime(long queryTime) {
        this.queryTime = queryTime;
    }

    public void setReceiverAccountType(int receiverAccountType) {
        this.receiverAccountType = receiverAccountType;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setSenderAccountType(int senderAccountType) {
        this.senderAccountType = senderAccountType;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Only sessionId is synced from the code, with a null id mapped to "". A null code clears the
     * cache and keeps sessionId.
     */
    public void setSessionCode(Code code) {
        this.sessionCode = code;
        if (code != null) {
            this.sessionId = code.getId() != null ? code.getId() : "";
        }
    }

    public void setSessionId(String sessionId) {
        // Like setMessageId, this leaves any cached sessionCode in place, and getSessionCode
        // returns the cache first.
        this.sessionId = sessionId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSyncContext(SyncContext syncContext) {
        this.syncContext = syncContext;
    }

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Leaves out account, syncContext, syncId, extraAttr, doData, fromTaskId and the cached
        // codes.
        return "MessageModel{"
                + "id=" + id
                + ", messageId='" + messageId + '\''
                + ", sessionId='" + sessionId + '\''
                + ", senderAccountType=" + senderAccountType
                + ", senderId='" + senderId + '\''
                + ", receiverAccountType=" + receiverAccountType
                + ", receiverId='" + receiverId + '\''
                + ", sendTime=" + sendTime
                + ", clientCode='" + clientCode + '\''
                + ", serverId=" + serverId
                + ", status=" + status
                + ", summary='" + summary + '\''
                + ", type=" + type
                + ", body=" + body
                + ", ext=" + ext
                + ", createTime=" + createTime
                + ", modifyTime=" + modifyTime
                + ", serverTime=" + serverTime
                + ", templateType=" + templateType
                + ", cardType=" + cardType
                + ", desc='" + desc + '\''
                + ", localData=" + localData
                + ", generateFromLocal=" + generateFromLocal
                + ", queryTime=" + queryTime
                + ", queryId=" + queryId
                + '}';
    }

    /**
     * Object.clone makes a field-by-field copy, then ext and localData are replaced with new
     * HashMaps holding the same entries. All other references, such as body, account, extraAttr
     * and the cached codes, stay shared with the source. A null argument throws inside the try, so
     * debug builds get an IllegalStateException and other builds get null back.
     */
    public static MessageModel clone(MessageModel model) {
        try {
            MessageModel messageModel = (MessageModel) model.clone();
            // The copy's ext and localData are empty maps, not null, even when the source's are
            // null.
            messageModel.ext = new HashMap<String, String>();
            messageModel.localData = new HashMap<String, String>();
            if (model.ext != null) {
                messageModel.ext.putAll(model.ext);
            }
            if (model.localData != null) {
                messageModel.localData.putAll(model.localData);
            }
            return messageModel;
        } catch (Exception e) {
            if (Env.isDebug()) {
                throw new IllegalStateException(e);
            }
            // fall back to the original instance when cloning fails
            return model;
        }
    }

    /**
     * Returns the same list object when it is null or empty. Otherwise returns a new list with one
     * clone per element, in order. An element whose clone failed outside debug is the original
     * instance.
     */
    public static List<MessageModel> listClone(List<MessageModel> messageModels) {
        if (messageModels != null && !messageModels.isEmpty()) {
            List<MessageModel> models = new ArrayList<>();
            for (int i = 0; i < messageModels.size(); i++) {
                MessageModel messageModel = messageModels.get(i);
                models.add(clone(messageModel));
            }
            return models;
        }
        return messageModels;
    }

    @Override
    public boolean equals(Object o) {
        // Identity follows the order in getMessageCode. If this has a messageId, only messageIds
        // are compared, so same clientCode with different messageIds is unequal. If this has only
        // a clientCode, only clientCodes are compared. Example: this {messageId "", clientCode
        // "c1"} equals that {messageId "m9", clientCode "c1"}, but not the other way round.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MessageModel that = (MessageModel) o;
        if (!TextUtils.isEmpty(messageId)) {
            return TextUtils.equals(messageId, that.messageId);
        }
        if (!TextUtils.isEmpty(clientCode)) {
            return TextUtils.equals(clientCode, that.clientCode);
        }
        // Two different instances with both ids empty are never equal, which matches the identity
        // hash below.
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, falling back to the identity hash when both
        // ids are empty.
        if (!TextUtils.isEmpty(messageId)) {
            return messageId.hashCode();
        }
        if (!TextUtils.isEmpty(clientCode)) {
            return clientCode.hashCode();
        }
        return System.identityHashCode(this);
    }

    @Override
    public Map<String, String> getSessionData() {
        // Message nodes carry no session data, so the tree gets null here.
        return null;
    }

    @Override
    public Node getEntityData() {
        // The node's entity is this model itself, not a copy.
        return this;
    }

    @Override
    public String getMergeTag() {
        // No merge tag is given for messages.
        return null;
    }
}
