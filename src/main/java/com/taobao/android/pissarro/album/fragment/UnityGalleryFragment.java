/*
 * A single-pick gallery. The bottom bar is hidden and each image tap ends the pick. A tap opens
 * the clip editor (request 136), the effects editor (request 135), or, when editing is off, saves
 * the image in the background and finishes with its path. When either editor returns RESULT_OK,
 * the activity finishes with RESULT_OK.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.shop.sellercenter.R;
import com.taobao.android.pissarro.album.ImageClipActivity;
import com.taobao.android.pissarro.album.ImageEffectsActivity;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;

import task.ImageSaveTask;

import app.util5.DensityUtil;
import app.util5.EditPolicy;

public class UnityGalleryFragment extends BasicGalleryFragment implements AdapterView.OnItemClickListener {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Either editor's success ends the pick. Other codes and results leave the gallery
            // open.
            if (requestCode == 135 || requestCode == 136) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MediaImage item = getAdapter().getItem(position);
        // isEnabled is tested first, so full clipping wins over partial editing.
        if (EditPolicy.isEnabled()) {
            Intent intent = new Intent(getContext(), ImageClipActivity.class);
            intent.putExtra("IMAGE_PATH", item.getPath());
            startActivityForResult(intent, 136);
        } else if (EditPolicy.isPartialEnabled()) {
            Intent intent = new Intent(getContext(), ImageEffectsActivity.class);
            intent.putExtra("IMAGE_PATH", item.getPath());
            startActivityForResult(intent, 135);
        } else {
            // Without editing, the image is saved in the background. The resulting path is stored
            // through DensityUtil before the activity finishes.
            new ImageSaveTask(getContext()) {
                @Override
                public void onPostExecute(String result) {
                    super.onPostExecute(result);
                    DensityUtil.setResultPath(UnityGalleryFragment.this.getContext(), result);
                    UnityGalleryFragment.this.getActivity().setResult(Activity.RESULT_OK);
                    UnityGalleryFragment.this.getActivity().finish();
                }
            }.execute(item.getPath());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View bottomBar = view.findViewById(R.id.bottom_bar);
        // A single pick needs no confirm bar.
        bottomBar.setVisibility(View.GONE);
        getAdapter().setOnItemClickListener(this);
    }
}
