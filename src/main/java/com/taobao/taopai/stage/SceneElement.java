package com.taobao.taopai.stage;

/**
 * The root element of a stage's element tree; Stage.setScene hands its native handle to the stage.
 */
public class SceneElement extends Element {
    @Override
    public long createNativeHandle() {
        return nInitialize();
    }

    private static native long nInitialize();
}
