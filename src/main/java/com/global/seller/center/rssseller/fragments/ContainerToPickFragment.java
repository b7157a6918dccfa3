/*
 * Shows the job items still to be picked in a JobToPickListLayout built in code instead of
 * inflated. newInstance puts the list in the argument bundle, and onCreate reads it back.
 * updateItems later reloads the layout with a fresh list.
 */
package com.global.seller.center.rssseller.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.global.seller.center.rssseller.beans.JobItem;
import com.global.seller.center.rssseller.view.JobToPickListLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items that still need to be picked.
 */
public class ContainerToPickFragment extends Fragment {

    private static final String KEY_JOB_DATA = "key_job_data";

    public JobToPickListLayout listLayout;

    public List<JobItem> jobItems;

    public static ContainerToPickFragment newInstance(ArrayList<JobItem> data) {
        Bundle dataBundle = new Bundle();
        dataBundle.putSerializable(KEY_JOB_DATA, data);

        ContainerToPickFragment jobDetailFragment = new ContainerToPickFragment();
        jobDetailFragment.setArguments(dataBundle);

        return jobDetailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No null check is made: the fragment must come from newInstance, or getArguments() is
        // null.
        this.jobItems = (List<JobItem>) getArguments().getSerializable(KEY_JOB_DATA);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.listLayout = new JobToPickListLayout(inflater.getContext());
        this.listLayout.initData(this.jobItems);
        this.listLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this.listLayout;
    }

    public void updateItems(List<JobItem> jobItems) {
        // A call made before the view exists, or one with a null list, is ignored, so the previous
        // list stays in place.
        if (this.listLayout != null && jobItems != null) {
            this.jobItems = jobItems;
            this.listLayout.initData(this.jobItems);
        }
    }

}
