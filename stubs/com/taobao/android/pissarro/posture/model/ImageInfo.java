// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): ImageInfo, with only what the app calls.
// One camera pose: its match template's data, its thumbnail and its full picture.
package com.taobao.android.pissarro.posture.model;

public class ImageInfo {
    private byte[] templateData;
    private String imageUrl;
    private String url;

    public ImageInfo() { }

    public ImageInfo(byte[] templateData, String imageUrl, String url) {
        this.templateData = templateData;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    public com.taobao.android.alinnkit.posture.PostureMatchTemplate getTemplate() {
        return templateData == null ? null : new com.taobao.android.alinnkit.posture.PostureMatchTemplate(templateData);
    }
    public byte[] getTemplateData() { return templateData; }
    public String getImageUrl() { return imageUrl; }
    public String getUrl() { return url; }
}
