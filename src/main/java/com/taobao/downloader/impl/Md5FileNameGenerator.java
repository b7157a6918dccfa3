/*
 * Builds a local file name from a URL by hashing the whole URL with Md5Util. The URL's trailing
 * extension is appended after a dot when it is short enough, and otherwise the bare hash is
 * returned.
 */
package com.taobao.downloader.impl;

import android.text.TextUtils;

import com.taobao.downloader.inner.IFileNameGenerator;
import com.taobao.downloader.util.Md5Util;

public class Md5FileNameGenerator implements IFileNameGenerator {

    private static final int MAX_EXTENSION_LENGTH = 4;

    public Md5FileNameGenerator() {

    }

    private String getExtension(String url) {
        String extension = "";
        int dotIndex = url.lastIndexOf('.');
        int sepIndex = url.lastIndexOf('/');
        // The dot must come after the last slash and be followed by at most four characters, since
        // dotIndex + 6 > length. For a URL of length 20 with the dot at index 15, this keeps four
        // characters; a suffix such as "mp4?x=1" is too long, so it is dropped.
        if (dotIndex != -1 && dotIndex > sepIndex && dotIndex + 2 + MAX_EXTENSION_LENGTH > url.length()) {
            extension = url.substring(dotIndex + 1, url.length());
        }
        return extension;
    }


    @Override
    public String generate(String url) {
        final String extension = getExtension(url);

        final String fileName = Md5Util.computeMD5(url);
        if(!TextUtils.isEmpty(extension)) {
            return fileName + "." +extension;
        }
        return fileName;
    }
}
