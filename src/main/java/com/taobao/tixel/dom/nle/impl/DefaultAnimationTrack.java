/*
 * Animation track holding a source URI and a resizable array of untyped parameters addressed by
 * index.
 */
package com.taobao.tixel.dom.nle.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.nle.AnimationTrack;

import java.util.Arrays;

@JSONType(typeName = DefaultAnimationTrack.TYPE_NAME,
        serialzeFeatures = {
            SerializerFeature.WriteClassName,
        }
)
public class DefaultAnimationTrack extends AbstractTrack implements AnimationTrack
{
    public static final String TYPE_NAME = "animation";

    // Never null: the shared empty array represents no parameters.
    @NonNull
    private Object[] parameterArray = EMPTY_PARAMETER_ARRAY;

    private String sourceUri;

    private static final Object[] EMPTY_PARAMETER_ARRAY = new Object[0];

    @Override
    public Object getParameter(int index) {
        // The index must lie in 0 to count-1, otherwise ArrayIndexOutOfBoundsException is thrown,
        // so size the array with setParameterCount first.
        return parameterArray[index];
    }

    @Nullable
    public Object[] getParameters() {
        // An empty array is reported as null, and setParameters turns null back into the empty
        // array.
        return parameterArray.length == 0 ? null : parameterArray;
    }

    @Override
    public String getSourceUri() {
        return this.sourceUri;
    }

    @Override
    public void setParameter(int index, Object value) {
        parameterArray[index] = value;
    }

    @Override
    public void setParameterCount(int count) {
        // Arrays.copyOf truncates or pads with null: going from 2 to 4 keeps both values and adds
        // two nulls. A negative count throws.
        if (parameterArray.length != count) {
            this.parameterArray = Arrays.copyOf(parameterArray, count);
        }
    }

    public void setParameters(@Nullable Object[] parameters) {
        // Keeps the caller's array itself, so later changes to that array show here.
        this.parameterArray = parameters == null ? EMPTY_PARAMETER_ARRAY : parameters;
    }

    @Override
    public void setSourceUri(String uri) {
        this.sourceUri = uri;
    }

}
