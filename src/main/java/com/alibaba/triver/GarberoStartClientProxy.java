/*
 * Starts mini-app containers for the ariver client. createFragment builds a GarberoFragment that
 * carries the record id and token, and createPrepareController returns a new
 * GarberoPrepareController. startClient chooses a context and fills the intent with the record
 * data, the original URL and an animation model. It then asks ICreateContainerProxy to start the
 * target activity, on the UI executor when called off the main thread. If anything fails before
 * the start is queued, it reports and records the error in the launch monitor, and still returns
 * the chosen class.
 */
package com.alibaba.triver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.integration.proxy.RVClientStarter;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.triver.container.ContainerAnimModel;
import com.alibaba.garbero.container.GarberoFragment;
import com.alibaba.triver.container.GarberoMainActivity;
import com.alibaba.triver.container.GarberoSubActivity;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.proxy.ICreateContainerProxy;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.alibaba.garbero.trace.remoteLog.RemoteLogUtils;
import com.alibaba.triver.utils.CommonUtils;
import com.shop.sellercenter.R;

import app.launch.LaunchMonitor;
import app.prepare.GarberoPrepareController;
import app.trace2.LaunchTracer;

public class GarberoStartClientProxy implements RVClientStarter {
    @Override
    public synchronized Fragment createFragment(Context context, RVAppRecord appRecord, Bundle params) {
        // When appRecord is null, the fragment gets a null record_id and a token of -1, and no
        // monitor point or timestamp is written.
        if(appRecord != null){
            LaunchMonitorData monitorData = LaunchMonitor.getAppMonitorDataFromBundle(appRecord.getSceneParams());
            if(monitorData != null){
                monitorData.addPoint("containerStart");
            }
        }

        params.putString("record_id", appRecord != null ? appRecord.getAppId() : null);
        params.putLong("record_token", appRecord != null ? appRecord.getStartToken() : -1L);
        if (appRecord != null) {
            // elapsedRealtime measures time since boot, not wall-clock time.
            appRecord.getSceneParams().putLong("startActivityTimeStamp", SystemClock.elapsedRealtime());
        }
        Fragment fragment = Fragment.instantiate(context, GarberoFragment.class.getName(), params);
        return fragment;
    }

    @Override
    public PrepareController createPrepareController(PrepareContext prepareContext, PrepareCallback prepareCallback) {
        return new GarberoPrepareController(prepareContext, prepareCallback);
    }

