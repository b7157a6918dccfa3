/*
 * Maps a remote entry onto a new CMLTemplate, copying only name, url and version. Validity is
 * judged on that copy, so preDownload and isNativeEnable never affect it.
 */
package com.global.seller.center.chameleon.orange;

import com.global.seller.center.chameleon.CMLTemplate;

/**
 * One element's template entry in the remote configuration.
 */
public class CMLOrangeTemplateConfig {
    public String name;
    public String url;
    public String version;
    public boolean preDownload;
    public boolean isNativeEnable;

    public boolean isValid() {
        return toCMLTemplate().isValid();
    }

    public CMLTemplate toCMLTemplate() {
        CMLTemplate template = new CMLTemplate();
        template.name = name;
        template.url = url;
        template.version = version;
        return template;
    }
}
