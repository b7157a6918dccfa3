/*
 * Plugin record mapped to the PLUGIN table through the steelorm annotations, with each field bound
 * to a column name; it is Serializable and exposes plain getters and setters. In this package it
 * is created as its PluginLazada subclass by OfflinePackageManager.parsePluginEntity. There,
 * appkey and pluginId both hold business_group, and sortIndex, devType and tags come from the
 * server item.
 */
package com.global.seller.center.foundation.plugin.offline;

import com.taobao.steelorm.dao.annotation.Column;
import com.taobao.steelorm.dao.annotation.Table;

import java.io.Serializable;

/**
 * 插件信息
 */
@Table(PluginEntity.TABLE_NAME)
public class PluginEntity implements Serializable {
    public static final String TABLE_NAME = "PLUGIN";

    private static final long serialVersionUID = 4374251875411333074L;

    public interface Columns {
        String _ID = "_ID";
        String PLUGIN_ID = "PLUGIN_ID";
        String APPKEY = "APPKEY";
        String NAME = "NAME";
        String ICONURL = "ICONURL";
        String DEVTYPE = "DEVTYPE";
        String TAGS = "TAGS";
        String STATUS = "STATUS";
        String CALLBACKURL = "CALLBACKURL";
        String SORTINDEX = "SORTINDEX";
        String ARTICLECODE = "ARTICLECODE";
    }

    // 数据库主键ID
    @Column(primaryKey = true, unique = false, value = "_id")
    private Integer id;

    /**
     * parsePluginEntity sets pluginId equal to appkey.
     */
    @Column(primaryKey = false, unique = false, value = "plugin_id")
    private String pluginId;

    // 插件标识
    @Column(primaryKey = false, unique = false, value = "appkey")
    private String appkey;

    // 插件名称
    @Column(primaryKey = false, unique = false, value = "name")
    private String name;


    // 插件logo地址
    @Column(primaryKey = false, unique = false, value = "iconUrl")
    private String iconurl;

    // 插件类型
    @Column(primaryKey = false, unique = false, value = "devType")
    private Long devtype;

    // 标签列表
    @Column(primaryKey = false, unique = false, value = "tags")
    private String tags;

    // 状态
    @Column(primaryKey = false, unique = false, value = "status")
    private String status;

    // 统一触发地址
    @Column(primaryKey = false, unique = false, value = "callbackUrl")
    private String callbackurl;

    // 排序
    @Column(primaryKey = false, unique = false, value = "sortIndex")
    private Long sortindex;

    // 对应文章code
    @Column(primaryKey = false, unique = false, value = "articleCode")
    private String articlecode;


    public String getAppkey() {
        return appkey;
    }

    public String getArticlecode() {
        return articlecode;
    }

    public String getCallbackurl() {
        return callbackurl;
    }

    public Long getDevtype() {
        return devtype;
    }

    public String getIconurl() {
        return iconurl;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPluginId() {
        return pluginId;
    }

    /**
     * Boxed value that may be null; PluginLazada.compareTo unboxes it.
     */
    public Long getSortindex() {
        return sortindex;
    }

    public String getStatus() {
        return status;
    }

    public String getTags() {
        return tags;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setArticlecode(String articlecode) {
        this.articlecode = articlecode;
    }

    public void setCallbackurl(String callbackurl) {
        this.callbackurl = callbackurl;
    }

    public void setDevtype(Long devtype) {
        this.devtype = devtype;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    /**
     * Null when the server item had no usable sortIndex; PluginLazada.compareTo then treats this
     * plugin as equal to any other.
     */
    public void setSortindex(Long sortindex) {
        this.sortindex = sortindex;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Holds a single ';'-joined string, as built in parsePluginEntity.
     */
    public void setTags(String tags) {
        this.tags = tags;
    }


}
