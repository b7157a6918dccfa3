/*
 * Serializable holder for an image's title, height, width and url, all kept as strings.
 */
package com.global.seller.center.business.dynamic.framework.commit;

import java.io.Serializable;

public class PromoteImagesBean implements Serializable {
    public String title;
    public String height;
    public String width;
    public String url;
}
