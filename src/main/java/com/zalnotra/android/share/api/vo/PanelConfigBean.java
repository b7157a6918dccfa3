package com.zalnotra.android.share.api.vo;

import java.io.Serializable;
import java.util.List;

/**
 * The share panel's configuration from the server.
 */
public class PanelConfigBean implements Serializable {

    public String panelTitle;
    public String panelSubTitle;
    public List<Integer> platformList;
}
