/*
 * Receives the data of a frame together with the face info found for it. faceInfo may be null.
 */
package com.taobao.taopai.stage;

import androidx.annotation.Nullable;

import internal.media.engine.common.FaceInfo;
import shared.media.capture.vision.face.FrameData;

public interface OnFaceDetectedListener {
    void updateFaceInfo(FrameData frameData, @Nullable FaceInfo<?> faceInfo);
}
