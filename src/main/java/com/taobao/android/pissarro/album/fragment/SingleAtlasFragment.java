/*
 * Handles a tap in the album grid by taking that one picture either to the multi-edit screen or
 * straight back to the caller. onViewCreated registers this fragment as the grid's item listener.
 * On the direct path the picture is compressed, and the resulting images are passed to
 * DensityUtil.setResultImages before the activity finishes with RESULT_OK.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.taobao.android.pissarro.ImageLoader;
import com.taobao.android.pissarro.album.ImageMultipleEditActivity;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.task.CompressTaskManager;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util5.DensityUtil;

/**
 * The album for picking one picture: a tap opens the editor when editing is on (request 138), else
 * returns the picture.
 */
public class SingleAtlasFragment extends ImageAtlasFragment implements AdapterView.OnItemClickListener {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridFragment.setItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the grid's current list of images.
        MediaImage image = gridFragment.getImages().get(position);
        // The edit path needs two things: the editor must be available, and multiple editing must
        // be enabled in the config.
        if (ImageLoader.getInstance().isEditorAvailable() && ImageLoader.getInstance().getConfig().isMultipleEditEnabled()) {
            ArrayList<MediaImage> images = new ArrayList<>();
            images.add(image);
            Intent intent = new Intent(getActivity(), ImageMultipleEditActivity.class);
            // The editor receives a one-picture list under PREVIEW_CHECKED, and its result returns
            // to this fragment with request code 138.
            intent.putParcelableArrayListExtra("PREVIEW_CHECKED", images);
            startActivityForResult(intent, 138);
            return;
        }
        new CompressTaskManager(getContext()).compress(Collections.singletonList(image),
                new CompressTaskManager.OnCompressListener() {
                    @Override
                    public void onComplete(List<Image> images) {
                        // Compression finishes later; if the fragment has been detached by then,
                        // the result is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        DensityUtil.setResultImages(getContext(), images);
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                });
    }
}
