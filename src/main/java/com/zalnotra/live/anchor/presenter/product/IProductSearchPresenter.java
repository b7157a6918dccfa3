/*
 * Declares the product-search presenter. It is seeded with an ordered product set and an optional
 * live uuid, runs searches, and takes activity results.
 */
package com.zalnotra.live.anchor.presenter.product;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.zalnotra.live.anchor.base.IPresenter;
import com.zalnotra.live.anchor.model.ProductItem;

import java.util.LinkedHashSet;

public interface IProductSearchPresenter extends IPresenter {

    void setItems(LinkedHashSet<ProductItem> orgItems,@Nullable String liveUuid);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void search();
}
