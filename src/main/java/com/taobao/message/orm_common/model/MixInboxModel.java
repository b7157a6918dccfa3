/*
 * Holds one mixinbox row: a nullable database id, a key, a data string and three long timestamps,
 * filled either through the all-arguments constructor or through the setters.
 */
package com.taobao.message.orm_common.model;

public class MixInboxModel {
    private Long id;
    /**
     * key starts non-null, so bindValues can bind it to the NOT NULL KEY column even when setKey
     * is never called.
     */
    private String key = "";
    private String data;
    private long createTime;
    private long modifyTime;
    private long serverTime;

    public MixInboxModel() {//公开一个没有参数的构造方法

    }

    /**
     * MixInboxModelDao.readEntity builds instances through this constructor; it replaces the
     * default key with whatever value is passed.
     */
    public MixInboxModel(Long id, String key, String data, long createTime, long modifyTime, long serverTime) {
        this.id = id;
        this.key = key;
        this.data = data;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.serverTime = serverTime;
    }
    
    public long getCreateTime() {
        return createTime;
    }
    public String getData() {
        return data;
    }
    public Long getId() {
        return id;
    }
    public String getKey() {
        return key;
    }
    public long getModifyTime() {
        return modifyTime;
    }
    public long getServerTime() {
        return serverTime;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public void setData(String data) {
        this.data = data;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }
    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
