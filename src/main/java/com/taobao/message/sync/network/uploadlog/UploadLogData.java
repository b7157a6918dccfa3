/*
 * Plain serializable record of five public string fields, with no behavior of its own.
 */
package com.taobao.message.sync.network.uploadlog;

import java.io.Serializable;

public class UploadLogData implements Serializable {
    public String syncId;
    public String type;
    public String ext;
    public String error;
    public String dataId;
}
