package com.taobao.tixel.dom.nle.impl;

/**
 * A time edit over a range of a track's time; the JSON type key is taken as it is read.
 */
public class DefaultTimeRangeTimeEdit extends AbstractTimeEdit
{
    private String type;

    public String getType()
    {
        return this.type;
    }

    @Override
    public void setType(String type)
    {
        this.type = type;
    }
}
