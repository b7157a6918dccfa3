/*
 * Describes one image slot by its type, remote url, local path and an in-progress flag, with
 * equality based on type, url and local path.
 */
package com.global.seller.center.business.message.block;

import java.io.Serializable;
import java.util.Objects;

public class ImageBean implements Serializable {
    public final int type;
    public String url;
    public String localPath;
    /**
     * Transient, so it is not serialized and reads back as false after deserialization.
     */
    public transient boolean uploading;

    public ImageBean(int type) {
        this.type = type;
    }

    public ImageBean(int type, String localPath, boolean uploading) {
        this.type = type;
        this.localPath = localPath;
        this.uploading = uploading;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImageBean imageBean = (ImageBean) o;
        // uploading is left out, but url and localPath are included, so setting either changes the
        // hash; an instance must not be changed while it is a hash set element or map key.
        return type == imageBean.type && Objects.equals(url, imageBean.url) && Objects.equals(localPath, imageBean.localPath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, url, localPath);
    }
}
