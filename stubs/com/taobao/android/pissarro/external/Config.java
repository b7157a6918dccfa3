// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): Config, with only what the app calls.
package com.taobao.android.pissarro.external;

public class Config {
    public static class Builder {
        public void setMaxMultiCount(int p0) { }
        public void setAspectRatio(com.taobao.android.pissarro.external.AspectRatio p0) { }
        public void setBitmapSize(com.taobao.android.pissarro.external.BitmapSize p0) { }
        public void setMaxStickerCount(int p0) { }
        public void setStickerIds(java.util.List p0) { }
        public com.taobao.android.pissarro.external.Config build() { return null; }
        public void setMosaicEnabled(boolean p0) { }
        public void setCropperEnabled(boolean p0) { }
        public void setFilterEnabled(boolean p0) { }
        public void setGraffitiEnabled(boolean p0) { }
        public void setStickerEnabled(boolean p0) { }
        public void setPoseEnabled(boolean p0) { }
        public void setMultiple(boolean p0) { }
        public void setFacing(int p0) { }
        public void setWindowMode(int p0) { }
    }
    public boolean i() { return false; }
    public boolean j() { return false; }
    public boolean k() { return false; }
    public AspectRatio getAspectRatio() { return null; }
    public String getBizCode() { return null; }
    public boolean isMultiImage() { return false; }
    public boolean isMultiple() { return false; }
    public int getCameraFacing() { return 0; }
    public Object getMaxSelectCount() { return null; }
    public boolean isPostureEnabled() { return false; }
    public Object getMaxStickerCount() { return null; }
    public boolean isFilterEnabled() { return false; }
    public boolean isStickerEnabled() { return false; }
    public boolean isEditEnabled() { return false; }
    public boolean isGraffitiEnabled() { return false; }
    public boolean isClipEnabled() { return false; }
    public boolean isMosaicEnabled() { return false; }
    public boolean getImageSizePolicy() { return false; }
    public boolean isCutEnabled() { return false; }
    public int getDefaultFacing() { return 0; }
    public boolean isShowMask() { return false; }
    public boolean isMultiMode() { return false; }
    public String getBizId() { return null; }
    public boolean isSaveSkipped() { return false; }
    public boolean isMultipleEditEnabled() { return false; }
}
