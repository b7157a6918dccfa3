// Stand-in for the UC web view kernel SDK (outside code that no registry serves): what a page says about a
// native view it embeds.
package com.uc.webview.export.extension;

import java.util.Map;

public class EmbedViewConfig {
    public int mWidth;
    public int mHeight;
    public int mEmbedViewID;
    public String mType;
    public Map mObjectParam;
}
