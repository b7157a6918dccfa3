/*
 * Source-only holder of the status tab keys that Product.tab and TabItem.DataSource.name are
 * compared against in the status checks.
 */
package com.global.seller.center.products.beans;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TabName {
    String PENDING_QC = "pending";
    String QC_LOCKED = "qc_lock";
    String QC_REJECTED = "qc_rejected";
    String OUT_OF_STOCK = "oos";
    String INACTIVE = "inactive";
    String SUSPENDED = "suspended";
    String DELETED = "delete";
    String DRAFT = "draft";
    String ACTIVE = "online";
}
