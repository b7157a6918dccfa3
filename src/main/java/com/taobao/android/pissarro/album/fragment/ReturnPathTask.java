/*
 * After the base task saves the image, puts the saved path in the result intent under IMAGE_PATH
 * and finishes the activity with RESULT_OK. The file is announced only when the editor was opened
 * with EDIT_PICTURE set.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;

import app.util5.DensityUtil;

public class ReturnPathTask extends ImageEffectsFragment.SaveImageTask {

    public final ImageEffectsFragment owner;

    public ReturnPathTask(ImageEffectsFragment fragment) {
        fragment.super();
        owner = fragment;
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        Intent data = new Intent();
        data.putExtra("IMAGE_PATH", s);
        if (ImageEffectsFragment.isEditPicture(owner)) {
            DensityUtil.notifyImageSaved(owner.getContext(), s);
        }
        owner.getActivity().setResult(Activity.RESULT_OK, data);
        owner.getActivity().finish();
    }
}
