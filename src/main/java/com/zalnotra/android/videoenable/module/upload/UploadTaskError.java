/*
 * Copies the uploader's TaskError code, sub-code and message into final fields, so a failure can
 * go to TaskCallback.onFailure and be logged through toString.
 */
package com.zalnotra.android.videoenable.module.upload;

import com.uploader.export.TaskError;

/**
 * An upload's failure: the uploader's code, sub-code and message.
 */
public class UploadTaskError {
    public final String code;
    public final String subcode;
    public final String info;

    /**
     * A null error leaves all three fields null, and toString then prints code=null, subcode=null,
     * info=null.
     */
    public UploadTaskError(TaskError error) {
        this.code = error == null ? null : error.code;
        this.subcode = error == null ? null : error.subcode;
        this.info = error == null ? null : error.info;
    }

    @Override
    public String toString() {
        return "UploadTaskError{code=" + code + ", subcode=" + subcode + ", info=" + info + "}";
    }
}
