/*
 * Plain container for the Me tab. It groups the level card, onboarding step and account health
 * objects with two strings. Each part stays null until set, and nothing here checks or builds
 * them.
 */
package com.sc.lazada.me.ui.model;

import com.sc.lazada.me.model.AccountHealth;

/**
 * What the Me tab shows about the seller: level, onboarding step, account health, days since
 * registration and the shop's address.
 */
public class MeInfo {

    private LevelInfo sellerLevelInfo;
    private OnBoardingInfo sellerOnboardingInfo;
    private AccountHealth accountHealth;
    /**
     * Kept as a string; nothing here parses it as a number.
     */
    private String registrationDays;
    private String shopUrl;

    public LevelInfo getSellerLevelInfo() { return sellerLevelInfo; }
    public void setSellerLevelInfo(LevelInfo sellerLevelInfo) { this.sellerLevelInfo = sellerLevelInfo; }
    public OnBoardingInfo getSellerOnboardingInfo() { return sellerOnboardingInfo; }
    public void setSellerOnboardingInfo(OnBoardingInfo sellerOnboardingInfo) { this.sellerOnboardingInfo = sellerOnboardingInfo; }
    public AccountHealth getAccountHealth() { return accountHealth; }
    public void setAccountHealth(AccountHealth accountHealth) { this.accountHealth = accountHealth; }
    public String getRegistrationDays() { return registrationDays; }
    public void setRegistrationDays(String registrationDays) { this.registrationDays = registrationDays; }
    public String getShopUrl() { return shopUrl; }
    public void setShopUrl(String shopUrl) { this.shopUrl = shopUrl; }
}
