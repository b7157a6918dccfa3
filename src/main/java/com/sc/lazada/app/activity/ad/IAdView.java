package com.sc.lazada.app.activity.ad;

import android.graphics.Bitmap;

import java.util.List;

/**
 * The screen that shows the splash ads.
 */
public interface IAdView {

    void showAd(List<Bitmap> bitmaps, List<AdEntity> ads);
}
