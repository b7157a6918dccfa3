/*
 * Serializable card record whose issuer, brand, masked number, token and owner are public fields.
 */
package com.global.seller.center.business.wallet.entry.bean;

import java.io.Serializable;

public class BankItem implements Serializable {
    public String cardIssuer;
    public String cardBrand;
    public String maskedCardNo;
    public String cardToken;
    public String cardOwner;
}
