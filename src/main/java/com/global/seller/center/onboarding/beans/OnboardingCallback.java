/*
 * Serializable pair of a key and its result string.
 */
package com.global.seller.center.onboarding.beans;

import java.io.Serializable;

public class OnboardingCallback implements Serializable {
    public String key;
    public String result;
}
