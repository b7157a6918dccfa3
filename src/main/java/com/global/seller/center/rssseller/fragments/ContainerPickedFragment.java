/*
 * Shows the items already picked into one container, with an unpack button and a close button.
 * newInstance packs the job id, container id and item list into the argument bundle, and onCreate
 * reads them back. onCreateView then builds the list, its adapter and the empty-state view. Later
 * lists arrive through updateItems. Unpack asks for confirmation and then hands off to the host
 * activity. Close records a tracking event and finishes the activity. The tutorial handlers
 * trigger the same two actions as the buttons.
 */
package com.global.seller.center.rssseller.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.globalui.base.AbsBaseFragment;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.rssseller.PNPItemScanActivity;
import com.global.seller.center.rssseller.beans.JobItem;
import com.global.seller.center.rssseller.view.ContainerPickedListAdapter;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

import app.pnp.PnpTracker;

/**
 * Shows the items picked into a container.
 */
public class ContainerPickedFragment extends AbsBaseFragment implements View.OnClickListener {

    /**
     * These keys must match between newInstance and onCreate, since onCreate reads the same
     * bundle.
     */
    private static final String KEY_PICKED_DATA = "key_picked_data";
    private static final String KEY_JOB_ID = "key_job_id";
    private static final String KEY_CONTAINER_ID = "key_container_id";

    public RecyclerView pickedListView;

    public ContainerPickedListAdapter adapter;

    public List<JobItem> pickedItems;

    public String jobId;

    public String containerId;

    public Button unpackButton;

    public Button closeButton;

    public View rootView;

    /**
     * Takes an ArrayList rather than a List because putSerializable needs a Serializable value.
     */
    public static ContainerPickedFragment newInstance(String jobId, String containerId, ArrayList<JobItem> data) {
        Bundle dataBundle = new Bundle();
        dataBundle.putSerializable(KEY_PICKED_DATA, data);
        dataBundle.putString(KEY_JOB_ID, jobId);
        dataBundle.putString(KEY_CONTAINER_ID, containerId);

        ContainerPickedFragment containerPickedFragment = new ContainerPickedFragment();
        containerPickedFragment.setArguments(dataBundle);

        return containerPickedFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Relies on the fragment having been made through newInstance. Without arguments, args is
        // null and this line throws a NullPointerException. The cast is unchecked, so a wrong
        // element type would only fail when an item is read.
        this.pickedItems = (List<JobItem>) args.getSerializable(KEY_PICKED_DATA);
        this.jobId = args.getString(KEY_JOB_ID);
        this.containerId = args.getString(KEY_CONTAINER_ID);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_container_picked, container, false);
        unpackButton = rootView.findViewById(R.id.btn_unpack);
        unpackButton.setOnClickListener(this);
        closeButton = rootView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        pickedListView = rootView.findViewById(R.id.rv_picked_list);

        adapter = new ContainerPickedListAdapter();
        pickedListView.setAdapter(adapter);
        // The adapter gets the list before updateEmptyView runs, so the empty state matches the
        // first data shown. updateEmptyView also needs rootView, which is assigned above.
        adapter.setData(this.pickedItems);
        updateEmptyView();

        return rootView;
    }

    public void closeContainer() {
        // The tracking event is sent before finish, while the activity is still running.
        PnpTracker.trackContainerClose(jobId, containerId);
        getActivity().finish();
    }

    public void updateItems(List<JobItem> pickedItems) {
        // The adapter is null until onCreateView has run. A call made earlier is dropped whole,
        // and pickedItems is not stored either.
        if (adapter != null) {
            this.pickedItems = pickedItems;
            this.adapter.setData(pickedItems);
            updateEmptyView();
        }
    }

    public void updateEmptyView() {
        // Must run only after onCreateView, because it searches rootView. A null list and an empty
        // list both show the empty layout with the start-picking text.
        View emptyView = rootView.findViewById(R.id.lyt_empty);
        TextView emptyViewText = rootView.findViewById(R.id.tv_empty);
        if (pickedItems == null || pickedItems.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyViewText.setText(getString(R.string.global_rssseller_start_picking));
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void showUnpackDialog() {
        DialogImp.Builder builder = new DialogImp.Builder();
        // The container id fills the placeholder in the localized unpack message.
        builder.setContent(String.format(getString(R.string.global_rssseller_unpack_msg), this.containerId));
        // Both buttons get no click handler here, because the listener set below handles confirm
        // and cancel.
        builder.setConfirmButton(getString(R.string.global_rssseller_unpack), null);
        builder.setCancelButton(getString(R.string.global_rssseller_cancel), null);
        DialogImp dialogImp = builder.create(getContext());
        TextView confirmView = dialogImp.getConfirmView();
        confirmView.setTextColor(getResources().getColor(R.color.global_rssseller_unpack));
        dialogImp.setListener(new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogImp dialog) {
                dialog.dismiss();
                // The confirm dialog closes first. Unpacking and finishing happen only when the
                // host is a PNPItemScanActivity; under any other host, confirming just dismisses
                // the dialog.
                if (getActivity() instanceof PNPItemScanActivity) {
                    ((PNPItemScanActivity) getActivity()).unpackContainer();
                    getActivity().finish();
                }
            }
        });
        dialogImp.show();
    }

    /**
     * The tutorial popup's two bottom buttons stand over this page's unpack and close buttons.
     */
    public void handleTutorialLeftClick() {
        showUnpackDialog();
    }

    public void handleTutorialRightClick() {
        closeContainer();
    }

    @Override
    public void onClick(View v) {
        // Matches by identity against the button references saved in onCreateView.
        if (v == unpackButton) {
            showUnpackDialog();
        } else if (v == closeButton) {
            closeContainer();
        }
    }

}
