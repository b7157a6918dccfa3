/*
 * Callback contract through which an image selector reports the outcome of a selection, with each
 * selected image's path, list position, error code and fit state.
 */
package com.zalnotra.live.anchor.view.imageselector;

import com.zalnotra.live.anchor.base.view.IView;

public interface IImageSelectorResultView extends IView {
    public enum ImageSelectState {
        NOT_FIT, //尺寸不够大
        TOO_LARGE, //长度太长
        IS_FIT;//尺寸合格
    }

    class ImageSelectInfo {
        public String imagePath;
        public int position;
        public int errorCode;
        /**
         * Stored as an ordinal, so NOT_FIT is 0, TOO_LARGE is 1 and IS_FIT is 2; reordering the
         * enum changes what these ints mean.
         */
        public int fitState = ImageSelectState.IS_FIT.ordinal();
    }
    void imageSelectedResult(int errorCode);
    void onImageSelected(Object tag, String path, ImageSelectInfo info);
}
