package com.global.seller.center.image.api;

import java.io.Serializable;

/**
 * What the crop screen is asked: the picture (a data URL or a file), the crop box's start and
 * largest size (-1: from the screen), how the box keeps its shape, and how the result is saved and
 * returned.
 */
public class CropImageParams implements Serializable {

    public enum FixedRatio {
        /** The box keeps its width-to-height ratio. */
        fixedRatio,
        /** The box may take any shape. */
        nonfixed,
        /** The box keeps its size. */
        fixedSize
    }

    public String type;
    public String data;
    public String returnType;
    public boolean needClip;
    public boolean needInitCrop;
    public int maxWidth = -1;
    public int maxHeight = -1;
    public int clipWidth = -1;
    public int clipHeight = -1;
    public FixedRatio mFixedRatio = FixedRatio.nonfixed;
    public String format = "jpg";
    public int quality = 100;
}
