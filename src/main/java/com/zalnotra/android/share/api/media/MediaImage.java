package com.zalnotra.android.share.api.media;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

/**
 * An image given as a URL, a bitmap, a resource, bytes or a local file. The loaders turn it into a local file
 * and a content URI that other apps can read.
 */
public class MediaImage extends AbsMedia {

    private String imageUrl;
    private transient Bitmap imageBitmap;
    private int imageResource;
    private byte[] imageByte;
    private File localImageFile;
    private transient Uri localImageUri;
    private String downloadDir;

    public MediaImage() {
    }

    public MediaImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public MediaImage(Bitmap bitmap) {
        this.imageBitmap = bitmap;
    }

    public MediaImage(int imageResource) {
        this.imageResource = imageResource;
    }

    public MediaImage(byte[] imageByte) {
        this.imageByte = imageByte;
    }

    public MediaImage(File localImageFile) {
        this.localImageFile = localImageFile;
    }

    @Override
    public SHARE_MEDIA_TYPE getMediaType() {
        return SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE;
    }

    /** Ready to share: it has a content URI. */
    public boolean isValidImage() {
        return localImageUri != null;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public int getImageResource() {
        return imageResource;
    }

    public byte[] getImageByte() {
        return imageByte;
    }

    public File getLocalImageFile() {
        return localImageFile;
    }

    public void setLocalImageFile(File localImageFile) {
        this.localImageFile = localImageFile;
    }

    public Uri getLocalImageUri() {
        return localImageUri;
    }

    public void setLocalImageUri(Uri localImageUri) {
        this.localImageUri = localImageUri;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }
}
