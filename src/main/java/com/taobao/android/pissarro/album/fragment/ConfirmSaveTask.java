/*
 * Saves the edited image in the background, then announces the saved file, returns RESULT_OK to
 * the calling activity and closes it.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;

import app.util5.DensityUtil;

public class ConfirmSaveTask extends ImageEffectsFragment.SaveImageTask {
    public final ImageEffectsFragment owner;

    public ConfirmSaveTask(ImageEffectsFragment fragment) {
        // Binds the inherited inner task to the given fragment.
        fragment.super();
        owner = fragment;
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        DensityUtil.notifyImageSaved(owner.getContext(), s);
        owner.getActivity().setResult(Activity.RESULT_OK);
        owner.getActivity().finish();
    }
}
