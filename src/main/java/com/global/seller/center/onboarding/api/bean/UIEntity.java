package com.global.seller.center.onboarding.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * UI Entity.
 */
public class UIEntity implements Serializable {

    /**
     * Seller type codes: "1" individual, "0" corporate. The fragment's click handlers and
     * applySellerType use the same strings.
     */
    public static final String SELLER_TYPE_INDIV = "1";
    public static final String SELLER_TYPE_CORP = "0";

    /**
     * Only these three statuses show the status banner. Any other value hides it.
     */
    public static final String TASK_STATUS_PENDING = "pending";
    public static final String TASK_STATUS_REJECTED = "rejected";

    public static final String TASK_STATUS_APPROVED = "approved";

    /**
     * static Option.
     */
    public static class Option implements Serializable {

        public boolean isSelect;
        // text label show.
        public String label;
        // id
        public String value;

        public boolean isEnd;

        // example list.
        public List<String> exampleList;

        // text shown as a link after the value, and what tapping it does.
        public String spannableValue;
        public transient android.view.View.OnClickListener spannableListener;

        public Option() {
        }

        /**
         * Maps the bank name to label and the bank value to value; isEnd stays false.
         */
        public Option(String bankName, String bankValue) {
            label = bankName;
            value = bankValue;
        }

        public Option(String label, String value, boolean isEnd) {
            this.label = label;
            this.value = value;
            this.isEnd = isEnd;
        }
    }


    //refresh recommend api
    public String refreshMtopApi;
    public String refreshMtopExtParam;
    /**
     * UI type.
     */
    public String uiType;

    /**
     * TextView content. For example:Full name.
     */
    public String content;

    /**
     * the description should be shown when selected.
     */
    public String description;

    /**
     * the description2  should be shown when selected.
     */
    public String descHtml;

    /**
     * Input field name. For example:cnic_fullName.
     */
    public String name;

    public String aliasName;

    /**
     * tips for input field. For example: Enter full name as in ID Card.
     */
    public String tips;

    /**
     * hint for bank name.
     */
    public String bankName;

    /**
     * a id flag.
     */
    public String value;

    /**
     * A String describing the regular expression used to validate
     */
    public String regular;

    /**
     * If the regex fails this will be returned as error message.
     */
    public String regularMsg;


    /**
     * value iterator, for Address control need region and regionId.
     */
    public String value2;


    public String showValue;

    public String showValue2;
    /**
     * Value will display.
     */
    public String result;

    // is visible for UI control .
    public boolean visible = true;

    // is default show example list box.
    public boolean bankBranchShow = false;

    /**
     * is required field.
     */
    public boolean require;

    /**
     * selected spinner options.
     */
    public List<Option> options;

    /**
     * Option value for Target name.
     */
    public String targetName;

    /**
     * need validate when click save.
     * <p>
     * For bank SWIFT code need subBranch.
     */
    public boolean needValidate;

    public boolean disabled;

    /**
     * input type: number,
     */
    public String inputType;

    /**
     * For radio button. used xml radioButton checked to initial.
     */
    public boolean selected;

    public List<String> exampleList;

    /**
     * example List for Bank Name.
     */
    public List<String> exampleList2;

    /**
     * Bank Item List.
     */
    public List<BankItem> bankItemList;

    /**
     * for bank sub branch.
     */
    public int groupId;


    /**
     * Fields not set by a constructor keep their defaults: visible true; require, selected and
     * needValidate false; references null.
     */
    public UIEntity() {
    }

    public UIEntity(String name, String content, String uiType, boolean selected) {
        this.name = name;
        this.content = content;
        this.uiType = uiType;
        this.selected = selected;
    }

    public UIEntity(String name, String content, String uiType, List<Option> options, boolean require) {
        this.name = name;
        this.content = content;
        this.uiType = uiType;
        this.options = options;
        this.require = require;
    }

    /**
     * Same as the constructor above, but also records targetName.
     */
    public UIEntity(String name, String content, String uiType, List<Option> options, String targetName, boolean require) {
        this.name = name;
        this.content = content;
        this.uiType = uiType;
        this.options = options;
        this.targetName = targetName;
        this.require = require;
    }

}
