/*
 * Makes the share request's main image available as a local content URI before sharing. process
 * reports success at once when there is no image or it is already valid. Otherwise it picks one
 * loader by the first source present and passes the loader's result on to the processor listener.
 * cancel stops the loader and detaches the listener.
 */
package com.zalnotra.android.share.core.task;

import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.core.loader.BitmapLoaderTask;
import com.zalnotra.android.share.core.loader.LoaderListener;
import com.zalnotra.android.share.core.loader.LocalFileLoaderTask;
import com.zalnotra.android.share.core.loader.ResourceAsyncTask;
import com.zalnotra.android.share.core.loader.UrlLoaderTask;
import com.zalnotra.android.share.utils.StringUtil;

public class ImageLoaderProcessor implements IPrepareProcessor<ShareRequest, Boolean>{
    private MediaImage mediaImage;
    private BitmapLoaderTask task;
    private OnProcessorListener processorListener;

    public void cancel(){
        // With the listener cleared, a loader that finishes later reports nothing.
        processorListener = null;

        try {
            if (task != null){
                task.cancel(true);
            }
        }catch (Exception e){}
        task = null;
        mediaImage = null;
    }

    @Override
    public int getTaskId() {
        return 2;
    }

    @Override
    public boolean isBlock() {
        return true;
    }

    @Override
    public void process(ShareRequest request, OnProcessorListener listener) {
        mediaImage = request.getShareInfo().getImage();
        processorListener = listener;
        if (mediaImage == null || mediaImage.isValidImage()){
            if (processorListener != null){
                processorListener.onProcessResult(this, true);
            }

            return;
        }

        // The result is passed through unchanged, so a null from a loader reaches the processor
        // listener as null.
        LoaderListener<Boolean> loaderListener = new LoaderListener<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                if (processorListener != null){
                    processorListener.onProcessResult(ImageLoaderProcessor.this, result);
                }
            }
        };
        // The order is local file, then URL, then bitmap, then resource id, then raw bytes. An
        // image with both a URL and a bitmap is loaded from the URL.
        if (mediaImage.getLocalImageFile() != null){    // file local image
            task = new LocalFileLoaderTask();
            task.load(mediaImage, loaderListener);
        } else if (!StringUtil.isNull(mediaImage.getImageUrl())){   // remote url
            task = new UrlLoaderTask();
            task.load(mediaImage, loaderListener);
        } else if (mediaImage.getImageBitmap() != null){
            task = new BitmapLoaderTask();
            task.load(mediaImage, loaderListener);
        }else if (mediaImage.getImageResource() > 0){
            task = new ResourceAsyncTask();
            task.load(mediaImage, loaderListener);
        } else if (mediaImage.getImageByte() != null && mediaImage.getImageByte().length > 0){
            task = new ResourceAsyncTask();
            task.load(mediaImage, loaderListener);
        } else {
            // With no usable source the step fails.
            if (processorListener != null){
                processorListener.onProcessResult(this, false);
            }
        }
    }

    public MediaImage getLoadingMediaImage() {
        return mediaImage;
    }
}
