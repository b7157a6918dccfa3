/*
 * List row for one product, shown through the delegate adapter. The is* helpers report the
 * product's status by matching tab against the TabName values. The constant is the receiver of
 * equals, so a null tab makes each helper return false.
 */
package com.global.seller.center.products.beans;

import androidx.annotation.Keep;

import com.global.seller.center.globalui.recyclerview.delegateadapter.mode.TypeData;

@Keep
public class Product implements TypeData {
    public long id;
    public String key;
    public String title;
    public String price;
    public long stock;
    public String imageUrl;
    public String tab;
    public String subTab;

    /**
     * Returns 0 whatever the product, so every product row uses the same data type.
     */
    @Override
    public int getDataType() {
        return 0;
    }

    public boolean isPendingQC() {
        return TabName.PENDING_QC.equals(tab);
    }

    public boolean isqQCRejected() {
        return TabName.QC_REJECTED.equals(tab);
    }

    public boolean isQCLocked() {
        return TabName.QC_LOCKED.equals(tab);
    }

    public boolean isSuspended() {
        return TabName.SUSPENDED.equals(tab);
    }

    public boolean isOutOfStock() {
        return TabName.OUT_OF_STOCK.equals(tab);
    }

    public boolean isInactive() {
        return TabName.INACTIVE.equals(tab);
    }

    public boolean isDeleted() {
        return TabName.DELETED.equals(tab);
    }

    public boolean isDraft() {
        return TabName.DRAFT.equals(tab);
    }

    public boolean isActivate() {
        return TabName.ACTIVE.equals(tab);
    }
}
