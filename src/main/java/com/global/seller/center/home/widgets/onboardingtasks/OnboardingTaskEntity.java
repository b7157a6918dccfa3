package com.global.seller.center.home.widgets.onboardingtasks;

import java.io.Serializable;

/**
 * One onboarding task as the home widget's model holds it.
 */
public class OnboardingTaskEntity implements Serializable {

    public String title;
    public String content;
    public String picUrl;
    /** "2" (error) and "3" (info) pick the status icon; statusMsg is HTML. */
    public String status;
    public String statusMsg;
    public BizData bizData;

    public static class BizData implements Serializable {
        public String url;
        /** "1" marks the description with a warning icon. */
        public String contentType;
    }
}
