/*
 * Shows a job's containers and offers a close-job button. It gets a PNPJobDetailViewModel scoped
 * to the host activity, so other fragments in that activity asking for the same class share one
 * instance. Edit and unpack taps on a container, and the close button, are all forwarded to the
 * view model. An observer on the picked-container data redraws the list and the button state each
 * time that data changes while the view exists.
 */
package com.global.seller.center.rssseller.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.global.seller.center.rssseller.beans.JobContainer;
import com.global.seller.center.rssseller.model.PNPJobDetailViewModel;
import com.global.seller.center.rssseller.model.factory.PNPJobDetailViewModelProviderFactory;
import com.global.seller.center.rssseller.view.JobContainerListAdapter;
import com.global.seller.center.rssseller.view.JobContainerListLayout;
import com.shop.sellercenter.R;

import java.util.List;

public class DetailsContainerFragment extends Fragment {

    private static final String KEY_JOB_ID = "key_job_id";
    private static final String KEY_STORE_ID = "key_store_id";
    private static final String KEY_JOB_TUTORIAL = "key_tutorial";

    public JobContainerListLayout containerListLayout;

    public PNPJobDetailViewModel viewModel;

    public static DetailsContainerFragment newInstance(String storeId, String jobId, boolean isTutorial) {
        Bundle dataBundle = new Bundle();
        // The ids are stored with putSerializable but read back with getString. This works because
        // the stored values are Strings.
        dataBundle.putSerializable(KEY_JOB_ID, jobId);
        dataBundle.putSerializable(KEY_STORE_ID, storeId);
        dataBundle.putBoolean(KEY_JOB_TUTORIAL, isTutorial);

        DetailsContainerFragment detailsContainerFragment = new DetailsContainerFragment();
        detailsContainerFragment.setArguments(dataBundle);

        return detailsContainerFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            String jobId = args.getString(KEY_JOB_ID);
            String storeId = args.getString(KEY_STORE_ID);
            boolean inTutorial = args.getBoolean(KEY_JOB_TUTORIAL, false);
            // Activity scope means the factory is used only if no instance exists yet in that
            // activity. After that, later fragments get the existing view model, built from the
            // first caller's store id, job id and tutorial flag.
            this.viewModel = ViewModelProviders
                    .of(getActivity(), new PNPJobDetailViewModelProviderFactory(storeId, jobId, inTutorial))
                    .get(PNPJobDetailViewModel.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.containerListLayout = new JobContainerListLayout(inflater.getContext());
        this.containerListLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The bottom button runs closeJob, which does nothing while viewModel is null.
        this.containerListLayout.setButtonClickListener(this::closeJob);
        this.containerListLayout.setOnOperationClickListener(new JobContainerListAdapter.OnClickListener() {
            @Override
            public void onEditClick(JobContainer container) {
                // A tap is ignored when there is no view model or the container is null.
                if (viewModel != null) {
                    if (container != null) {
                        viewModel.editContainer(container.id, false);
                    }
                }
            }

            @Override
            public void onUnpackClick(JobContainer container) {
                if (viewModel != null) {
                    if (container != null) {
                        viewModel.checkAndUnpackContainer(getContext(), container.id);
                    }
                }
            }
        });

        // With no arguments, viewModel stays null. The list then shows no data, and no observer is
        // attached.
        if (this.viewModel != null) {
            this.containerListLayout.setViewModel(this.viewModel);
            // Fills the list from the current value right away. The observer then repaints it on
            // each change while this fragment's view lifecycle is active.
            this.containerListLayout.initData(this.viewModel.observerPickedItems().getValue(), this.viewModel.isPendingToPick());
            // getViewLifecycleOwner ties the observer to this view, so it is removed when the view
            // is destroyed and a recreated view registers its own.
            this.viewModel.observerPickedItems().observe(getViewLifecycleOwner(), this::updateContainers);
        }

        return this.containerListLayout;
    }

    /**
     * The second initData flag is true only when the job is both pending and cut off. When
     * pending, the button shows the close-job text and is enabled only if the job is cut off;
     * otherwise the button layout is hidden. For example, pending but not cut off shows a disabled
     * button and passes false.
     */
    private void updateContainers(List<JobContainer> containers) {
        this.containerListLayout.initData(containers, this.viewModel.isPendingToPick() && this.viewModel.isCutOff());
        if (this.viewModel.isPendingToPick()) {
            this.containerListLayout.showButtonLayout(getString(R.string.global_rssseller_job_close_job));
            this.containerListLayout.setButtonEnable(this.viewModel.isCutOff());
        } else {
            this.containerListLayout.hideButtonLayout();
        }
    }

    /**
     * The view model does the checks and the close itself; this method only supplies the context.
     */
    private void closeJob() {
        if (this.viewModel != null) {
            this.viewModel.checkAndCloseJob(getContext());
        }
    }

}
