/*
 * An immutable tag that ties an answer to its operation id, product and list position; each
 * is-method tests the id against fixed strings.
 */
package com.global.seller.center.products.beans;

/**
 * Which operation on which product (at which list position) an answer belongs to.
 */
public class OptTag {

    public final String optId;
    public final Product product;
    public final int position;

    public OptTag(String optId, Product product, int position) {
        this.optId = optId;
        this.product = product;
        this.position = position;
    }

    /**
     * Each check calls equals on the literal, so a null optId yields false instead of throwing.
     */
    public boolean isPrice() {
        return "globalDrzEditPrice".equals(optId);
    }

    public boolean isStock() {
        return "globalLzdEditStock".equals(optId);
    }

    public boolean isRejectReason() {
        return "lzdQcReject".equals(optId);
    }

    public boolean isActivate() {
        return "upShelfProduct".equals(optId);
    }

    public boolean isDeactivate() {
        return "downShelfProduct".equals(optId);
    }

    public boolean isDelete() {
        // Both ids count as a delete.
        return "deleteProduct".equals(optId) || "deleteDraft".equals(optId);
    }

    public boolean isRestore() {
        return "restore".equals(optId);
    }
}
