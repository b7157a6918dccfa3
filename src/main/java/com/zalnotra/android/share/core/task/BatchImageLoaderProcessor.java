/*
 * Loads every image in a share request's media list in parallel and reports one combined result to
 * the processor listener. process starts a UrlLoaderTask for each MediaImage, and all of them
 * share one BatchLoaderListener that counts completions against the image count. cancel stops the
 * tasks and drops the listener, so any late completion is ignored.
 */
package com.zalnotra.android.share.core.task;

import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.core.loader.BitmapLoaderTask;
import com.zalnotra.android.share.core.loader.LoaderListener;
import com.zalnotra.android.share.core.loader.UrlLoaderTask;
import com.zalnotra.android.share.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BatchImageLoaderProcessor implements IPrepareProcessor<ShareRequest, Boolean>{
    private OnProcessorListener processorListener;
    private List<BitmapLoaderTask> taskList = new ArrayList<>();

    public void cancel(){
        // The listener is cleared first, so tasks that finish during or after cancellation report
        // nothing. taskList stays null until process runs again.
        processorListener = null;
        if (!StringUtil.isNull(taskList)){
            for (BitmapLoaderTask task : taskList){
                try {
                    task.cancel(true);
                }catch (Exception e){}
            }
        }

        taskList = null;
    }

    @Override
    public int getTaskId() {
        return 122;
    }

    @Override
    public boolean isBlock() {
        return true;
    }

    @Override
    public void process(ShareRequest request, OnProcessorListener listener) {
        List<AbsMedia> mediaList = request.getShareInfo().getMediaList();
        processorListener = listener;
        taskList = new ArrayList<>();
        // An empty or absent media list counts as success.
        if (StringUtil.isNull(mediaList)){
            if (processorListener != null) {
                processorListener.onProcessResult(this, true);
            }

            return;
        }

        // The count covers only MediaImage entries, matching the tasks that are created.
        int imageCount = 0;
        for (AbsMedia media : mediaList){
            if (media instanceof MediaImage){
                imageCount ++;
            }
        }
        // One listener serves all tasks. With three images it reports once, on the third
        // completion.
        BatchLoaderListener batchLoaderListener = new BatchLoaderListener(imageCount);
        for (AbsMedia absMedia : mediaList){
            if (absMedia instanceof MediaImage){
                BitmapLoaderTask task = new UrlLoaderTask();
                task.load((MediaImage) absMedia, batchLoaderListener);
                taskList.add(task);
            }
        }

        // A media list with no MediaImage entries creates no tasks and is reported as failure,
        // unlike an empty list.
        if (StringUtil.isNull(taskList)){
            if (processorListener != null) {
                processorListener.onProcessResult(this, false);
            }
        }
    }

    /**
     * Success is reported only if every completion succeeded.
     */
    public class BatchLoaderListener implements LoaderListener<Boolean>{
        private int taskCount;
        private int completedIndex;
        private boolean allSucceeded = true;

        public BatchLoaderListener(int taskCount) {
            this.taskCount = taskCount;
        }

        @Override
        public void onComplete(Boolean result) {
            // Completions may arrive in any order, and only their count matters. Results true,
            // false, true with taskCount 3 report false when the third one arrives.
            completedIndex ++;
            // A null result counts as a failure.
            if (!Boolean.TRUE.equals(result)){
                allSucceeded = false;
            }
            if (completedIndex >= taskCount){    // all finished
                if (processorListener != null){
                    processorListener.onProcessResult(BatchImageLoaderProcessor.this, allSucceeded);
                }
            }
        }
    }
}
