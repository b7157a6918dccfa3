/*
 * Contract for items that carry a long identifier that can be set and reset.
 */
package com.global.seller.center.middleware.threadmanager.base;

public interface IUniqueItem {

    long getUniqueId();

    void setUniqueId(long uniqueId);

    void resetUniqueId();
}
