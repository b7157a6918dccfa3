/*
 * Builds the onboarding route names by appending fixed suffixes to the app host.
 */
package com.global.seller.center.onboarding;

import app.context.AppContext2;

public class OnboardingPaths {
    /**
     * Read once when the class initializes; a later change of host does not update these
     * constants.
     */
    public static final String baseRoute = AppContext2.getHost();
    public static final String addressRoute = baseRoute + ".add_address";
    public static final String sellerTypeRoute = baseRoute + ".select_sellertype";
    public static final String documentRoute = baseRoute + ".add_document";
    public static final String productSuccRoute = baseRoute + ".add_product_succ";
    public static final String addressSuccRoute = baseRoute + ".add_address_succ";
    public static final String documentSuccRoute = baseRoute + ".add_document_succ";
}
