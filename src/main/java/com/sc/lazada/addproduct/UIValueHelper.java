/*
 * Maps a property's uiType string to one of four value kinds (0 text, 1 single select, 2 multi
 * select, 3 switch) and turns the property's raw string value into the matching Java form: the
 * string itself, a JSON object, a JSON array or a Boolean. getValueType asks the getters in
 * typeGetters in order and takes the first answer that is not -1, and parseTypedValue switches on
 * that kind; getMemberValue and getTypedMemberValue chain the two steps. hasValue separately
 * decides whether a property counts as filled, handing a few uiTypes to checker classes.
 */
package com.sc.lazada.addproduct;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.log.LogHelper;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;

import app.addproduct.validation.PropertyOptionChecker;
import app.addproduct.validation.TrueValueChecker;
import app.addproduct.validation.YesOptionChecker;

import java.util.Arrays;
import java.util.List;

public class UIValueHelper {

        /**
         * Membership in these four lists decides the kind; a uiType found in none of them, other
         * than "combobox", makes getValueType return -1.
         */
        public static final List<String> switchUiTypes = Arrays.asList("Switch");

        public static final List<String> inputUiTypes = Arrays.asList(
                "input",
                "translateInput",
                "NumberPicker",
                "PackageWeight",
                "RadioGroup"

                );
        public static final List<String> selectUiTypes = Arrays.asList("select",
                "searchSelect",
                "PackageVolume",

                "propCascade",
                "preOrder",
                "ShippingFee");


        public static final List<String> checkboxUiTypes = Arrays.asList(
                "CheckboxGroup" ,
                "customSaleProp",
                "SizeSaleProp",
                "checkbox",
                "upload",
                "qualification");

        /**
         * The getters hand out the shared constants; Arrays.asList lists are fixed-size, so add or
         * remove on them throws.
         */
        public static List getInputUiTypes() {
                return inputUiTypes;
        }

        public static List getSelectUiTypes() {
                return selectUiTypes;
        }

        public static List getCheckboxUiTypes() {
                return checkboxUiTypes;
        }

        public static List getSwitchUiTypes() {
                return switchUiTypes;
        }


        // 0：文本框，  1：单选框，  2：多选框(checkbox)， 3：switch
        public static int getValueType(PropertyMember member){
                // Getters are tried in array order and the first match wins; for example uiType
                // "combobox" with multiple true gets -1 from the text and single-select getters
                // and 2 from the multi-select getter.
                for (ITypeGetter getter : typeGetters) {
                        int type = getter.getType(member);
                        if(type != -1){
                                return type;
                        }
                }
                // No getter matched; parseTypedValue treats -1 through its default branch and
                // returns null.
                return -1;
        }

        /**
         * Each implementation returns its own kind for the uiTypes it recognises and -1 meaning
         * "not mine", which lets getValueType fall through to the next getter.
         */
        public interface ITypeGetter{
                int getType(@NonNull PropertyMember target);
                class TextTypeGetter implements ITypeGetter{

                        @Override
                        public int getType(PropertyMember target) {
                                if( getInputUiTypes().contains(target.uiType)) {
                                        return 0;
                                }
                                return -1;
                        }
                }
                class SingleSelectTypeGetter implements ITypeGetter{

                        @Override
                        public int getType(PropertyMember target) {
                                // "combobox" is in no list; its multiple flag alone splits it
                                // between kind 1 here and kind 2 in the multi-select getter.
                                if( getSelectUiTypes().contains(target.uiType) ||
                                        ("combobox".equals(target.uiType) && !target.multiple) ) {
                                        return 1;
                                }
                                return -1;
                        }
                }
                class MultiSelectTypeGetter implements ITypeGetter{
                        @Override
                        public int getType(PropertyMember target) {
                                if( getCheckboxUiTypes().contains(target.uiType) ||
                                        ("combobox".equals(target.uiType) && target.multiple) ) {
                                        return 2;
                                }
                                return -1;
                        }
                }
                class SwitchTypeGetter implements ITypeGetter{
                        @Override
                        public int getType(PropertyMember target) {
                                if( getSwitchUiTypes().contains(target.uiType) ) {
                                        return 3;
                                }
                                return -1;
                        }
                }
        }

        /**
         * The four uiType lists share no entry, so this order only decides the result if a uiType
         * is later added to more than one list.
         */
        public static final ITypeGetter[] typeGetters = new ITypeGetter[]{
            new ITypeGetter.TextTypeGetter(), new ITypeGetter.SingleSelectTypeGetter(), new ITypeGetter.MultiSelectTypeGetter(),
            new ITypeGetter.SwitchTypeGetter()
        };


    /**
     * 0:文本(字符串)，1:单选(object形式)，2:复选框(array形式)，3:switch（boolean）
     *
     * @param businessType The type of value.
     * @param value The value string.
     * @return The value in its proper format.
     */
    public static Object parseValue(int businessType, String value){
        return parseTypedValue(businessType, value, false);
    }

    /**
     * With typed true, kinds 1 and 2 are bound to PropertyOptions; otherwise they come back as
     * generic fastjson objects and arrays. A null value returns null before any parsing.
     */
    public static Object parseTypedValue(int businessType, String value, boolean typed){
        if(value == null){
            return null;
        }
        Object obj = null;
        try{
            switch (businessType){
                case 0:
                    obj = value;
                    break;
                case 1:
                    if(typed){
                        obj = JSON.parseObject(value, PropertyOptions.class);
                    }else{
                        obj = JSON.parseObject(value);
                    }
                    break;
                case 2:
                    if(typed){
                        obj = JSON.parseArray(value, PropertyOptions.class);
                    }else{
                        obj = JSON.parseArray(value);
                    }
                    break;
                case 3:
                    // Kind 3 expects JSON boolean text, so "true" yields Boolean.TRUE.
                    Boolean bool = JSON.parseObject(value, Boolean.class);
                    obj = bool;
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            // A parse failure is only logged; obj is still null, so callers get null exactly as
            // for a missing value.
            LogHelper.info("UIValueHelper", "getValue error, type:" + businessType + ", value:" + value);
        }

        return obj;
    }

    /**
     * @return The member value in proper format. Returns null if no value is got, or an exception
     * happened.
     */
    public static Object getMemberValue(PropertyMember member){
        return getTypedMemberValue(member, false);
    }

    public static Object getTypedMemberValue(PropertyMember member, boolean typed){
        // member must be non-null, because both its uiType and its value are read.
        return parseTypedValue(getValueType(member), member.value, typed);
    }

    /**
     * @return True only when the property value is available.
     */
    public static boolean hasValue(PropertyMember member){
        // Null counts as empty, so callers may pass a missing member.
        if(member == null){
            return false;
        }
        if("RadioGroup".equals(member.uiType)){
            return YesOptionChecker.isYesOptionSelected(member);
        }else if("CheckboxGroup".equals(member.uiType)){
            return PropertyOptionChecker.isOptionsAvailable(member);
        }else if("Switch".equals(member.uiType)){
            return TrueValueChecker.isTrueValue(member);
        } else if ("propCascadeParent".equals(member.uiType)){
            try{
                return !TextUtils.isEmpty(member.value) && !JSON.parseObject(member.value).isEmpty();
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }
        }else{
            // Every remaining uiType counts as filled when the raw value string is non-empty,
            // without parsing it.
            return !TextUtils.isEmpty(member.value);
        }
    }
}
