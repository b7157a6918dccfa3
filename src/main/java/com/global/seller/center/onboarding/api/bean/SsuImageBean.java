/*
 * Serializable record of one image, with its local path, remote URLs, name and an upload status,
 * plus constants for the init, done and fail status values.
 */
package com.global.seller.center.onboarding.api.bean;

import java.io.Serializable;

public class SsuImageBean implements Serializable {
    public static final String STATUS_INIT = "init";

    public static final String STATUS_SUCCESS = "done";

    public static final String STATUS_FAIL = "fail";

    public String localPath;

    public String uid;

    public String imgURL;

    public String downloadURL;

    public String status;

    public String name;
}
