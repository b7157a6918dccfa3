/*
 * Save response data: fastjson maps the server's "result" field into videoId, and failure decides
 * whether SaveVideoApi reports success or an error.
 */
package com.zalnotra.android.videoenable.module.savevideo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SaveVideoResponseModel implements Serializable {
    public boolean failure;
    @JSONField(name = "result")
    public String videoId;

    @Override
    public String toString() {
        return "SaveVideoResponseModel{" +
                "failure=" + failure +
                ", videoId='" + videoId + '\'' +
                '}';
    }
}
