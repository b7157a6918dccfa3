/*
 * Maps one row of the PLUGIN_PACKAGE table to a serializable bean through steelorm's @Table and
 * @Column annotations, which tie each private field to a column name. The nested Columns interface
 * holds those same names as string constants. Fields come in groups: a full package and an
 * incremental package, each with a download URL, MD5 and size; base values for the incremental
 * package; and version, type, status and user-list values. Each field has a plain getter and
 * setter with no checks, so every value may be null.
 */
package com.global.seller.center.foundation.plugin.offline;

import com.taobao.steelorm.dao.annotation.Column;
import com.taobao.steelorm.dao.annotation.Table;

import java.io.Serializable;

/**
 * @des 插件对象实体类
 */
@Table(PluginPackageEntity.TABLE_NAME)
public class PluginPackageEntity implements Serializable {

    /**
     * Fixed so that serialized instances stay readable across builds while the fields stay
     * compatible; changing it makes earlier serialized forms fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3349877208405949676L;

    // 该类对应的表名
    public static final String TABLE_NAME = "PLUGIN_PACKAGE";

    /* 表的各个字段名 */
    public interface Columns {
        /**
         * This constant is uppercase, while the id field below is mapped to the literal "_id"
         * instead of to this constant.
         */
        String _ID = "_ID";
        String INCR_BASE_VERSION = "INCR_BASE_VERSION";
        String INCR_BASE_CVERSION = "INCR_BASE_CVERSION";
        String INCR_BASE_ID = "INCR_BASE_ID";
        String FULL_PACKAGE_DOWNLOAD_URL = "FULL_PACKAGE_DOWNLOAD_URL";
        String FULL_PACKAGE_DOWNLOAD_MD5 = "FULL_PACKAGE_DOWNLOAD_MD5";
        String FULL_PACKAGE_DOWNLOAD_SIZE = "FULL_PACKAGE_DOWNLOAD_SIZE";
        String INCR_PACKAGE_DOWNLOAD_URL = "INCR_PACKAGE_DOWNLOAD_URL";
        String INCR_PACKAGE_DOWNLOAD_MD5 = "INCR_PACKAGE_DOWNLOAD_MD5";
        String INCR_PACKAGE_DOWNLOAD_SIZE = "INCR_PACKAGE_DOWNLOAD_SIZE";
        String PLUGIN_ID = "PLUGIN_ID";
        String PLATFORM = "PLATFORM";
        String VERSION = "VERSION";
        String CVERSION = "CVERSION";
        String MIN_VERSION = "MIN_VERSION";
        String TYPE = "TYPE";
        String STATUS = "STATUS";
        String RADIO = "RADIO";
        String WHITE_USERS = "WHITE_USERS";
        String TEST_USERS = "TEST_USERS";
        String JUMP_LINK = "JUMP_LINK";
        String PACKAGE_TYPE = "PACKAGE_TYPE";
        String EXT_INFO = "EXT_INFO";
    }

    /**
     * Primary key of the entity, mapped by a literal column name rather than through Columns; as a
     * boxed Integer it is null on a newly constructed instance until set.
     */
    @Column(
            value = "_id",
            primaryKey = true
    )
    private Integer id;

    /**
     * Kept as text, like the other version columns; the entity does no parsing or ordering of
     * version values.
     */
    @Column(
            value = Columns.INCR_BASE_VERSION,
            primaryKey = false
    )
    private String incrBaseVersion;


    @Column(
            value = Columns.INCR_BASE_CVERSION,
            primaryKey = false
    )
    private String incrBaseCversion;


    /**
     * Boxed Long, so a missing value reads back as null rather than 0.
     */
    @Column(
            value = Columns.INCR_BASE_ID,
            primaryKey = false
    )
    private Long incrBaseId;

    /**
     * The full-package URL, MD5 and size are separate columns, and the entity does not check that
     * they agree with each other.
     */
    @Column(
            value = Columns.FULL_PACKAGE_DOWNLOAD_URL,
            primaryKey = false
    )
    private String fullPackageDownloadUrl;

    @Column(
            value = Columns.FULL_PACKAGE_DOWNLOAD_MD5,
            primaryKey = false
    )
    private String fullPackageDownloadMd5;

    /**
     * Size as a nullable Long; callers that unbox it must handle null.
     */
    @Column(
            value = Columns.FULL_PACKAGE_DOWNLOAD_SIZE,
            primaryKey = false
    )
    private Long fullPackageDownloadSize;

    /**
     * The incremental package keeps its own URL, MD5 and size, separate from the full-package
     * columns above.
     */
    @Column(
            value = Columns.INCR_PACKAGE_DOWNLOAD_URL,
            primaryKey = false
    )
    private String incrPackageDownloadUrl;

    @Column(
            value = Columns.INCR_PACKAGE_DOWNLOAD_MD5,
            primaryKey = false
    )
    private String incrPackageDownloadMd5;

