/*
 * Mutable holder for a long id behind the IUniqueItem interface; resetting puts the id back to
 * zero, the same value a new instance has.
 */
package app.threadpool3;

import com.global.seller.center.middleware.threadmanager.base.IUniqueItem;

public class UniqueIdHolder implements IUniqueItem {
    public long uniqueId;

    public UniqueIdHolder() {
    }

    @Override
    public final long getUniqueId() {
        return this.uniqueId;
    }

    @Override
    public final void resetUniqueId() {
        this.uniqueId = 0L;
    }

    @Override
    public final void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }
}
