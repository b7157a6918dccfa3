/*
 * Specialises JobDetailsListLayout for a list of JobContainer. The adapter is a
 * JobContainerListAdapter, the data passes through unchanged, and the empty state shows the
 * start-picking string. The operation-row flag and the listener are forwarded by casting mAdapter,
 * which works because createAdapter returns that adapter type.
 */
package com.global.seller.center.rssseller.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.global.seller.center.rssseller.beans.JobContainer;
import com.global.seller.center.rssseller.model.PNPJobDetailViewModel;
import com.shop.sellercenter.R;

import java.util.List;

/**
 * PNP job details container list layout
 */
public class JobContainerListLayout extends JobDetailsListLayout<List<JobContainer>, JobContainer> {
    private PNPJobDetailViewModel mViewModel;

    public JobContainerListLayout(Context context) {
        this(context, null);
    }

    public JobContainerListLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JobContainerListLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initData(List<JobContainer> data, boolean pendingToPick) {
        // Data is set and the empty view checked first. The pending flag is applied afterwards,
        // and setting it does not notify the adapter.
        super.initData(data);
        //已添加容器并且状态为待拣货,则需要添加"编辑"与“拆箱”按钮
        ((JobContainerListAdapter) mAdapter).setPendingToPick(pendingToPick);
    }

    public void setOnOperationClickListener(JobContainerListAdapter.OnClickListener clickListener) {
        ((JobContainerListAdapter) mAdapter).setOperationClickListener(clickListener);
    }

    public void setViewModel(PNPJobDetailViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    public String getEmptyString() {
        return getResources().getString(R.string.global_rssseller_start_picking);
    }

    @Override
    public BaseAdapter createAdapter() {
        // Called from the base constructor, so it must not rely on this class's fields.
        return new JobContainerListAdapter();
    }

    @Nullable
    @Override
    public List<JobContainer> convertListData(List<JobContainer> data) {
        // The data is already a list of rows, so no conversion is needed.
        return data;
    }

}
