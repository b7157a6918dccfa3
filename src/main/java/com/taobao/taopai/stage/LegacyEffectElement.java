/*
 * An element whose native handle comes from nInitialize, with one extra setting: an integer effect
 * id passed straight to native code.
 */
package com.taobao.taopai.stage;

/**
 * element applying a legacy effect
 */
public class LegacyEffectElement extends Element {
    @Override
    public long createNativeHandle() {
        return nInitialize();
    }

    public void setEffect(int effectId) {
        nSetEffect(nativeHandle, effectId);
    }

    private static native long nInitialize();
    private static native void nSetEffect(long handle, int effectId);

}
