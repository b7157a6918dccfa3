/*
 * Serializable bank entry with a display alias and either a single value or a list of options,
 * plus a disabled flag and bank items. Each constructor fills only alias with value or alias with
 * options and leaves the rest null or false.
 */
package com.global.seller.center.onboarding.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Bank Branch Bean.
 */

public class BankBranch implements Serializable{

    public String bankName;

    public String aliasName;

    public String value;

    public boolean disabled;

    public List<BankItem> bankItemList;

    public List<UIEntity.Option> options;

    public BankBranch() {
    }

    public BankBranch(String aliasName, String value) {
        this.aliasName = aliasName;
        this.value = value;
    }

    public BankBranch(String aliasName, List<UIEntity.Option> options) {
        this.aliasName = aliasName;
        this.options = options;
    }
}
