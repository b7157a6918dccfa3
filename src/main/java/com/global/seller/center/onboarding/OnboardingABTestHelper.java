/*
 * Holds per-country experiment identifiers as enum constants and a helper that records an exposure
 * event through the analytics tracker.
 */
package com.global.seller.center.onboarding;

import tracking.AnalyticsTracker;

/**
 * Onboarding AB实验帮助类。
 *
 */
public class OnboardingABTestHelper {

    /**
     * 实验开关。
     */
    public enum ABTestEnum {
        // 新加坡
        SG("LAZADA_SG", "16451658802441"),
        // 泰国
        TH("LAZADA_TH", "16451658802441"),
        // 马来西亚
        MY("LAZADA_MY", "16451658802441"),
        // 越南
        VN("LAZADA_VN", "16451658802441"),
        // 菲律宾
        PH("LAZADA_PH", "16451658802441"),
        // 印度尼西亚
        ID("LAZADA_ID", "16451658802441");

        public String module;
        public String component;

        /**
         * Parameters run component then module, the reverse of the field declarations, so each
         * constant's first argument becomes component.
         */
        ABTestEnum(String component, String module) {
            this.component = component;
            this.module = module;
        }
    }

    /**
     * 记录实验曝光并返回 true。
     */
    public static boolean logABTestExposure() {
        // Sends the same fixed event pair every time; the result is always true regardless of any
        // experiment state.
        AnalyticsTracker.sendErrorEvent("Page_add_document","Page_add_document_abtest_1");
        return true;
    }
}
