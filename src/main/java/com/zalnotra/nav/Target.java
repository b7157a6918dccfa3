/*
 * Mutable holder that pairs a target name with an optional converter turning a name and URL into
 * the Intent to launch.
 */
package com.zalnotra.nav;

import android.content.Intent;

public class Target {
    private String name;
    /**
     * Null until setUrlConversion is called.
     */
    private UrlConversionInterface urlConversion;

    public String getName() {
        return name;
    }

    public UrlConversionInterface getUrlConversion() {
        return urlConversion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrlConversion(UrlConversionInterface urlConversion) {
        this.urlConversion = urlConversion;
    }

    public interface UrlConversionInterface {
        public Intent urlConversionTargetIntent(String name, String targetUrl);
    }
}
