/*
 * Filter track that resolves a color palette file from a filter content directory and keeps a
 * weight. A track with no palette path reports itself empty.
 */
package com.taobao.tixel.dom.nle.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.taopai.business.beautyfilter.FilterObject;
import com.taobao.tixel.dom.v1.FilterTrack;

import media.support.editor.resource.filter.FilterContentLoader;

import shared.media.core.log.Logger;

import java.io.File;

@JSONType(typeName = DefaultFilterTrack.TYPE_NAME,
    serialzeFeatures = {
        SerializerFeature.WriteClassName,
    }
)
public class DefaultFilterTrack extends AbstractTrack implements FilterTrack
{
    private static final String TAG = "FilterTrack";

    public static final String TYPE_NAME = "filter";

    private String colorPalettePath;

    // Defaults to 1.0 until setWeight is called.
    private float weight = 1.0f;

    @Override
    public String getColorPalettePath()
    {
        return this.colorPalettePath;
    }

    @Override
    public float getWeight()
    {
        return this.weight;
    }

    public boolean isEmpty()
    {
        // True for both a null path and an empty path.
        return TextUtils.isEmpty(colorPalettePath);
    }

    @Override
    public void setColorPalettePath(String colorPalettePath)
    {
        this.colorPalettePath = colorPalettePath;
    }

    @Override
    public void setContentDir(File dir)
    {
        try {
            // The palette path is the loaded object's table entry, resolved against dir as an
            // absolute path. Any failure while loading, casting or resolving is logged and clears
            // the path, so isEmpty becomes true.
            FilterObject filterObject = (FilterObject) FilterContentLoader.load(dir);
            setColorPalettePath(new File(dir, filterObject.table).getAbsolutePath());
        } catch (Exception e) {
            Logger.d(TAG, "invalid filter dir", e);
            setColorPalettePath(null);
        }
    }

    @Override
    public void setWeight(float w)
    {
        this.weight = w;
    }

}
