/*
 * Supplies the to-pick version of the generic JobDetailsListLayout. It pairs a
 * JobToPickListAdapter with job items that pass through unchanged, and it shows a localized
 * all-items-picked message when there is nothing to show.
 */
package com.global.seller.center.rssseller.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.global.seller.center.rssseller.beans.JobItem;
import com.shop.sellercenter.R;

import java.util.List;

public class JobToPickListLayout extends JobDetailsListLayout<List<JobItem>, JobItem> {

    public JobToPickListLayout(Context context) {
        // Both shorter constructors chain to the three-argument form, using null attributes and
        // style 0.
        this(context, null);
    }

    public JobToPickListLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JobToPickListLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseAdapter<JobItem> createAdapter() {
        return new JobToPickListAdapter();
    }

    @Nullable
    @Override
    public List<JobItem> convertListData(List<JobItem> orignListData) {
        return orignListData;
    }

    @Override
    public String getEmptyString() {
        return getResources().getString(R.string.global_rssseller_all_items_picked);
    }

}
