package com.zalnotra.android.compat.schedule.parser;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * What one calculation of a schedule config reads: the url it was entered with (parsed once into
 * uri), the query blacklist and the intent.
 */
public class CalculParams {
    public String targetUrl;
    public List<String> blacklist;
    public Intent intent;
    public Uri uri;

    public CalculParams(String targetUrl, List<String> blacklist, Intent intent) {
        this.targetUrl = targetUrl;
        this.blacklist = blacklist;
        this.intent = intent;
    }
}
