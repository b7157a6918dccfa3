/*
 * Launches the image picking and editing screens for a caller and reports the outcome back through
 * one Callback. Each entry point stores the callback, puts a Config into the shared Pissarro
 * singleton and starts an activity. The outcome arrives later as a local broadcast, which
 * ImageReceiver logs as a statistics event and turns into onCancel or onComplete. The receiver is
 * registered in the constructor and stays registered until onDestory, which also clears mixture
 * mode on the singleton. Only the latest callback is kept, so starting a second flow before the
 * first ends sends the first flow's result to the second callback.
 */
package com.zalnotra.android.feedgenerator.picker2.external;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.album.ImagePickerMainTabActivity;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.zalnotra.android.feedgenerator.picker2.edit.ImageMultipleEditActivity;
import com.zalnotra.android.feedgenerator.picker2.util.Constants;
import com.zalnotra.android.feedgenerator.ut.UtConstants;
import com.zalnotra.android.feedgenerator.utils.CheckUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.oss.AliyunOssTokenManager;

public class FeedGeneratorServiceImpl {
    private Context mContext;
    /**
     * One receiver instance per object, so the same object that is registered in the constructor
     * can be unregistered in onDestory.
     */
    private ImageReceiver mImageReceiver = new ImageReceiver();
    /**
     * Callback of the most recent open or edit call. Each call overwrites it, ImageReceiver reads
     * it, and it may be null.
     */
    private Callback mCallback;

    public FeedGeneratorServiceImpl(Context context) {
        this.mContext = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction("feed.generator.action.complete.2");
        filter.addAction("feed.generator.action.cancel.2");
        // Because this goes through the local broadcast manager, only broadcasts sent inside this
        // app process with one of the two actions reach the receiver.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mImageReceiver,filter);
    }

    public void openCameraOrAlbum(Config config, Callback callback) {
        this.mCallback = callback;
        // The config goes into the singleton before the launch, so the started screen can read it
        // from there.
        Pissarro.instance().setConfig(config);
        openMixtureActivity(mContext,config);
        // The flag is set after the launch is requested. ImageReceiver clears it again on any
        // result.
        Pissarro.instance().setMixtureMode(true);
    }

    public void openCamera(Config config, Callback callback) {
        this.mCallback = callback;
        Pissarro.instance().setConfig(config);
        openCameraActivity(mContext);
    }

    public void openAlbum(Config config, Callback callback) {
        this.mCallback = callback;
        Pissarro.instance().setConfig(config);
        openAlbumActivity(mContext);
    }


    public void editPicture(Config config, String imagePath, Callback callback) {
        this.mCallback = callback;
        // Editing works on a clone so that setMultiple(true) leaves the caller's Config unchanged.
        // If clone returns null, the caller's own object is used and is changed.
        Config editConfig = config.clone();
        if(editConfig == null) {
            editConfig = config;
        }
        editConfig.setMultiple(true);
        // Window mode 1 selects mixture mode, and any other value switches it off, so a flag left
        // by an earlier flow does not carry over.
        if(config.getWindowMode() == 1){
            Pissarro.instance().setMixtureMode(true);
        }else{
            Pissarro.instance().setMixtureMode(false);
        }
        Pissarro.instance().setConfig(editConfig);
        Intent intent = new Intent(mContext, ImageMultipleEditActivity.class);
        intent.putExtra("IMAGE_PATH", imagePath);
        intent.putExtra("EDIT_PICTURE", true);
        intent.putExtra("FROM_EMPTY_STACK", true);
        addNewTaskFlagIfRequired(intent, mContext);
        mContext.startActivity(intent);
    }


