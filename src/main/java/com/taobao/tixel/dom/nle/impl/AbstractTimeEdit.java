/*
 * Base for time edits read and written as JSON with a "type" key naming the subclass.
 * DefaultTimeRangeTimeEdit is the subclass listed.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.taobao.tixel.dom.v1.TimeEdit;

import java.io.Serializable;

@JSONType(typeKey = AbstractTimeEdit.TYPE_KEY, seeAlso = {
    DefaultTimeRangeTimeEdit.class
})
public abstract class AbstractTimeEdit implements Serializable, TimeEdit
{
    public static final String TYPE_KEY = "type";

    /**
     * Setter for the JSON type key.
     */
    public abstract void setType(String type);
}
