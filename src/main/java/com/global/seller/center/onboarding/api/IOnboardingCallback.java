package com.global.seller.center.onboarding.api;

/**
 * OnboardingCallback callback.
 */
public interface IOnboardingCallback {
    /**
     * for onboarding success.
     */
    void onSuccess();

    /**
     * for cancel.
     */
    void onCancel();
}
