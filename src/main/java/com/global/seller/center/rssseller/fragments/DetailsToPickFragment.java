/*
 * Shows a job's items still to be picked and offers an add-container button. Like the container
 * fragment, it takes its PNPJobDetailViewModel from the host activity's scope, so both fragments
 * can share one instance. The list is filled once from the current to-pick value. After that an
 * observer reloads it, and shows, enables or hides the button, on each change while the view
 * exists. The button starts a container scan through the view model.
 */
package com.global.seller.center.rssseller.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.global.seller.center.rssseller.beans.JobItem;
import com.global.seller.center.rssseller.model.PNPJobDetailViewModel;
import com.global.seller.center.rssseller.model.factory.PNPJobDetailViewModelProviderFactory;
import com.global.seller.center.rssseller.view.JobToPickListLayout;
import com.shop.sellercenter.R;

import java.util.List;

/**
 * Shows the job items that still need to be picked.
 */
public class DetailsToPickFragment extends Fragment {

    private static final String KEY_JOB_ID = "key_job_id";
    private static final String KEY_STORE_ID = "key_store_id";
    private static final String KEY_JOB_TUTORIAL = "key_tutorial";

    public JobToPickListLayout toPickListLayout;

    public PNPJobDetailViewModel viewModel;

    public static DetailsToPickFragment newInstance(String storeId, String jobId, boolean isTutorial) {
        Bundle dataBundle = new Bundle();
        // Stored with putSerializable and read with getString. This works because the values are
        // Strings.
        dataBundle.putSerializable(KEY_JOB_ID, jobId);
        dataBundle.putSerializable(KEY_STORE_ID, storeId);
        dataBundle.putBoolean(KEY_JOB_TUTORIAL, isTutorial);

        DetailsToPickFragment toPickFragment = new DetailsToPickFragment();
        toPickFragment.setArguments(dataBundle);

        return toPickFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            String jobId = args.getString(KEY_JOB_ID);
            String storeId = args.getString(KEY_STORE_ID);
            boolean inTutorial = args.getBoolean(KEY_JOB_TUTORIAL, false);
            // If the activity already holds a PNPJobDetailViewModel, that instance is returned and
            // this factory's arguments go unused.
            this.viewModel = ViewModelProviders
                    .of(getActivity(), new PNPJobDetailViewModelProviderFactory(storeId, jobId, inTutorial))
                    .get(PNPJobDetailViewModel.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.toPickListLayout = new JobToPickListLayout(inflater.getContext());
        this.toPickListLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.toPickListLayout.setButtonClickListener(this::onAddContainer);

        if (this.viewModel != null) {
            // This first fill does not touch the button. Button state is set only when the
            // observer delivers a value.
            this.toPickListLayout.initData(this.viewModel.observerToPickItems().getValue());
            // The observer is bound to the view lifecycle, so it stops when this view is
            // destroyed.
            this.viewModel.observerToPickItems().observe(getViewLifecycleOwner(), this::updateItems);
        }

        return this.toPickListLayout;
    }

    private void onAddContainer() {
        if (this.viewModel != null) {
            // A fragment's context is its host activity, so the cast holds while the fragment is
            // attached.
            this.viewModel.scanContainer((Activity) getContext());
        }
    }

    /**
     * When the job is pending, the add-container button is shown and enabled only if the job is
     * cut off. In any other status the button layout is hidden.
     */
    private void updateItems(List<JobItem> jobItems) {
        this.toPickListLayout.initData(jobItems);
        if (this.viewModel.isPendingToPick()) {
            this.toPickListLayout.showButtonLayout(getString(R.string.global_rssseller_job_add_container));
            this.toPickListLayout.setButtonEnable(this.viewModel.isCutOff());
        } else {
            this.toPickListLayout.hideButtonLayout();
        }
    }

}