    @Column(
            value = Columns.INCR_PACKAGE_DOWNLOAD_SIZE,
            primaryKey = false
    )
    private Long incrPackageDownloadSize;

    @Column(
            value = Columns.PLUGIN_ID,
            primaryKey = false
    )
    private String pluginId;

    @Column(
            value = Columns.PLATFORM,
            primaryKey = false
    )
    private String platform;

    @Column(
            value = Columns.VERSION,
            primaryKey = false
    )
    private String version;

    @Column(
            value = Columns.CVERSION,
            primaryKey = false
    )
    private String cversion;

    @Column(
            value = Columns.MIN_VERSION,
            primaryKey = false
    )
    private String minVersion;

    /**
     * Stored as a raw Integer; the entity attaches no meaning or range to type, status, radio or
     * packageType.
     */
    @Column(
            value = Columns.TYPE,
            primaryKey = false
    )
    private Integer type;

    @Column(
            value = Columns.STATUS,
            primaryKey = false
    )
    private Integer status;


    @Column(
            value = Columns.RADIO,
            primaryKey = false
    )
    private Integer radio;


    /**
     * Held as one string column; this class does not split it into separate users, and the same
     * holds for testUsers.
     */
    @Column(
            value = Columns.WHITE_USERS,
            primaryKey = false
    )
    private String whiteUsers;


    @Column(
            value = Columns.TEST_USERS,
            primaryKey = false
    )
    private String testUsers;


    @Column(
            value = Columns.JUMP_LINK,
            primaryKey = false
    )
    private String jumpLink;


    @Column(
            value = Columns.PACKAGE_TYPE,
            primaryKey = false
    )
    private Integer packageType;

    /**
     * Free-form text column; its format is not parsed or checked here.
     */
    @Column(
            value = Columns.EXT_INFO,
            primaryKey = false
    )
    private String extInfo;

    /**
     * Accessors below are plain field reads and writes with no validation, so null, empty or
     * out-of-range values pass through unchanged.
     */
    public String getIncrBaseVersion() {
        return incrBaseVersion;
    }

    public void setIncrBaseVersion(String incrBaseVersion) {
        this.incrBaseVersion = incrBaseVersion;
    }

    public Long getIncrBaseId() {
        return incrBaseId;
    }

    public void setIncrBaseId(Long incrBaseId) {
        this.incrBaseId = incrBaseId;
    }

    public String getFullPackageDownloadUrl() {
        return fullPackageDownloadUrl;
    }

    public void setFullPackageDownloadUrl(String fullPackageDownloadUrl) {
        this.fullPackageDownloadUrl = fullPackageDownloadUrl;
    }

    public String getFullPackageDownloadMd5() {
        return fullPackageDownloadMd5;
    }

    public void setFullPackageDownloadMd5(String fullPackageDownloadMd5) {
        this.fullPackageDownloadMd5 = fullPackageDownloadMd5;
    }

    public Long getFullPackageDownloadSize() {
        return fullPackageDownloadSize;
    }

    public void setFullPackageDownloadSize(Long fullPackageDownloadSize) {
        this.fullPackageDownloadSize = fullPackageDownloadSize;
    }

    public String getIncrPackageDownloadUrl() {
        return incrPackageDownloadUrl;
    }

    public void setIncrPackageDownloadUrl(String incrPackageDownloadUrl) {
        this.incrPackageDownloadUrl = incrPackageDownloadUrl;
    }

    public String getIncrPackageDownloadMd5() {
        return incrPackageDownloadMd5;
    }

    public void setIncrPackageDownloadMd5(String incrPackageDownloadMd5) {
        this.incrPackageDownloadMd5 = incrPackageDownloadMd5;
    }

    public Long getIncrPackageDownloadSize() {
        return incrPackageDownloadSize;
    }

    public void setIncrPackageDownloadSize(Long incrPackageDownloadSize) {
        this.incrPackageDownloadSize = incrPackageDownloadSize;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCversion() {
        return cversion;
    }

    public void setCversion(String cversion) {
        this.cversion = cversion;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getRadio() {
        return radio;
    }

    public void setRadio(Integer radio) {
        this.radio = radio;
    }

    public String getWhiteUsers() {
        return whiteUsers;
    }

    public void setWhiteUsers(String whiteUsers) {
        this.whiteUsers = whiteUsers;
    }

    public String getTestUsers() {
        return testUsers;
    }

    public void setTestUsers(String testUsers) {
        this.testUsers = testUsers;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public Integer getPackageType() {
        return packageType;
    }

    public void setPackageType(Integer packageType) {
        this.packageType = packageType;
    }

    public String getIncrBaseCversion() {
        return incrBaseCversion;
    }

    public void setIncrBaseCversion(String incrBaseCversion) {
        this.incrBaseCversion = incrBaseCversion;
    }

    /**
     * setId can overwrite the primary key on any instance; nothing here guards it.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }
}
