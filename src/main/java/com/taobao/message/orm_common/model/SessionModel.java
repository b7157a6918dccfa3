/*
 * SessionModel holds the stored fields of one chat session and also acts as a session node in a
 * message-box tree through ContentNode. restoreSenseableData copies values back from a map keyed
 * by field name, but only for entries whose runtime type matches the field. The node's identity is
 * a Code that getSessionCode builds lazily from sessionId and caches, and setSessionCode writes
 * back into sessionId. Equality and hashing use only sessionId and the class, and the tree sort
 * key is the unboxed sortTime.
 */
package com.taobao.message.orm_common.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.message.common.code.Code;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.sync.sdk.model.SyncContext;

import java.util.Map;

public class SessionModel extends ChangeSenseableModel implements Cloneable,ContentNode {

    /**
     * isHandledByLISA compares this field with "lisa", and restoreSenseableData sets it only from
     * a String entry.
     */
    @ServiceType
    public String serviceType;

    /**
     * Declares no elements and no retention policy, so by Java's default it is kept in class files
     * but cannot be read by reflection at runtime.
     */
    public @interface ServiceType{

    }

    private static final long serialVersionUID = 1L;

    /**
     * Holds the text "-2", built from the int so it always matches String.valueOf(-2).
     */
    public static final String LISA_SHUNTED_USER_ID = String.valueOf(-2);

    /**
     * Boxed and may be null; restoreSenseableData can set it but never clear it, because a null
     * map value fails the instanceof Long test.
     */
    public Long id;

    /**
     * Starts as "", so two new models compare equal under equals and share hashCode 0
     * ("".hashCode()) until one gets a real id.
     */
    public String sessionId = "";

    /**
     * -1 marks a type that has not been set; getType returns it as the node type.
     */
    public int type = -1;

    public int status;

    public String entityId = "";

    /**
     * Keyed by string; isOfficial reads its "tags" entry.
     */
    public Map<String, String> sessionData;

    public String mergeTag;

    public Map<String, String> ext;

    public long createTime;

    public long modifyTime;

    public long serverTime;

    public String targetAccountId;

    /**
     * -1 marks an account type that has not been set, as with type.
     */
    public int targetAccountType = -1;

    public Map<String, String> target;

    public Map<String, String> localData;

    /**
     * Boxed with a default of 0; it must not be null when getSortKey runs, because that method
     * unboxes it.
     */
    public Long sortTime = 0L;

    public String senderAccountType;

    public String shuntedUserId;// 客服分流账号Id

    public  String sessionTag;

    public String sessionExt;

    public String starTag;//星标参数

    /**
     * Boxed count that defaults to 0; restoreSenseableData accepts only a Long for it.
     */
    public Long nonReadNumber = 0L;

    /**
     * The private fields below are not set by the full constructor, not restored from the
     * senseable map, and not printed by toString.
     */
    private SyncContext syncContext;

    private String syncId;

    private String fromTaskId;

    private Object doData;

    private Account account;

    public SessionModel(){

    }

    /**
     * Assigns each public field directly, so the maps are stored by reference and the caller's
     * later changes to them show through. The private fields and sessionCode stay null.
     */
    public SessionModel(Long id, String sessionId, int type, int status,
                        String entityId, Map<String, String> sessionData, String mergeTag, Map<String, String> ext,
                        long createTime, long modifyTime, long serverTime, String targetAccountId,
                        int targetAccountType, Map<String, String> target, Map<String, String> localData,
                        Long sortTime, String sessionTag, String sessionExt, String starTag, String shuntedUserId,
                        String senderAccountType, Long nonReadNumber, String serviceType) {
        super();
        this.id = id;
        this.sessionId = sessionId;
        this.type = type;
        this.status = status;
        this.entityId = entityId;
        this.sessionData = sessionData;
        this.mergeTag = mergeTag;
        this.ext = ext;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.serverTime = serverTime;
        this.targetAccountId = targetAccountId;
        this.targetAccountType = targetAccountType;
        this.target = target;
        this.localData = localData;
        this.sortTime = sortTime;
        this.sessionTag = sessionTag;
        this.sessionExt = sessionExt;
        this.starTag = starTag;
        this.shuntedUserId = shuntedUserId;
        this.senderAccountType = senderAccountType;
        this.nonReadNumber = nonReadNumber;
        this.serviceType = serviceType;
    }

