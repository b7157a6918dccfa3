/*
 * Paster track holding a source URI, a center point, a scale and a Z rotation. The rotation is
 * kept as a TypedFloat that carries its value type. setCenterPoint, setPasterUrl and setDegree are
 * aliases that forward to setPosition, setSourceUri and setRotationZ.
 */
package com.taobao.tixel.dom.nle.impl;

import android.graphics.Point;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.ValueType;
import com.taobao.tixel.dom.v1.PasterTrack;

@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = DefaultPasterTrack.TYPE_NAME)
public class DefaultPasterTrack extends AbstractTrack implements PasterTrack
{
    public static final String TYPE_NAME = "paster";

    /**
     * Held by reference, and null until set.
     */
    private Point centerPoint;

    /**
     * Defaults to 0 until setScale is called.
     */
    private float scale;

    /**
     * Final, so the rotation is always updated in place. getRotationZ exposes this object for
     * JSON, while getRotationZValue is excluded from output.
     */
    private final TypedFloat rotationZ = new TypedFloat();

    private String pasterUrl;

    @Override
    @Nullable
    public Point getPosition()
    {
        return this.centerPoint;
    }

    public TypedFloat getRotationZ() {
        return rotationZ;
    }

    @Override
    @JSONField(serialize = false)
    public float getRotationZValue() {
        return rotationZ.value;
    }

    @Override
    public float getScale()
    {
        return this.scale;
    }

    @Override
    public String getSourceUri()
    {
        return this.pasterUrl;
    }

    public void setCenterPoint(Point point)
    {
        setPosition(point);
    }

    public void setDegree(float degree)
    {
        // Passes 3 as the value type.
        setRotationZ(degree, 3);
    }

    public void setPasterUrl(String url)
    {
        this.setSourceUri(url);
    }

    @Override
    public void setPosition(Point centerPoint)
    {
        this.centerPoint = centerPoint;
    }

    @Override
    public void setRotationZ(float value, @ValueType int type)
    {
        this.rotationZ.value = value;
        this.rotationZ.type = type;
    }

    @Override
    public void setScale(float scale)
    {
        this.scale = scale;
    }

    @Override
    public void setSourceUri(String uri)
    {
        this.pasterUrl = uri;
    }


    public void setRotationZ(@Nullable TypedFloat rotationZ) {
        // Copies into the held instance through TypedFloat.set instead of replacing it, because
        // the field cannot be reassigned.
        this.rotationZ.set(rotationZ);
    }

}
