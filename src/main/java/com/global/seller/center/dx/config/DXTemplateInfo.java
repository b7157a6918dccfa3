/*
 * Serializable holder pairing a template URL and a name with an integer version.
 */
package com.global.seller.center.dx.config;

import java.io.Serializable;

public class DXTemplateInfo implements Serializable {

    public String templateUrl;

    public String name;

    public int version;

}
