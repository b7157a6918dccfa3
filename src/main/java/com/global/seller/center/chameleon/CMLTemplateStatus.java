/*
 * Readiness levels that a template status check returns; INVALID is also the fallback on failure.
 */
package com.global.seller.center.chameleon;

public enum CMLTemplateStatus {
    INVALID,
    NOT_READY,
    DOWNGRADE_READY,
    FULLY_READY;
}
