package com.global.seller.center.home.widgets.growthcenterV3;

import java.io.Serializable;

/**
 * One task of a growth-centre challenge: its texts, progress, status ("0" not done), and the
 * request or page its button runs.
 */
public class GrowthTask implements Serializable {
    public String taskId;
    public String title;
    public String desc;
    public String btnText;
    public String status;
    public int taskProgress;
    public int taskMax;
    public String mtopApi;
    public String mtopParams;
    public String callbackUrl;
}
