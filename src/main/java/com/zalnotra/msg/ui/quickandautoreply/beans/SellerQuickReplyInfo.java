package com.zalnotra.msg.ui.quickandautoreply.beans;

import java.io.Serializable;

/**
 * One of the seller's saved quick replies.
 */
public class SellerQuickReplyInfo implements Serializable {

    public String id;
    public String value;
}
