/*
 * Pairs a time string and a flag marking the row as a time title with a challenge item.
 */
package com.global.seller.center.home.nsmd.dto;

import java.io.Serializable;

public class ChallengeHistoryData implements Serializable {
    public String timeStr;
    public boolean isTimeTitle;

    public ChallengeItemData challengeItem;
}
