/*
 * Image track: a file path plus placement values for position, size, orientation and an optional
 * crop rectangle. It is read and written as JSON under the type name "image".
 */
package com.taobao.tixel.dom.nle.impl;

import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.ValueType;
import com.taobao.tixel.dom.v1.ImageTrack;

@JSONType(typeName = DefaultImageTrack.TYPE_NAME,
    serialzeFeatures = {
        SerializerFeature.WriteClassName,
    }
)
public class DefaultImageTrack extends AbstractTrack implements ImageTrack
{
    final public static String TYPE_NAME = "image";

    private String path;

    // Width, height and both position coordinates start at 0 until their setters run.
    private float width;

    private float height;

    private float positionX;

    private float positionY;

    // Null when no crop rectangle has been set. The RectF is held by reference, so later changes
    // to it show here.
    @Nullable
    private RectF cropRect;

    // Defaults to 0. NotWriteDefaultValue on getOrientation keeps a 0 out of the JSON output.
    private int orientation = 0;

    @Override
    @Nullable
    public RectF getCropRect()
    {
        return this.cropRect;
    }

    @Override
    public float getHeight()
    {
        return height;
    }

    @Override
    @JSONField(serialzeFeatures = SerializerFeature.NotWriteDefaultValue)
    public int getOrientation() {
        return orientation;
    }

    @Override
    public String getPath()
    {
        return this.path;
    }

    @Override
    public float getPositionX()
    {
        return positionX;
    }

    @Override
    public float getPositionY()
    {
        return positionY;
    }

    @Override
    public float getWidth()
    {
        return width;
    }

    @Override
    public void setCropRect(@Nullable RectF rect)
    {
        cropRect = rect;
    }

    @Override
    public void setHeight(float h, @ValueType int type)
    {
        height = h;
        // FIXME: handle the value type
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void setPath(String path)
    {
        this.path = path;
    }

    // Sets both coordinates in one call, the same as calling setPositionX and then setPositionY.
    @Override
    public void setPosition(float x, float y, @ValueType int type)
    {
        positionX = x;
        positionY = y;
    }

    @Override
    public void setPositionX(float x, @ValueType int type)
    {
        positionX = x;
    }

    @Override
    public void setPositionY(float y, @ValueType int type)
    {
        positionY = y;
    }

    @Override
    public void setWidth(float w, @ValueType int type)
    {
        width = w;
    }
}
