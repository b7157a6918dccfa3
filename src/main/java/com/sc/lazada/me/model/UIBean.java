/*
 * Serializable description of one profile form field. It holds the field's identity, grouping,
 * value, flags, validation rules, choice options, OTP options and the type-specific properties in
 * Props. Ext and Option are nested value types; Option's isSelect is the selection state that
 * OptionListAdapter toggles.
 */
package com.sc.lazada.me.model;

import java.io.Serializable;
import java.util.List;

public class UIBean implements Serializable {

    public String fieldId;
    public String fieldName;
    public String fieldLabel;
    public String groupId;
    public String groupName;
    public String type;
    /**
     * Flags such as this one are Strings, so checks compare text instead of testing a boolean.
     */
    public String isMandatory;
    public List<ValidateRule> validateRuleList;
    public String options;
    public String isEditable;
    public String needsQC;
    public String fieldValue;
    public String sellerType;
    public Props props;
    public String isEnabled;
    public String isEditableBySeller;
    public String refreshMtopExtParam;
    public String isReadOnly;
    public List<Option> alternativeList;
    public List<OtpType> otpTypeList;
    public String isCustom;
    public String result;
    /** Whether the field is shown; a rule on another field's value can hide it. */
    public boolean isVisible = true;
    public Ext ext;

    /** More about the field: where its help page is. */
    public static class Ext implements Serializable {
        public String helpUrl;
    }

    /**
     * Every value is a String, including maxSize and limit, so numeric use needs parsing.
     */
    public static class Props implements Serializable {
        public String uploadType;
        public String accept;
        public String maxSize;

        public String qcTipsType;
        public String needOtp;
        public String qcContent;
        public String qcLink;

        public String underVerification;

        public String originalName;
        public String imgURL;
        public String fileURL;

        public String nationCode;

        public String valueType;
        public String limit;
        public String refreshMtopApi;


        public String newValueNeedOtp;
    }


    public static class Option implements Serializable{

        public String text;
        public String value;
        /**
         * Starts false; after a tap in OptionListAdapter exactly one option in its list is true.
         */
        public boolean isSelect;

        /**
         * Leaves text and value null and isSelect false.
         */
        public Option(){

        }
        public Option(String text,String value) {
            this.text = text;
            this.value = value;

        }

    }
}
