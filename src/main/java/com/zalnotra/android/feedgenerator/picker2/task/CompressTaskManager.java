/*
 * Compresses a batch of picked images in parallel, one CompressTask per image on a shared pool,
 * and gives the results back in input order. Each image gets its index as its sequence. Each
 * finished result is appended under a lock, and when the count reaches the input size the list is
 * sorted and passed to the listener. In artwork mode nothing is compressed and the listener is
 * called at once with the original paths. An invalid list returns without calling the listener.
 */
package com.zalnotra.android.feedgenerator.picker2.task;

import android.app.Activity;
import android.content.Context;

import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.zalnotra.android.feedgenerator.picker2.external.Image;
import com.zalnotra.android.feedgenerator.picker2.view.LazFeedGeneratorPickerProgressDialog;
import com.zalnotra.android.feedgenerator.utils.CheckUtils;

import bradevo.BradeVoRuntime.NamedThreadFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 压缩任务分发中心
 */
public class CompressTaskManager {
    /**
     * This pool is shared by all managers. With an unbounded queue, ThreadPoolExecutor never grows
     * past its 4 core threads, so at most four images compress at once and the rest wait.
     */
    public final static ExecutorService mExecutor = new ThreadPoolExecutor(4, 200,
            10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("pissarro-compressmanger-pool"));
    private Context mContext;
    private LazFeedGeneratorPickerProgressDialog mProgressDialog;
    /**
     * Guards the result list and its completion check.
     */
    private Object mLockObj = new Object();
    public interface OnCompressListener{
        void onComplete(List<Image> images);
    }

    public CompressTaskManager(Context context){
        mContext = context;
        mProgressDialog = new LazFeedGeneratorPickerProgressDialog(mContext);
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void startCompress(List<MediaImage> imageMedias, final OnCompressListener onCompressListener){
        // For an empty or invalid list, neither the dialog nor the listener is ever triggered, so
        // the caller must not wait for a result.
        if(!CheckUtils.checkListIfValid(imageMedias)){
            return;
        }
        final List<Image> result = new ArrayList<>();
        if(Pissarro.instance().isArtwork()){
            for(MediaImage image : imageMedias){
                // In artwork mode the sequence stays 0 and there is no aspect ratio. Only the
                // original path is carried.
                Image imageItem = new Image();
                imageItem.setPath(image.getPath());
                result.add(imageItem);
            }
            onCompressListener.onComplete(result);
            String tag = Pissarro.TAG;
            new StringBuilder().append("artwork mode = ").append(result);
            return;
        }

        mProgressDialog.show();
        final int sourceCount = imageMedias.size();
        for(int i=0; i<imageMedias.size();i++){
            MediaImage image = imageMedias.get(i);
            // The sequence is written into the caller's MediaImage objects. CompressTask copies it
            // into the Image that the sort later uses.
            image.setSequence(i);
            new CompressTask(mContext){
                @Override
                public void onPostExecute(Image checkedList) {
                    super.onPostExecute(checkedList);
                    synchronized (mLockObj) {
                        result.add(checkedList);
                        // Completion fires only once, when the last of the N results arrives.
                        // Three images that finish as 2, 0, 1 are sorted to 0, 1, 2 before
                        // delivery.
                        if(result.size() == sourceCount) {
                            Collections.sort(result);
                            onCompressListener.onComplete(result);
                            // The dialog is dismissed here only when the context is an Activity
                            // that is not finishing.
                            if(mContext instanceof Activity && !((Activity)mContext).isFinishing()) {
                                dismissProgressDialog();
                            }
                        }
                    }
                }
            }.executeOnExecutor(mExecutor,image);
        }
    }
}
