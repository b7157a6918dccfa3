/*
 * Face-shaping track keeping float attributes in an index-addressed array. An absent attribute
 * reads as 0.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.FaceShaperTrack;

import java.util.Arrays;

@JSONType(typeName = DefaultFaceShaperTrack.TYPE_NAME,
    serialzeFeatures = {
        SerializerFeature.WriteClassName,
    }
)
public class DefaultFaceShaperTrack extends AbstractTrack implements FaceShaperTrack
{
    public static final String TYPE_NAME = "face";

    private float[] shapeData;

    private static final int ATTRIBUTE_COUNT = 21;

    @Override
    public float getAttribute(int index)
    {
        // Returns 0 when nothing is stored or the index is past the end. A negative index still
        // throws.
        if (null != shapeData && index < shapeData.length)
            return shapeData[index];
        else return 0;
    }

    public float[] getShapeData()
    {
        return this.shapeData;
    }

    @Override
    public void setAttribute(int index, float value)
    {
        // Allocates 21 zeroed slots on the first write. Writes past the end are dropped silently.
        if (null == shapeData) {
            shapeData = new float[ATTRIBUTE_COUNT];
        }
        if (index >= shapeData.length) {
            return;
        }
        shapeData[index] = value;
    }

    public void setShapeData(float[] data)
    {
        // A shorter array is copied and padded with zeros, so a 5-element array becomes 21
        // elements with 16 zeros. Null, or an array of 21 or more, is kept by reference.
        if(null != data && data.length < ATTRIBUTE_COUNT)
            shapeData = Arrays.copyOf(data, ATTRIBUTE_COUNT);
        else shapeData = data;
    }
}
