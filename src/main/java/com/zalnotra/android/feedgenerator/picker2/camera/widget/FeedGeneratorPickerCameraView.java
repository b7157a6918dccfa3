package com.zalnotra.android.feedgenerator.picker2.camera.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.android.pissarro.camera.widget.CameraView;

/**
 * The picker's camera preview: the picker SDK's camera view, placed from the camera page's layout.
 */
public class FeedGeneratorPickerCameraView extends CameraView {

    public FeedGeneratorPickerCameraView(Context context) {
        super(context);
    }

    public FeedGeneratorPickerCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
