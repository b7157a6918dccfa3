/*
 * Serializable row object that steelorm annotations map onto the DASHBOARD table. Each column has
 * one plain getter and one setter, with no checks or conversion.
 */
package com.global.seller.center.home.widgets.dashboard;

import com.taobao.steelorm.dao.annotation.Column;
import com.taobao.steelorm.dao.annotation.Table;

import java.io.Serializable;

@Table(DashboardDBEntity.TABLE_NAME)
public class DashboardDBEntity implements Serializable {

    /**
     * A fixed serial version keeps stored serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1784466674038316649L;

    public static final String TABLE_NAME = "DASHBOARD";

    /**
     * These names differ in letter case from the annotated column names, such as NOINIT against
     * noInit and YESTERDAY_DATE against yesterday_date.
     */
    public interface Columns {
        String _ID = "_ID";
        String KEY_ID = "KEY_ID";
        String CURRENCY = "CURRENCY";
        String NOINIT = "NOINIT";
        String URL = "URL";
        String VALUESARRAY = "VALUESARRAY";
        String YESTERDAY = "YESTERDAY";
        String YESTERDAY_DATE = "YESTERDAY_DATE";
    }

    /**
     * Primary key declared with unique set to false; being a boxed Integer, an unset id stays null
     * rather than 0.
     */
    @Column(value = "_id", primaryKey = true, unique = false)
    private Integer id;

    @Column(value = "key_id", primaryKey = false, unique = false)
    private String keyId;

    @Column(value = "currency", primaryKey = false, unique = false)
    private String currency;

    /**
     * Boxed as well, so an unset value stays null and is distinct from 0.
     */
    @Column(value = "noInit", primaryKey = false, unique = false)
    private Integer noinit;

    @Column(value = "url", primaryKey = false, unique = false)
    private String url;

    /**
     * Holds all of the values as one string in a single column.
     */
    @Column(value = "valuesarray", primaryKey = false, unique = false)
    private String valuesarray;

    @Column(value = "yesterday", primaryKey = false, unique = false)
    private String yesterday;

    @Column(value = "yesterday_date", primaryKey = false, unique = false)
    private String yesterdayDate;

    public String getCurrency() {
        return currency;
    }

    public Integer getId() {
        return id;
    }

    public String getKeyId() {
        return keyId;
    }

    public Integer getNoinit() {
        return noinit;
    }

    public String getUrl() {
        return url;
    }

    public String getValuesarray() {
        return valuesarray;
    }

    public String getYesterday() {
        return yesterday;
    }

    public String getYesterdayDate() {
        return yesterdayDate;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setNoinit(Integer noinit) {
        this.noinit = noinit;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValuesarray(String valuesarray) {
        this.valuesarray = valuesarray;
    }

    public void setYesterday(String yesterday) {
        this.yesterday = yesterday;
    }

    public void setYesterdayDate(String yesterdayDate) {
        this.yesterdayDate = yesterdayDate;
    }
}
