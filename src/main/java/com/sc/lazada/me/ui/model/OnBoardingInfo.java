package com.sc.lazada.me.ui.model;

/**
 * The new seller's next onboarding step: its title and the button that opens it.
 */
public class OnBoardingInfo {

    private String title;
    private String actionText;
    private String actionUrl;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getActionText() { return actionText; }
    public void setActionText(String actionText) { this.actionText = actionText; }
    public String getActionUrl() { return actionUrl; }
    public void setActionUrl(String actionUrl) { this.actionUrl = actionUrl; }
}
