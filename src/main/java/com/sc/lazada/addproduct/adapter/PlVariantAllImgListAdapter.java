/*
 * Shows one row per variant option, made of a title and a horizontal RecyclerView driven by its
 * own PlVariantImgAdapter. Those inner adapters are stored by option value when rows are bound,
 * which lets the update methods route a photo's URL, local path or new image to the right row
 * using a variant name of the form "value-suffix". setData2 merges incoming options by value
 * instead of replacing the list. The view model given to setViewModel is handed to each inner
 * adapter at bind time, so it must be set before rows bind.
 */
package com.sc.lazada.addproduct.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;
import com.sc.lazada.addproduct.mvvm.SkuPropertyViewModel;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;

import app.resources.generated.bundle.AppResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlVariantAllImgListAdapter extends AbsListAdapter<PlPropertyOptions> {
    public PlVariantAllImgListAdapter(Context context) {
        super(context);
    }

    /**
     * Holds only rows that have been bound at least once, so lookups for unbound options find
     * nothing.
     */
    private Map<String, PlVariantImgAdapter> variantAdapters = new HashMap<>();

    private SkuPropertyViewModel viewModel;

    @Override
    public int getLayoutId() {
        return AppResources.Layout2.item_variant_all_photo_item;
    }

    @Override
    public boolean useCustomView() {
        return false;
    }

    @Override
    public View createCustomView() {
        return null;
    }

    // Adds options not yet shown and drops the ones missing from the new data, matched by value.
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void setData2(List<PlPropertyOptions> newDatas) {
        if (newDatas == null) {
            return;
        }
        // First pass appends unseen values and keeps the existing order; for current [Red, Blue]
        // and new [Blue, Green] it gives [Red, Blue, Green], and the second pass drops Red,
        // leaving [Blue, Green]. A value repeated in the new data is added only once.
        for (int i = 0; i < newDatas.size(); i++) {
            boolean isExists = false;
            if (newDatas.get(i) != null) {
                for (int j = 0; j < this.dataList.size(); j++) {
                    if (this.dataList.get(j) != null && TextUtils.equals(this.dataList.get(j).value, newDatas.get(i).value)) {
                        isExists = true;
                        break;
                    }
                }
                if (!isExists) {
                    this.dataList.add(newDatas.get(i));
                }
            }

        }

        for (int i = 0; i < this.dataList.size(); i++) {
            boolean isExists = false;
            if (this.dataList.get(i) != null) {
                for (int j = 0; j < newDatas.size(); j++) {
                    if (newDatas.get(j) != null && TextUtils.equals(this.dataList.get(i).value, newDatas.get(j).value)) {
                        isExists = true;
                        break;
                    }
                }
                if (!isExists) {
                    this.dataList.remove(i);
                    // Steps back so the element that shifted into index i is checked too.
                    i--;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void convertItem(BaseViewHolder holder, PlPropertyOptions item) {
        holder.setText2(AppResources.Id.variant_photo_all_list_item_title, item.text);

        RecyclerView rv = (RecyclerView)holder.findView(AppResources.Id.variant_photo_all_list_item_list);
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Each bind builds a fresh inner adapter and overwrites the map entry, so its images come
        // only from item.images.
        PlVariantImgAdapter adapter = new PlVariantImgAdapter(context);
        variantAdapters.put(item.value, adapter);
        adapter.setVariantOptions(item);
        adapter.setViewModel(viewModel);
        rv.setAdapter(adapter);

        if (item.images == null || item.images.isEmpty()) {
            // An empty list is still passed to setData2, so the inner adapter always receives data
            // on bind.
            adapter.setData2(new ArrayList<PlPropertyOptions>());
        } else {
            List<String> images = item.images;
            List<PlPropertyOptions> newDatas = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                // Each image string becomes its own option, with both imageUrl and imageLocalPath
                // set to that string and the parent's hasThumbnail copied.
                PlPropertyOptions p = new PlPropertyOptions();
                p.hasThumbnail = item.hasThumbnail;
                p.isEnd = false;
                p.imageUrl = images.get(i);
                p.imageLocalPath = images.get(i);
                adapter.addImage(p.imageUrl);
                newDatas.add(p);
            }
            adapter.setData2(newDatas);
        }
    }

    /**
     * The name is used as the key directly here, unlike adapterFor, which strips the trailing
     * part; unknown names give a new empty list.
     */
    public List<String> getVariantPhotos(String variantName) {
        List<String> images = new ArrayList<>();
        if (TextUtils.isEmpty(variantName) || variantAdapters == null || variantAdapters.isEmpty() || !variantAdapters.containsKey(
            variantName)) {
            return images;
        }
        PlVariantImgAdapter adapter = variantAdapters.get(variantName);
        if (adapter == null) {
            return images;
        }
        return adapter.getImages();
    }

    // The adapter key is the part of the variant name before the last '-'.
    private PlVariantImgAdapter adapterFor(String variantName) {
        if (TextUtils.isEmpty(variantName) || !variantName.contains("-")) {
            return null;
        }
        // For example, "Red-1" gives the key "Red" and "Red-Blue-1" gives "Red-Blue". Names without
        // '-' were already ignored above.
        String[] names = variantName.split("-");
        if (names.length <= 0) {
            return null;
        }
        String key = variantName.substring(0, variantName.lastIndexOf('-'));
        return variantAdapters.get(key);
    }

    /**
     * The full variant name, suffix included, is passed on to the inner adapter.
     */
    public void updateVariantUrl(String variantName, String url) {
        PlVariantImgAdapter adapter = adapterFor(variantName);
        if (adapter == null) {
            return;
        }
        adapter.setVariantPhotoUrl(variantName, url);

    }

    public void updateVariantLocalPath(String variantName, String path) {
        PlVariantImgAdapter adapter = adapterFor(variantName);
        if (adapter == null) {
            return;
        }
        // Delegates the name and path to removeVariantAt on the matching inner adapter.
        adapter.removeVariantAt(variantName, path);
    }

    public void addVariantPhoto(String variantName, String imgPath) {
        PlVariantImgAdapter adapter = adapterFor(variantName);
        if (adapter == null) {
            return;
        }
        adapter.setVariantPhotoPath(variantName, imgPath);
    }

    /**
     * Only the first option whose value matches is removed, and the list refreshes only when one
     * was found.
     */
    public void removeVariant(PlPropertyOptions variantName) {
        if (variantName == null) {
            return;
        }
        boolean has = false;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).value.equals(variantName.value)) {
                dataList.remove(i);
                has = true;
                break;
            }
        }
        if (has) {
            notifyDataSetChanged();
        }
    }

    /**
     * Rows bound before this call keep the view model they were given, which is null if none was
     * set yet.
     */
    public void setViewModel(SkuPropertyViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
