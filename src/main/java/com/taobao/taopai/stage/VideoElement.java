package com.taobao.taopai.stage;

import java.io.File;

public class VideoElement extends Element {
    @Override
    public long createNativeHandle() {
        // Called from Element's field initializer, before this class's fields are set.
        return nInitialize();
    }

    public void setSourcePath(File file) {
        // A null file is passed on as a null path.
        final String path = file != null ? file.getAbsolutePath() : null;
        nSetSourcePath(nativeHandle, path);
    }

    /**
     * set the time mapping of this element
     *
     * @param value  time multiplication factor
     * @param offset the offset
     */
    public void setTimeMapper(float value, float offset) {
        nSetTimeMapper(nativeHandle, value, offset);
    }

    private static native long nInitialize();

    private static native void nSetSourcePath(long handle, String path);

    private static native void nSetTimeMapper(long handle, float value, float offset);

}
