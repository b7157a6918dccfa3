/*
 * Holds one row of the folder table: a database id, a folder identifier, a view type, two string
 * maps and three timestamps. FolderModelDao fills it from cursors through the all-argument
 * constructor or the setters, and reads it back through the getters when it binds inserts and
 * updates. restoreSenseableData copies name-keyed values from a map onto the same fields.
 */
package com.taobao.message.orm_common.model;

import java.util.Map;

public class FolderModel extends ChangeSenseableModel implements Cloneable  {

	/**
	 * Null until the row is inserted; FolderModelDao.updateKeyAfterInsert then stores the
	 * generated row id here, and hasKey treats null as not yet persisted.
	 */
	private Long id;

	/**
	 * Starts non-null because the DAO binds it into a NOT NULL column without a null check; the
	 * constructor and the setter still accept null.
	 */
	private String folderId = "";

	private int viewType;

	/**
	 * Either map may be null; the DAO then binds its column as NULL and reads NULL back as null.
	 */
	private Map<String, String> viewData;

	private Map<String, String> localData;

	private long createTime;

	private long modifyTime;

	private long serverTime;


    public FolderModel(Long id, String folderId, int viewType, Map<String, String> viewData, Map<String, String> localData, long createTime, long modifyTime, long serverTime) {
        this.id = id;
        this.folderId = folderId;
        this.viewType = viewType;
        this.viewData = viewData;
        this.localData = localData;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.serverTime = serverTime;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getFolderId() {
        return this.folderId;
    }

    public Long getId() {
        return this.id;
    }

    public Map<String, String> getLocalData() {
        return this.localData;
    }

    public long getModifyTime() {
        return this.modifyTime;
    }

    public long getServerTime() {
        return this.serverTime;
    }

    public Map<String, String> getViewData() {
        return this.viewData;
    }

    public int getViewType() {
        return this.viewType;
    }

    /**
     * A key is applied only if it is present and its value has the exact boxed type expected; any
     * other value is skipped silently and the field keeps its value. For example, {"createTime":
     * 5L, "viewType": 2L} sets createTime to 5 but ignores viewType, which needs an Integer. A
     * null or empty map, or a null value under a key, changes nothing.
     */
    @Override
    public void restoreSenseableData(Map<String, Object> map) {
        if (map == null || map.isEmpty() ) {
            return;
        }
        if (map.containsKey("createTime")) {
            Object obj = map.get("createTime");
            if (obj instanceof Long) {
                setCreateTime((Long) obj);
            }
        }
        if (map.containsKey("modifyTime")) {
            Object obj = map.get("modifyTime");
            if (obj instanceof Long) {
                setModifyTime((Long) obj);
            }
        }
        if (map.containsKey("serverTime")) {
            Object obj = map.get("serverTime");
            if (obj instanceof Long) {
                setServerTime((Long) obj);
            }
        }
        if (map.containsKey("id")) {
            Object obj = map.get("id");
            if (obj instanceof Long) {
                setId((Long) obj);
            }
        }
        if (map.containsKey("folderId")) {
            Object obj = map.get("folderId");
            if (obj instanceof String) {
                setFolderId((String) obj);
            }
        }
        if (map.containsKey("viewType")) {
            Object obj = map.get("viewType");
            if (obj instanceof Integer) {
                setViewType((Integer) obj);
            }
        }
        if (map.containsKey("viewData")) {
            Object obj = map.get("viewData");
            // Only the Map type is checked here, because the cast cannot verify that the keys and
            // values are Strings.
            if (obj instanceof Map) {
                setViewData((Map<String, String>) obj);
            }
        }
        if (map.containsKey("localData")) {
            Object obj = map.get("localData");
            if (obj instanceof Map) {
                setLocalData((Map<String, String>) obj);
            }
        }
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocalData(Map<String, String> localData) {
        this.localData = localData;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setViewData(Map<String, String> viewData) {
        this.viewData = viewData;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public FolderModel() {
    }



}
