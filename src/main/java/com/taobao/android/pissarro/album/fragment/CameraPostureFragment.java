/*
 * Shows a horizontal carousel of three posture templates and reports the centered template to an
 * OnPostureCallback. Each template carries bytes read from a raw resource plus a thumbnail URL and
 * a full-image URL. When the fragment is shown again after being hidden, it re-sends the last
 * centered item so the owner can restore the overlay.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.pissarro.PissarroResources;
import com.taobao.android.pissarro.posture.model.ImageInfo;
import lib.media.picker.core.util.StreamUtil;
import lib.media.picker.core.widget.transform.ScaleTransformer;

import com.taobao.android.pissarro.album.adapter.CameraPostureAdapter;
import com.taobao.android.pissarro.discretescrollview.DiscreteScrollView;

import java.util.ArrayList;
import java.util.List;

public class CameraPostureFragment extends BaseFragment implements DiscreteScrollView.OnItemChangedListener, View.OnClickListener {
    public DiscreteScrollView scrollView;
    public CameraPostureAdapter adapter;
    public OnPostureCallback callback;
    /**
     * -1 means no item has been centered yet. In that case onHiddenChanged has nothing to re-send.
     */
    public int selectedPosition = -1;
    public void setCallback(OnPostureCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutResId() {
        return PissarroResources.Layout.pissarro_camera_pose_fragment;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == PissarroResources.Id.cancel) {
            if (callback != null) {
                callback.onCancelClick();
            }
        }
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        // Records the position before notifying, so a later show can replay the same item.
        selectedPosition = adapterPosition;
        if (callback != null) {
            callback.onCurrentItemChanged(adapter.getItem(adapterPosition));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Depends on onViewCreated having set scrollView.
        scrollView.removeOnItemChangedListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            if(callback!=null && selectedPosition!=-1){
                callback.onCurrentItemChanged(adapter.getItem(selectedPosition));
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(PissarroResources.Id.cancel).setOnClickListener(this);
        // The order of the list fixes the carousel positions 0 to 2, which selectedPosition refers
        // to.
        List<ImageInfo> list = new ArrayList<>();
        list.add(new ImageInfo(StreamUtil.read(getResources().openRawResource(PissarroResources.Raw.posture_one)),
                "https://images.example/posture/one_thumb.png",
                "https://images.example/posture/one_full.png"
                ));
        list.add(new ImageInfo(StreamUtil.read(getResources().openRawResource(PissarroResources.Raw.posture_two)),
                "https://images.example/posture/two_thumb.png",
                "https://images.example/posture/two_full.png"
                ));
        list.add(new ImageInfo(StreamUtil.read(getResources().openRawResource(PissarroResources.Raw.posture_three)),
                "https://images.example/posture/three_thumb.png",
                "https://images.example/posture/three_full.png"
                ));
        adapter = new CameraPostureAdapter(list);
        scrollView = view.findViewById(PissarroResources.Id.discrete_scroll_view);
        scrollView.addOnItemChangedListener(this);
        scrollView.setAdapter(adapter);
        // Flings move between slides, item changes animate over 100 ms, and items away from the
        // center scale down to 75%.
        scrollView.setSlideOnFling(true);
        scrollView.setItemTransitionTimeMillis(100);
        scrollView.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.75f)
                .build());
    }

    public interface OnPostureCallback {
        void onCancelClick();
        void onCurrentItemChanged(ImageInfo item);
    }
}
