/*
 * Declares an empty final class with no declared members.
 */
package com.global.seller.center.onboarding;

public final class OnboardingConstants {
}
