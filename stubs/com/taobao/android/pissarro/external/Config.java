// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): Config, with only what the app calls.
// It holds what its Builder was given; unset values are the builder's defaults.
package com.taobao.android.pissarro.external;

import java.util.List;

public class Config {
    private int maxSelectCount = 9;
    private AspectRatio aspectRatio;
    private BitmapSize bitmapSize;
    private int maxStickerCount = 6;
    private List<String> stickerIds;
    private boolean mosaicEnabled;
    private boolean cropperEnabled;
    private boolean filterEnabled;
    private boolean graffitiEnabled;
    private boolean stickerEnabled;
    private boolean poseEnabled;
    private boolean multiple = true;
    private int facing;
    private int windowMode;

    public static class Builder {
        private final Config config = new Config();
        public void setMaxMultiCount(int p0) { config.maxSelectCount = p0; }
        public void setAspectRatio(com.taobao.android.pissarro.external.AspectRatio p0) { config.aspectRatio = p0; }
        public void setBitmapSize(com.taobao.android.pissarro.external.BitmapSize p0) { config.bitmapSize = p0; }
        public void setMaxStickerCount(int p0) { config.maxStickerCount = p0; }
        public void setStickerIds(java.util.List p0) { config.stickerIds = p0; }
        public com.taobao.android.pissarro.external.Config build() { return config; }
        public void setMosaicEnabled(boolean p0) { config.mosaicEnabled = p0; }
        public void setCropperEnabled(boolean p0) { config.cropperEnabled = p0; }
        public void setFilterEnabled(boolean p0) { config.filterEnabled = p0; }
        public void setGraffitiEnabled(boolean p0) { config.graffitiEnabled = p0; }
        public void setStickerEnabled(boolean p0) { config.stickerEnabled = p0; }
        public void setPoseEnabled(boolean p0) { config.poseEnabled = p0; }
        public void setMultiple(boolean p0) { config.multiple = p0; }
        public void setFacing(int p0) { config.facing = p0; }
        public void setWindowMode(int p0) { config.windowMode = p0; }
    }
    public boolean i() { return false; }
    public boolean j() { return false; }
    public boolean k() { return false; }
    public AspectRatio getAspectRatio() { return aspectRatio; }
    public BitmapSize getBitmapSize() { return bitmapSize; }
    public String getBizCode() { return null; }
    public String getBizId() { return null; }
    public List<String> getPasterParams() { return stickerIds; }
    public List<String> getStickerIds() { return stickerIds; }
    public boolean isMultiImage() { return multiple; }
    public boolean isMultiple() { return multiple; }
    public int getCameraFacing() { return facing; }
    public int getDefaultFacing() { return facing; }
    public int getWindowMode() { return windowMode; }
    public int getMaxSelectCount() { return maxSelectCount; }
    public boolean isPostureEnabled() { return poseEnabled; }
    public int getMaxStickerCount() { return maxStickerCount; }
    public boolean isFilterEnabled() { return filterEnabled; }
    public boolean isStickerEnabled() { return stickerEnabled; }
    public boolean isEditEnabled() { return filterEnabled || stickerEnabled || cropperEnabled || graffitiEnabled || mosaicEnabled; }
    public boolean isGraffitiEnabled() { return graffitiEnabled; }
    public boolean isClipEnabled() { return cropperEnabled; }
    public boolean isCutEnabled() { return cropperEnabled; }
    public boolean isMosaicEnabled() { return mosaicEnabled; }
    public int getImageSizePolicy() { return 0; }
    public boolean isShowMask() { return false; }
    public boolean isMultiMode() { return multiple; }
    public boolean isSaveSkipped() { return false; }
    public boolean isMultipleEditEnabled() { return isEditEnabled(); }
}
