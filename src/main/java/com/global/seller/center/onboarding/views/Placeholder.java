/*
 * Declares an empty class with no fields or methods.
 */
package com.global.seller.center.onboarding.views;

public class Placeholder {
}
