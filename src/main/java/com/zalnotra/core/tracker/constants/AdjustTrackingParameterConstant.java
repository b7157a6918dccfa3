/*
 * Declares no constants or methods, so implementing it adds nothing to a class.
 */
package com.zalnotra.core.tracker.constants;

public interface AdjustTrackingParameterConstant {
}
