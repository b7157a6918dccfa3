package com.sc.lazada.addproduct.bean;

/**
 * One variant row of the fix-variants screen: the variant property and the option chosen for it
 * (null when none is). A disabled property cannot be changed.
 */
public class FixVariantBean {

    public final PropertyMember mMember;
    public final PropertyOptions value;
    public final String label;
    public final boolean required;
    public final boolean canEdit;

    public FixVariantBean(PropertyMember member, PropertyOptions option) {
        this.mMember = member;
        this.value = option;
        this.label = member.label;
        this.required = member.required;
        this.canEdit = !member.disabled;
    }

    public boolean hasPropertyOptions() {
        return value != null;
    }
}