    /**
     * Does nothing for a null or empty map. For each known key that is present, it sets the field
     * only when the value has the exact boxed type. For example, "type" mapped to Integer 3 sets
     * type to 3, but Long 3L is skipped with no error. Keys such as sessionTag and sessionExt are
     * not handled, so they are never restored.
     */
    @Override
    public void restoreSenseableData(Map<String, Object> senseableData) {
        if (senseableData != null && !senseableData.isEmpty()) {
            Object value;
            if (senseableData.containsKey("createTime")) {
                value = senseableData.get("createTime");
                // Only a Long is accepted, so a time stored as an Integer (for example 5) leaves
                // createTime unchanged. The other long fields follow the same rule.
                if (value instanceof Long) {
                    setCreateTime((Long) value);
                }
            }

            if (senseableData.containsKey("modifyTime")) {
                value = senseableData.get("modifyTime");
                if (value instanceof Long) {
                    setModifyTime((Long) value);
                }
            }

            if (senseableData.containsKey("serverTime")) {
                value = senseableData.get("serverTime");
                if (value instanceof Long) {
                    setServerTime((Long) value);
                }
            }

            if (senseableData.containsKey("sortTime")) {
                value = senseableData.get("sortTime");
                if (value instanceof Long) {
                    setSortTime((Long) value);
                }
            }

            if (senseableData.containsKey("id")) {
                value = senseableData.get("id");
                if (value instanceof Long) {
                    // instanceof is false for null, so an entry present with a null value is
                    // skipped and never clears a field.
                    setId((Long) value);
                }
            }

            if (senseableData.containsKey("sessionId")) {
                value = senseableData.get("sessionId");
                if (value instanceof String) {
                    setSessionId((String) value);
                }
            }

            if (senseableData.containsKey("type")) {
                value = senseableData.get("type");
                if (value instanceof Integer) {
                    setType((Integer) value);
                }
            }

            if (senseableData.containsKey("status")) {
                value = senseableData.get("status");
                if (value instanceof Integer) {
                    setStatus((Integer) value);
                }
            }

            if (senseableData.containsKey("entityId")) {
                value = senseableData.get("entityId");
                if (value instanceof String) {
                    setEntityId((String) value);
                }
            }

            if (senseableData.containsKey("sessionData")) {
                value = senseableData.get("sessionData");
                if (value instanceof Map) {
                    // The cast is unchecked: any Map passes instanceof, and its value types are
                    // not checked here. A non-String value only fails later, when code reads it as
                    // a String.
                    setSessionData((Map<String, String>) value);
                }
            }

            if (senseableData.containsKey("mergeTag")) {
                value = senseableData.get("mergeTag");
                if (value instanceof String) {
                    setMergeTag((String) value);
                }
            }

            if (senseableData.containsKey("ext")) {
                value = senseableData.get("ext");
                if (value instanceof Map) {
                    setExt((Map<String, String>) value);
                }
            }

            if (senseableData.containsKey("target")) {
                value = senseableData.get("target");
                if (value instanceof Map) {
                    setTarget((Map<String, String>) value);
                }
            }

            if (senseableData.containsKey("localData")) {
                value = senseableData.get("localData");
                if (value instanceof Map) {
                    setLocalData((Map<String, String>) value);
                }
            }

            if (senseableData.containsKey("targetAccountId")) {
                value = senseableData.get("targetAccountId");
                if (value instanceof String) {
                    setTargetAccountId((String) value);
                }
            }

            if (senseableData.containsKey("targetAccountType")) {
                value = senseableData.get("targetAccountType");
                if (value instanceof Integer) {
                    // Only Integer is accepted, matching the int field.
                    setTargetAccountType((Integer) value);
                }
            }

            if (senseableData.containsKey("starTag")) {
                value = senseableData.get("starTag");
                if (value instanceof String) {
                    setStarTag((String) value);
                }
            }

            if (senseableData.containsKey("nonReadNumber")) {
                value = senseableData.get("nonReadNumber");
                if (value instanceof Long) {
                    // Needs a Long; an Integer unread count is ignored.
                    setNonReadNumber((Long) value);
                }
            }

            if (senseableData.containsKey("senderAccountType")) {
                value = senseableData.get("senderAccountType");
                if (value instanceof String) {
                    setSenderAccountType((String) value);
                }
            }

            if (senseableData.containsKey("shuntedUserId")) {
                value = senseableData.get("shuntedUserId");
                if (value instanceof String) {
                    setShuntedUserId((String) value);
                }
            }

            if (senseableData.containsKey("serviceType")) {
                value = senseableData.get("serviceType");
                if (value instanceof String) {
                    // This is the only way serviceType is restored, and it feeds isHandledByLISA.
                    setServiceType((String)value);
                }
            }
        }

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    @Override
    public String getMergeTag() {
        return mergeTag;
    }

    public void setMergeTag(String mergeTag) {
        this.mergeTag = mergeTag;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public String getTargetAccountId() {
        return targetAccountId;
    }

    public void setTargetAccountId(String targetAccountId) {
        this.targetAccountId = targetAccountId;
    }

    public int getTargetAccountType() {
        return targetAccountType;
    }

    public void setTargetAccountType(int targetAccountType) {
        this.targetAccountType = targetAccountType;
    }



    public Long getSortTime() {
        return sortTime;
    }

    public void setSortTime(Long sortTime) {
        this.sortTime = sortTime;
    }

    public String getStarTag() {
        return starTag;
    }

    public void setStarTag(String starTag) {
        this.starTag = starTag;
    }

    public Long getNonReadNumber() {
        return nonReadNumber;
    }

    public void setNonReadNumber(Long nonReadNumber) {
        this.nonReadNumber = nonReadNumber;
    }

    public String getSenderAccountType() {
        return senderAccountType;
    }

    public void setSenderAccountType(String senderAccountType) {
        this.senderAccountType = senderAccountType;
    }

    public String getShuntedUserId() {
        return shuntedUserId;
    }

    public void setShuntedUserId(String shuntedUserId) {
        this.shuntedUserId = shuntedUserId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    @Override
    public Map<String, String> getSessionData() {
        return sessionData;
    }

    public void setSessionData(Map<String, String> sessionData) {
        this.sessionData = sessionData;
    }

    public Map<String, String> getTarget() {
        return target;
    }

    public void setTarget(Map<String, String> target) {
        this.target = target;
    }

    public void setLocalData(Map<String, String> localData) {
        this.localData = localData;
    }

    public String getSessionTag() {
        return sessionTag;
    }

    public void setSessionTag(String sessionTag) {
        this.sessionTag = sessionTag;
    }

    public String getSessionExt() {
        return sessionExt;
    }

    public void setSessionExt(String sessionExt) {
        this.sessionExt = sessionExt;
    }

    /**
     * Returns true only when the "tags" entry parses to a JSON array that holds the exact string
     * "official". For example, "[\"vip\",\"official\"]" gives true, while a null map, a missing or
     * empty entry, or "[\"Official\"]" gives false. A parse error is printed and treated as no
     * tags.
     */
    public boolean isOfficial(){
        Map<String,String> sessionData = getSessionData();
        if(sessionData == null){
            return false;
        }
        // The map is typed String to String, so the JSONArray branch can match only a value that
        // reached the map through an unchecked cast, such as the one in restoreSenseableData.
        Object tagsObject = sessionData.get("tags");
        JSONArray tagsArray = null;
        if(tagsObject instanceof String){
            String tagsString = (String)tagsObject;
            if(!TextUtils.isEmpty(tagsString)){
                try {
                    tagsArray = JSON.parseArray(tagsString);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }else if(tagsObject instanceof JSONArray){
            tagsArray = (JSONArray)tagsObject;

        }

        // Reading elements can throw, so the loop is also guarded; any failure ends in the final
        // false.
        try {
            if(tagsArray == null || tagsArray.isEmpty()){
                return false;
            }

            for(int i=0;i<tagsArray.size();i++){
                // getString turns each element into text, and TextUtils.equals compares with case
                // and null safety, so a null element simply does not match.
                if(TextUtils.equals(tagsArray.getString(i),"official")){
                    return true;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }


        return false;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public SyncContext getSyncContext() {
        return syncContext;
    }

    public void setSyncContext(SyncContext syncContext) {
        this.syncContext = syncContext;
    }

    public String getSyncId() {
        return syncId;
    }

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }

    public String getFromTaskId() {
        return fromTaskId;
    }

    public void setFromTaskId(String fromTaskId) {
        this.fromTaskId = fromTaskId;
    }

    /**
     * TextUtils.equals handles null, so an unset serviceType returns false instead of throwing.
     */
    public boolean isHandledByLISA() {
        return TextUtils.equals(getServiceType(), "lisa");
    }

    @Override
    public Object getDoData() {
        return doData;
    }

    @Override
    public void setDoData(Object doData) {
        this.doData = doData;
    }

    @Override
    public Map<String, String> getExt() {
        return ext;
    }

    @Override
    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    @Override
    public Map<String, String> getLocalData() {
        return localData;
    }

    @Override
    public Node getEntityData() {
        // The model itself is the node entity; no separate object is made.
        return this;
    }

    @Override
    public int getNodeType() {
        // Fixed node type 1 for every session, separate from the type field.
        return 1;
    }

    /**
     * Turns null and "" into null, so the default empty sessionId gives a Code built with a null
     * id instead of "".
     */
    private String ensureModelToDoStr(String modelStr) {
        return TextUtils.isEmpty(modelStr)?null:modelStr;
    }

    @Override
    public Code getNodeCode() {
        return getSessionCode();
    }

    @Override
    public Code getParentCode() {
        return NodeConstant.IM_NODE_CODE;
    }

    /**
     * Cache for the node code; getSessionCode fills it and setSessionCode replaces it.
     */
    private Code sessionCode;

    public Code getSessionCode() {
        // The code is built once. setSessionId does not reset this cache, so changing the id after
        // the first call still returns the old Code unless setSessionCode is called.
        if(sessionCode == null){
            sessionCode = new Code(ensureModelToDoStr(getSessionId()));
        }
        return sessionCode;
    }

    public void setSessionCode(Code code){
        // Passing null also clears the cache, so the next getSessionCode rebuilds it from the
        // current sessionId.
        sessionCode = code;
        // a null code leaves sessionId unchanged
        if(code != null){
            sessionId = code.getId();
            // A null id from the Code is stored as "", keeping sessionId non-null like its
            // default.
            if(sessionId == null){
                sessionId = "";
            }
        }
    }

    @Override
    public long getSortKey() {
        // Auto-unboxing of sortTime; a null value throws NullPointerException here.
        return getSortTime();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class comparison, so a subclass instance never equals a SessionModel even with the
        // same sessionId.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SessionModel temp = (SessionModel) obj;
        // Only sessionId is compared. A null sessionId makes this false even against another model
        // whose sessionId is also null.
        return (sessionId != null && sessionId.equals(temp.sessionId));
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, so equal models hash alike, and a null id hashes to 0
        // like any other value that has hashCode 0.
        return sessionId != null ? sessionId.hashCode() : 0;
    }


    @Override
    public String toString() {
        // Leaves out target account, sort, star, unread, sender, shunt, service and the private
        // sync fields, so logs show only part of the state.
        return "SessionModel{" +
                "id=" + id +
                ", sessionId='" + sessionId + '\'' +
                ", type=" + type +
                ", status=" + status +
                ", entityId='" + entityId + '\'' +
                ", sessionData='" + sessionData + '\'' +
                ", mergeTag='" + mergeTag + '\'' +
                ", ext=" + ext +
                ", createTime=" + createTime +
                ", modifyTime=" + modifyTime +
                ", serverTime=" + serverTime +
                ", target=" + target +
                ", localData=" + localData +
                ", sessionTag=" + sessionTag +
                '}';
    }

    @Override
    public boolean isMessageNode() {
        // Always false for this class; isSessionNode returns true, so tree code can treat it as a
        // session rather than a message.
        return false;
    }

    @Override
    public boolean isSessionNode() {
        return true;
    }
}
