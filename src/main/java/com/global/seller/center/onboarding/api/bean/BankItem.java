/*
 * Serializable bank record holding a value, bank codes, a label, a branch count, a SWIFT string
 * and a branch flag.
 */
package com.global.seller.center.onboarding.api.bean;

import java.io.Serializable;

public class BankItem implements Serializable{
    public String value;
    //"bankCode": "BANKTRANSFER:1",
    public String bankCode;
    // "bankMdmId": "95"
    public String bankMdmId;

    public String label;

    public int branchCount;

    public String swift;

    public boolean isBranch;
}
