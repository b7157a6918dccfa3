/*
 * Immutable result of a request, built only through the static factories. success sets isSuccess
 * and clears isSystem. Each error overload fills in its missing arguments with false or null and
 * ends in the five-argument error, and systemError marks the failure as a system one. The optional
 * tag carries extra data, which the optTag methods read back with a fallback default.
 */
package com.global.seller.center.products.beans;

import androidx.annotation.NonNull;

import shared.core.base.support.data.convert.TagConverter;

public class Response<T> {
    public final boolean isSuccess;
    public final boolean isSystem;
    public final String retCode;
    public final String retMsg;
    public final T model;
    public final Object tag;

    private Response(boolean isSuccess, boolean isSystem, String retCode, String retMsg, T model, Object tag) {
        this.isSuccess = isSuccess;
        this.isSystem = isSystem;
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.model = model;
        this.tag = tag;
    }

    /**
     * Builds a non-system error with no model and no tag.
     */
    public static <E> Response<E> error(String retCode, String retMsg) {
        return error(false, retCode, retMsg);
    }

    public static <E> Response<E> error(boolean isSystem, String retCode, String retMsg) {
        return error(isSystem, retCode, retMsg, null);
    }

    public static <E> Response<E> error(boolean isSystem, String retCode, String retMsg, E model) {
        return error(isSystem, retCode, retMsg, model, null);
    }

    public static <E> Response<E> error(boolean isSystem, String retCode, String retMsg, E model, Object tag) {
        return new Response<>(false, isSystem, retCode, retMsg, model, tag);
    }

    public static <E> Response<E> success(String retCode, String retMsg, E model) {
        return success(retCode, retMsg, model, null);
    }

    public static <E> Response<E> success(String retCode, String retMsg, E model, Object tag) {
        return new Response<>(true, false, retCode, retMsg, model, tag);
    }

    /**
     * Shorthand for an error with isSystem set to true and no model or tag.
     */
    public static <E> Response<E> systemError(String retCode, String retMsg) {
        return error(true, retCode, retMsg);
    }

    public <E> E optTag() {
        return optTag(null);
    }

    /**
     * Returns the tag cast to the caller's type, or value when no tag is set.
     */
    public <E> E optTag(E value) {
        try {
            return tag != null ? (E) tag : value;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * The no-argument typed readers default to false, NaN, 0, 0 and the empty string.
     */
    public boolean optTagBoolean() {
        return optTagBoolean(false);
    }

    /**
     * Converts the tag through TagConverter and returns value when the conversion yields null. The
     * double, int, long and string readers below follow the same rule.
     */
    public boolean optTagBoolean(boolean value) {
        Boolean tagValue = TagConverter.toBoolean(tag);
        return tagValue != null ? tagValue : value;
    }

    public double optTagDouble() {
        return optTagDouble(Double.NaN);
    }

    public double optTagDouble(double value) {
        Double tagValue = TagConverter.toDouble(tag);
        return tagValue != null ? tagValue : value;
    }

    public int optTagInt() {
        return optTagInt(0);
    }

    public int optTagInt(int value) {
        Integer tagValue = TagConverter.toInteger(tag);
        return tagValue != null ? tagValue : value;
    }

    public long optTagLong() {
        return optTagLong(0);
    }

    public long optTagLong(long value) {
        Long tagValue = TagConverter.toLong(tag);
        return tagValue != null ? tagValue : value;
    }

    @NonNull
    public String optTagString() {
        return optTagString("");
    }

    @NonNull
    public String optTagString(@NonNull String value) {
        String tagValue = TagConverter.toStr(tag);
        return tagValue != null ? tagValue : value;
    }
}