    /**
     * 进入编辑
     * @param config 底层配置
     * @param checkedList 编辑图片列表
     */
    public void editPicture(Config config, ArrayList<Image> checkedList,int position, Callback callback) {
        this.mCallback = callback;
        // Only a list rejected by CheckUtils takes the cancel branch. Null entries in an accepted
        // list are skipped, so [a, null, b] gives two MediaImage entries that carry a's and b's
        // sequences.
        if(CheckUtils.checkListIfValid(checkedList)){
            ArrayList<MediaImage> result = new ArrayList<>();
            for(Image item : checkedList) {
                if(item == null) {
                    continue;
                }
                MediaImage image = new MediaImage();
                // Only the path and the sequence are copied. The Image's aspect ratio is not
                // passed to the editor.
                image.setPath(item.getPath());
                image.setSequence(item.getSequence());
                result.add(image);
            }

            Config editConfig = config.clone();
            if(editConfig == null) {
                editConfig = config;
            }
            editConfig.setMultiple(true);
            if(config.getWindowMode() == 1){
                Pissarro.instance().setMixtureMode(true);
            }else{
                Pissarro.instance().setMixtureMode(false);
            }

            Pissarro.instance().setConfig(editConfig);
            Intent intent = new Intent(mContext, ImageMultipleEditActivity.class);
            intent.putParcelableArrayListExtra("PREVIEW_CHECKED", result);
            // The position is passed as given, with no check against the size of result.
            intent.putExtra("PREVIEW_POSITION", position);
            intent.putExtra("FROM_EMPTY_STACK", true);
            intent.putExtra(UtConstants.KEY_FROM, "clear_force");
            addNewTaskFlagIfRequired(intent, mContext);
            mContext.startActivity(intent);
        } else {
            // When there is nothing to edit, the flow is reported as cancelled right away,
            // including the cancel statistic, and no screen opens.
            commitCancelEvent();
            if(mCallback != null) {
                mCallback.onCancel();
            }
        }
    }

    public void editPrewPicture(Config config, List<String> images, int position, Callback callback) {
    }

    /**
     * Application and Service contexts have no task of their own, and Android requires
     * FLAG_ACTIVITY_NEW_TASK to start an activity from them. Activity contexts launch into their
     * current task.
     */
    private static void addNewTaskFlagIfRequired(Intent intent, Context context) {
        if((context instanceof Application) || (context instanceof Service)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    public static void openMixtureActivity(Context context, Config config) {
        Intent intent = new Intent(context, ImagePickerMainTabActivity.class);
        addNewTaskFlagIfRequired(intent, context);
        // The config's bizid, scene and from values travel as extras to the tab screen.
        intent.putExtra(UtConstants.KEY_BIZID, config.getBizid());
        intent.putExtra(UtConstants.KEY_SCENE, config.getScene());
        intent.putExtra(UtConstants.KEY_FROM, config.getFrom());
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity and must follow startActivity, so
        // other contexts get the default animation.
        if(context instanceof Activity) {
            ((Activity) context).overridePendingTransition(com.shop.sellercenter.R.anim.abc_slide_in_bottom,
                    com.shop.sellercenter.R.anim.abc_fade_out);
        }
    }

    public static void openCameraActivity(Context context) {
    }

    public static void openAlbumActivity(Context context) {
    }

    /**
     * Logs a Cancel click with the current SPM value, then resets the shared statistics so the
     * next flow starts from empty.
     */
    private void commitCancelEvent() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("spm", Constants.Statictis.SPM_CNT);
        Pissarro.instance().getStatistic().buttonClicked("feed_Page_Pic_Publish", "Cancel", paramsMap);
        Constants.Statictis.reset();
    }

    private void commitCompleteEvent() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("spm", Constants.Statictis.SPM_CNT);
        // The option string is read before reset() runs, because reset clears the shared
        // statistics it comes from.
        paramsMap.put("option", Constants.Statictis.getOptionString());
        Pissarro.instance().getStatistic().buttonClicked("feed_Page_Pic_Publish", "OK", paramsMap);
        Constants.Statictis.reset();
    }

    public void onDestory() {
        // An exception while unregistering is caught and logged, so the cleanup after it still
        // runs.
        try {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mImageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AliyunOssTokenManager.endPoint();
        Pissarro.instance().setMixtureMode(false);
    }

    public void onCreate() {

    }

    public class ImageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            String action = data.getAction();
            // Mixture mode is cleared on every broadcast, before the action is checked.
            Pissarro.instance().setMixtureMode(false);
            if ("feed.generator.action.cancel.2".equals(action)) {
                commitCancelEvent();
                if(mCallback != null){
                    mCallback.onCancel();
                }
            } else if("feed.generator.action.complete.2".equals(action)){
                commitCompleteEvent();
                // If the broadcast has no IMAGE_RESULT extra, this is null, and onComplete
                // receives null.
                ArrayList<Image> checkedList = data.getParcelableArrayListExtra("IMAGE_RESULT");
                if(mCallback != null) {
                    mCallback.onComplete(checkedList);
                }
            }
        }
    }
}
