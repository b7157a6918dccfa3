package com.global.seller.center.globalui.recyclerview.delegateadapter.mode;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The typed items of a delegate adapter; each item's data type picks its delegate.
 */
public class ItemArray extends ArrayList<TypeData> {

    public ItemArray() {
    }

    public ItemArray(Collection<? extends TypeData> items) {
        super(items);
    }
}
