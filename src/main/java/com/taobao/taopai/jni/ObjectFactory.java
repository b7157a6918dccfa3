/*
 * Hands one private instance to native code when the class loads, so that native code can ask Java
 * to build objects by sending it messages. For the image-reader-callback message, it rebuilds a
 * long handle from the message's two int arguments and puts a new ImageReaderCallback in msg.obj.
 * init has an empty body; calling it only makes sure the class, and so its static initializer, has
 * run.
 */
package com.taobao.taopai.jni;

import android.os.Handler;
import android.os.Message;

import shared.media.base.util.HandlePacker;

public class ObjectFactory implements Handler.Callback {
    private static native void nClassInitialize(ObjectFactory factory);

    static {
        nClassInitialize(new ObjectFactory());
    }

    private static final int MSG_CREATE_IMAGE_READER_CALLBACK = 1;

    private ObjectFactory() {
    }

    /**
     * arg1 holds the high part and arg2 the low part, and HandlePacker.join puts them back
     * together into the long handle.
     */
    private static long readHandle(Message msg) {
        int handleHigh = msg.arg1;
        int handleLow  = msg.arg2;
        return HandlePacker.join(handleHigh, handleLow);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_CREATE_IMAGE_READER_CALLBACK: {
            long handle = readHandle(msg);

            ImageReaderCallback callback = new ImageReaderCallback(handle);
            msg.obj = callback;
            return true;
        }
        }
        // Unknown message codes return false and leave msg.obj untouched.
        return false;
    }

    public static void init() {

    }
}
