/*
 * Declares a final class with no members.
 */
package com.sc.lazada.managereview;

public final class ManageReviewUtils {
}
