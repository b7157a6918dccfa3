package com.taobao.tixel.dom.nle.impl;

import androidx.annotation.Nullable;

import com.taobao.tixel.dom.ValueType;

/**
 * A value with the unit it is given in (a {@link ValueType}).
 */
public class TypedFloat {

    public float value;

    @ValueType
    public int type;

    /** Takes the other's value and type; null clears both to 0. */
    public void set(@Nullable TypedFloat other) {
        this.value = other == null ? 0 : other.value;
        this.type = other == null ? 0 : other.type;
    }
}
