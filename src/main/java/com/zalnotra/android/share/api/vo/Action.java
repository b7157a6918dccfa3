package com.zalnotra.android.share.api.vo;

import java.io.Serializable;

/**
 * What the server asks the app to do with a share, as given in the built share's extra parameters.
 */
public class Action implements Serializable {

    public String type;
    public String url;
    public String text;
}
