/*
 * Message object whose code, one of the MSG_ constants, says what happened; the public fields
 * carry optional payloads.
 */
package com.sc.lazada.me.model;

public class ProfileMsgEvent {
    public static final int MSG_UPLOAD_FILE = 1;
    public static final int MSG_REFRESH_FIELD = 2;

    public UIBean uiBean;
    public String fieldId;
    public UploadFileBean uploadFileBean;
    private int mMsg;

    public ProfileMsgEvent(int msg) {
        mMsg = msg;
    }

    public int getMsg() {
        return mMsg;
    }

    public void setMsg(int msg) {
        mMsg = msg;
    }
}
