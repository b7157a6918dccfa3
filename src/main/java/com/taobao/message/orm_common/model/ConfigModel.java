/*
 * Holds one row of the config table as a mutable bean. ConfigModelDao fills it through the
 * nine-argument constructor when reading and reads it back through the getters when writing a row.
 */
package com.taobao.message.orm_common.model;

/**
 * A message configuration entry: its type, category, key and sub key, version, and content.
 */
public class ConfigModel {
    /**
     * Null before the first insert; ConfigModelDao then puts the SQLite row id here.
     */
    private Long id;
    private String configType;
    private String category;
    /**
     * The table puts no unique constraint on configType, category, key and subKey, so several rows
     * may share the same values.
     */
    private String key;
    private String subKey;
    /**
     * Stored as INTEGER NOT NULL; a version that was never set is written as 0.
     */
    private int version;
    private String content;
    private long createTime;
    private long modifyTime;

    public ConfigModel() {
    }

    /**
     * The parameters follow the table's column order, _id through MODIFY_TIME, which matches what
     * readEntity passes.
     */
    public ConfigModel(Long id, String configType, String category, String key, String subKey, int version, String content, long createTime, long modifyTime) {
        this.id = id;
        this.configType = configType;
        this.category = category;
        this.key = key;
        this.subKey = subKey;
        this.version = version;
        this.content = content;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSubKey() {
        return subKey;
    }

    public void setSubKey(String subKey) {
        this.subKey = subKey;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
}
