/*
 * Serializable upload response with public fields; width, height and code are strings, and size is
 * an int.
 */
package com.global.seller.center.telvilix.entity;

import java.io.Serializable;

public class TelviLixUploadResult implements Serializable {
    public String filename;
    public int size;
    public String hash;
    public String url;
    public String width;
    public String height;
    public String code;
}
