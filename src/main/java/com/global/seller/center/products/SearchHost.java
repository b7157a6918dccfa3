/*
 * Lets pages subscribe, bound to a lifecycle owner, to search parameter changes from their host.
 */
package com.global.seller.center.products;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.global.seller.center.products.beans.SearchParams;

public interface SearchHost {
    void observe(@NonNull LifecycleOwner owner, @NonNull Observer<SearchParams> observer);
}
