/*
 * State of one file upload: local path, name, resulting download URL, and a status that takes one
 * of the STATUS_ values.
 */
package com.sc.lazada.me.model;

import java.io.Serializable;

public class UploadFileBean implements Serializable {
    public static final int STATUS_INIT = 1;
    public static final int STATUS_SUCC = 2;
    public static final int STATUS_FAIL = 3;

    public String uploadId;
    public String localPath;
    public String name;
    public String downloadURL;
    public int status;

}
