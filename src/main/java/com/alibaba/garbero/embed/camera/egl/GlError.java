/*
 * Pairs each fixed error code with a message; toString returns the message text, not the constant
 * name.
 */
package com.alibaba.garbero.embed.camera.egl;

public enum GlError {

    OK(0, "ok"),
    ConfigErr(101, "config not support");

    public int mCode;
    public String mMsg;

    GlError(int code, String msg) {
        this.mCode = code;
        this.mMsg = msg;
    }

    @Override
    public String toString() {
        return mMsg;
    }

    public int value() {
        return mCode;
    }
}