    @Override
    public Class<? extends Activity> startClient(Context context, RVAppRecord appRecord, Intent intent) {
        Context startContext;
        if (context == null) {
            startContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        } else {
            startContext = context;
        }
        // A null context falls back to the application context. Any context that is not an
        // Activity is replaced by the top activity. If there is no top activity, the start context
        // is used with FLAG_ACTIVITY_NEW_TASK, which Android requires to start an activity from
        // outside an Activity.
        Context finalContext;
        if (!(startContext instanceof Activity)) {
            finalContext = RVProxy.get(RVEnvironmentService.class).getTopActivity().get();
        } else {
            finalContext = startContext;
        }
        if (finalContext == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            finalContext = startContext;
        }
        long recordToken = -1L;
        RVAppRecord restartRecord = null;
        String recordId = null;

        Bundle startParams = null;
        if (appRecord != null) {
            startParams = appRecord.getStartParams();
            recordId = appRecord.getAppId();
            recordToken = appRecord.getStartToken();
            // On a restart, the old record is looked up by restartFromToken. Its only use below is
            // to suppress the launch animation.
            if(startParams != null && BundleUtils.getBoolean(startParams, "isRestart", false)){
                restartRecord = RVMain.getAppRecord(BundleUtils.getLong(startParams, "restartFromToken"));
            }

            LaunchMonitorData monitorData = LaunchMonitor.getAppMonitorDataFromBundle(appRecord.getSceneParams());
            if(monitorData != null){
                monitorData.addPoint("containerStart");
            }
        }

        // The value is read as any object and parsed from its string form. Boolean true or the
        // string "TRUE" turns it on; "1" or any other value leaves it false.
        boolean hideAppLoading = false;
        try {
            if(startParams != null){
                Object valueObj = startParams.get("hideAppLoading");
                if(valueObj != null){
                    hideAppLoading = Boolean.parseBoolean(valueObj.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ExecutorType executorType = ExecutorType.SYNC;
        // This is the default target. Only the hideAppLoading branch can replace it with the
        // translucent variant.
        Class<? extends Activity> targetClass = GarberoMainActivity.class;

        if(appRecord != null && appRecord.getSceneParams() != null){
            // Every start that goes through here is tagged as mainProcess in the scene params.
            appRecord.getSceneParams().putString("processModel", "mainProcess");
        }
        RVLogger.d("TalrenorGarbero:GarberoInit", "target class:" + GarberoMainActivity.class.getSimpleName());
        try {
            String transition = (startParams != null)?startParams.getString("transition"):null;
            String ori_url = (startParams != null)?startParams.getString("ori_url"):null;
            if (!TextUtils.isEmpty(ori_url)) {
                Uri oriUri = Uri.parse(ori_url);
                intent.setData(oriUri);
            }
            intent.putExtra("record_id", recordId);
            intent.putExtra("record_token", recordToken);

            ContainerAnimModel animModel = new ContainerAnimModel();
            // The animation is chosen in priority order: hideAppLoading first, then "present",
            // then "drop", and otherwise the sideways slide. Example: hideAppLoading true with
            // transition "present" still sets all four animations to 0 and adds
            // FLAG_ACTIVITY_NO_ANIMATION.
            if (hideAppLoading) {
                // When translucent activities are disabled, the normal activity is kept and no
                // hideAppLoading extra is added, but animations are still turned off.
                if(!CommonUtils.isTranslucentActivityDisabled()){
                    targetClass = GarberoSubActivity.getTranslucentActivityClazz(GarberoMainActivity.class);
                    intent.putExtra("hideAppLoading", true);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                animModel.frontEnterAnim = 0;
                animModel.backgroundEnterAnim = 0;
                animModel.frontExitAnim = 0;
                animModel.backgroundExitAnim = 0;
            } else if ("present".equals(transition)) {
                //push the app up
                animModel.frontEnterAnim = R.anim.garbero_pri_enter_up_in;
                animModel.backgroundEnterAnim = R.anim.garbero_pri_enter_scale;
                animModel.frontExitAnim = R.anim.garbero_pri_exit_scale;
                animModel.backgroundExitAnim = R.anim.garbero_pri_exit_down_out;
            } else if ("drop".equals(transition)) {
                animModel.frontEnterAnim = R.anim.garbero_enter_down_in;
                animModel.backgroundEnterAnim = R.anim.garbero_anim_temp;
                animModel.frontExitAnim = R.anim.garbero_fade_out;
                animModel.backgroundExitAnim = R.anim.garbero_anim_temp;
            } else {
                animModel.frontEnterAnim = R.anim.talrenor_fragment_translate_in_left;
                animModel.backgroundEnterAnim = R.anim.talrenor_fragment_translate_out_left;
                animModel.frontExitAnim = R.anim.talrenor_fragment_translate_in_right;
                animModel.backgroundExitAnim = R.anim.talrenor_fragment_translate_out_right;
            }

            // The model is stored both in the intent and, as a Serializable, in the scene params,
            // so the exit pair stays available after launch.
            intent.putExtra("containerAnim", animModel);

            if(appRecord != null && appRecord.getSceneParams() != null) {
                appRecord.getSceneParams().putSerializable("containerAnim", animModel);
                appRecord.getSceneParams().putLong("startActivityTimeStamp", SystemClock.elapsedRealtime());
            }
            final Context finalContext1 = finalContext;
            final Intent intent1 = intent;

            // The options use only the front and background enter animations. For hideAppLoading
            // both ids are 0.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(
                    startContext,
                    animModel.frontEnterAnim,
                    animModel.backgroundEnterAnim);

            final Class<? extends Activity> finalTargetClass = targetClass;
            Integer requestCode = null;
            // getInt would return 0 for a missing key, so the containsKey check keeps requestCode
            // null when garberoRequestCode is absent.
            if(startParams != null && startParams.containsKey("garberoRequestCode")) {
                requestCode = startParams.getInt("garberoRequestCode");
            }
            final Integer finialCode = requestCode;
            final RVAppRecord finalRestartRecord = restartRecord;
            // The latch is counted down before the activity start is queued, so a thread waiting
            // on it can resume before the container activity exists.
            if(appRecord != null && appRecord.getStartClientCountDownLatch() != null){
                appRecord.getStartClientCountDownLatch().countDown();
            }
            // SYNC is used on the main looper and UI otherwise, so calls from a background thread
            // hand the start to the UI executor.
            if (Looper.getMainLooper() == Looper.myLooper()){
                executorType = ExecutorType.SYNC;
            }else{
                executorType = ExecutorType.UI;
            }
            RVProxy.get(RVExecutorService.class)
                    .getExecutor(executorType)
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            // Both branches add FLAG_ACTIVITY_NO_ANIMATION for restarts. They
                            // differ only in whether the options are passed, which happens from
                            // API 16 on.
                            if (android.os.Build.VERSION.SDK_INT >= 16) {
                                if(finalRestartRecord != null)
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                RVProxy.get(ICreateContainerProxy.class).createContainerOrForResult(finalContext1, intent1, options, finalTargetClass, finialCode, "com.taobao.taobao");
                            } else {
                                if(finalRestartRecord != null)
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                RVProxy.get(ICreateContainerProxy.class).createContainerOrForResult(finalContext1, intent1, null, finalTargetClass, finialCode, "com.taobao.taobao");
                            }
                        }
                    });

            RVLogger.d("TalrenorGarbero:GarberoInit", "start finish");
        } catch (Throwable e) {
            // Only failures that happen before the runnable is queued reach this block. Errors
            // thrown inside the queued start are not caught here.
            RVLogger.e("TalrenorGarbero:GarberoInit", "startClient exception:", e);
            RemoteLogUtils.reportError("Garbero/Launch/Container", "START_APP_FAIL", appRecord != null ? AppManagerUtils.getSessionId(appRecord.getStartParams()) : "", recordId,"CONTAINER_START_ERROR",e.getMessage(),null);
            if(appRecord != null){
                LaunchMonitorData monitorData = LaunchMonitor.getAppMonitorDataFromBundle(appRecord.getSceneParams());
                if(monitorData != null){
                    monitorData.setErrorCode("CONTAINER_START_ERROR");
                    monitorData.setErrorMessage(e.getMessage());
                }
                // The launch ends in error here, so the monitor data is committed immediately.
                LaunchMonitor.commitMonitorFromBundle(appRecord.getAppId(), appRecord.getSceneParams(), appRecord.getStartParams());
                LaunchTracer.setLaunchTagInRecord(appRecord, "LAUNCH_ERROR", "CONTAINER_START_ERROR:" + e.getMessage());
            }
        }


        // The same class is returned whether the start succeeded or failed; it defaults to
        // GarberoMainActivity.
        return  targetClass;
    }
}
