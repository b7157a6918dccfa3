/*
 * Carries a scene's budget, remaining budget, joined flag and confirmed region codes.
 */
package com.global.seller.center.home.campaign.dto;

import java.io.Serializable;

public class CampaignConfirmData implements Serializable {
    public double remainBudget;
    public int sellerJoined;
    public String sceneId;
    public String confirmedRegionCodes;
    public double budget;
}
