package com.zalnotra.android.videoproduction.model;

import android.graphics.Bitmap;

/** The cover chosen for a clip: the frame's index among the offered frames and its bitmap. */
public class CoverModel {

    public int index;

    public Bitmap coverBitmap;
}
