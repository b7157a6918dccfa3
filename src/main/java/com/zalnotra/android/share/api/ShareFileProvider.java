package com.zalnotra.android.share.api;

import androidx.core.content.FileProvider;

/**
 * Hands shared image files to other apps; its authority is the app's package name plus AUTHORITIES.
 */
public class ShareFileProvider extends FileProvider {

    public static final String AUTHORITIES = ".share.fileprovider";
}
