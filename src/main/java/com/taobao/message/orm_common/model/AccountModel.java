/*
 * Holds one row of the account table as a mutable bean. AccountModelDao builds it through the
 * six-argument constructor when reading, and reads it back through the getters when binding an
 * insert or update.
 */
package com.taobao.message.orm_common.model;

/**
 * A stored account profile: its type, id and profile data.
 */
public class AccountModel {
    /**
     * Null until the row is inserted; AccountModelDao then stores the SQLite row id here, and its
     * hasKey reports false while this is null.
     */
    private Long id;
    private int accountType;
    private String accountId;
    private String data;
    /**
     * Primitive, so it defaults to 0 and maps to a NOT NULL column.
     */
    private long createTime;
    private long modifyTime;

    public AccountModel() {
    }

    /**
     * The arguments follow the table's column order, _id through MODIFY_TIME, which is the order
     * readEntity passes them in.
     */
    public AccountModel(Long id, int accountType, String accountId, String data, long createTime, long modifyTime) {
        this.id = id;
        this.accountType = accountType;
        this.accountId = accountId;
        this.data = data;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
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
