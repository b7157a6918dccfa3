// Stand-in for the UIKit image view and view-feature SDK (outside code that no registry serves): the loading options of one
// TUrlImageView request.
package com.taobao.uikit.extend.feature.features;

import com.taobao.phenix.bitmap.BitmapProcessor;

public class PhenixOptions {
    public int memoryCachePriority;
    public int diskCachePriority;
    public BitmapProcessor[] bitmapProcessors;

    public PhenixOptions bitmapProcessors(BitmapProcessor... processors) {
        this.bitmapProcessors = processors;
        return this;
    }

    public PhenixOptions memoryCachePriority(int priority) {
        this.memoryCachePriority = priority;
        return this;
    }

    public PhenixOptions diskCachePriority(int priority) {
        this.diskCachePriority = priority;
        return this;
    }
}
