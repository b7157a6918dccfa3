package com.zalnotra.android.dinamicx.entity;

/**
 * A list item's template: its name, download url and version. Name and version together tell
 * one template from another.
 */
public class CommonDxTemplate {
    public String name;
    public String url;
    public String version;

    public String getTemplateKey() {
        return name + "_" + version;
    }
}
