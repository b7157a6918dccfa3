package com.global.seller.center.foundation.miniapp.utils;

import filemanager.AliyunOssFileManager;

public class ImageUrls {

    public static String buildImageUrl(String path) {
        String hash = AliyunOssFileManager.getInstance().getResourceName(path);
        StringBuilder result = new StringBuilder();
        result.append("https://resource/");
        result.append(hash);
        result.append(".image");
        return result.toString();
    }
}
