/*
 * Hooks into the mini-app lifecycle as a diagnostics extension. showPrefetchActivity finds the App
 * behind a node and opens the prefetch tool screen with that app's PrefetchResult on the main
 * thread. onStartSuccess runs a fixed list of environment and SDK detectors in a background task
 * and collects every Result. If any result is not SUCCESS and the context is an Activity, it
 * switches to the UI executor to add an animated floating ball to the Activity's window. Tapping
 * the ball opens the analyzer screen with the collected results.
 */
package com.alibaba.triver.tools.extension;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.point.GarberoAnalyticsPoint;
import com.alibaba.triver.tools.EnvFloatBallHelper;
import com.alibaba.triver.tools.GarberoEnvAnalyzerActivity;
import com.alibaba.triver.tools.GarberoPrefetchToolActivity;
import com.alibaba.garbero.tools.detector.Detector;
import com.alibaba.garbero.tools.detector.AiCameraDetector;
import com.alibaba.garbero.tools.detector.UtAnalyticsDetector;
import com.alibaba.garbero.tools.detector.UtInitDetector;
import com.alibaba.garbero.tools.detector.RvInitDetector;
import com.alibaba.triver.tools.detector.ConfigSdkDetector;
import com.alibaba.garbero.tools.detector.TalrenorDetector;
import com.alibaba.garbero.tools.detector.WeexDetector;
import com.alibaba.triver.tools.detector.AliSdkDetector;
import com.alibaba.garbero.tools.detector.WindvaneDetector;
import com.alibaba.garbero.tools.detector.WindvaneInitDetector;
import com.alibaba.garbero.tools.detector.TelvotecDetector;
import com.alibaba.garbero.tools.detector.EbizDetector;
import com.alibaba.garbero.tools.detector.TelvotecInitDetector;
import com.alibaba.triver.tools.detector.HotpatchSdkDetector;
import com.alibaba.garbero.tools.detector.TbliveDetector;
import com.alibaba.triver.tools.detector.JsBridgeSdkDetector;
import com.alibaba.triver.tools.detector.KernelSdkDetector;
import com.alibaba.garbero.tools.detector.UccDetector;
import com.alibaba.garbero.tools.detector.MtopDetector;
import com.alibaba.triver.tools.detector.NetworkMonitorSdkDetector;
import com.alibaba.triver.tools.detector.OssSdkDetector;
import com.alibaba.triver.tools.detector.NetworkSdkDetector;
import com.alibaba.triver.tools.detector.QuicSdkDetector;
import com.alibaba.triver.tools.detector.OrangeSdkDetector;
import com.alibaba.triver.tools.detector.StorageSdkDetector;
import com.alibaba.triver.tools.detector.TaskSdkDetector;
import com.alibaba.triver.tools.detector.PhenixSdkDetector;
import com.alibaba.triver.tools.detector.SecurityGuardDetector;
import com.alibaba.triver.tools.detector.WebViewSdkDetector;
import com.alibaba.triver.tools.detector.TlogSdkDetector;
import com.alibaba.triver.tools.detector.YoukuSdkDetector;
import com.alibaba.triver.tools.detector.TelvotecSdkDetector;
import com.alibaba.triver.tools.prefetch.PrefetchResult;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class GarbeRoToolsExtension implements GarberoAnalyticsPoint {

    private static final String TAG = "GarbeRoToolsExtension";

    @Override
    public void showPrefetchActivity(final Context context, Node node) {
        // Without a context nothing can start an activity, so the call does nothing.
        if (context == null) {
            return;
        }
        App app = null;
        // A Page yields its owning App and an App is used as is; any other node leaves app null,
        // so the tool opens with a null PrefetchResult.
        if (node instanceof Page) {
            app = ((Page) node).getApp();
        }
        if (node instanceof App) {
            app = (App) node;
        }
        final PrefetchResult prefetchResult = app != null ? app.getData(PrefetchResult.class) : null;
        try {
            // The activity start is posted to the main thread; any exception from posting is
            // printed and swallowed.
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    GarberoPrefetchToolActivity.startActivity(context, prefetchResult);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onStart(Context context, Bundle bundle) {
        return true;
    }

    @Override
    public void onStartSuccess(final Context context, Bundle bundle) {
        // All detection runs as one task on the URGENT executor, so the detectors' reflection and
        // class loading happen inside that task rather than inline in this callback.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                // Collects each detector's Result in list order; it is final because the click
                // listener below reads it after this task has filled it.
                final ArrayList<Detector.Result> list1 = new ArrayList<>();
                // Thirty-two detectors, run one after another in the order added, which is also
                // the order of the collected results.
                List<Detector> list = new ArrayList<>();
                list.add(new AiCameraDetector());
                list.add(new RvInitDetector());
                list.add(new TalrenorDetector());
                list.add(new AliSdkDetector());
                list.add(new EbizDetector());
                list.add(new HotpatchSdkDetector());
                list.add(new TbliveDetector());
                list.add(new JsBridgeSdkDetector());
                list.add(new KernelSdkDetector());
                list.add(new UccDetector());
                list.add(new OssSdkDetector());
                list.add(new MtopDetector());
                list.add(new NetworkMonitorSdkDetector());
                list.add(new QuicSdkDetector());
                list.add(new NetworkSdkDetector());
                list.add(new StorageSdkDetector());
                list.add(new OrangeSdkDetector());
                list.add(new PhenixSdkDetector());
                list.add(new TaskSdkDetector());
                list.add(new SecurityGuardDetector());
                list.add(new WebViewSdkDetector());
                list.add(new TlogSdkDetector());
                list.add(new YoukuSdkDetector());
                list.add(new TelvotecSdkDetector());
                list.add(new UtAnalyticsDetector());
                list.add(new UtInitDetector());
                list.add(new ConfigSdkDetector());

                list.add(new WeexDetector());
                list.add(new WindvaneDetector());
                list.add(new WindvaneInitDetector());
                list.add(new TelvotecDetector());
                list.add(new TelvotecInitDetector());

                boolean isAllSuccess = true;
                // Each detect call comes before getResult because detect fills the result; an
                // exception escaping detect is not caught here and would stop the remaining
                // detectors.
                for (Detector detector : list) {
                    detector.detect(context);
                    list1.add(detector.getResult());
                    // TextUtils.equals treats a null code as not matching, so a detector that left
                    // code unset counts as a failure; one failure is enough to show the ball.
                    if (!TextUtils.equals(detector.getResult().code, "SUCCESS")) {
                        isAllSuccess = false;
                    }
                }
                // The ball needs an Activity window to attach to, so with any other context the
                // failures are collected but nothing is shown.
                if (!isAllSuccess && context instanceof Activity) {
                    // View changes are handed to the UI executor instead of being made inside the
                    // URGENT task.
                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Clicking the ball opens GarberoEnvAnalyzerActivity with the full
                                // result list as the "results" extra.
                                EnvFloatBallHelper.addFloatView(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), R.layout.garbero_env_floatball, (ViewGroup) ((Activity)context).getWindow().getDecorView(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(context, GarberoEnvAnalyzerActivity.class);
                                        // ArrayList matches the Serializable overload of putExtra,
                                        // so every Result in the list must be serializable for the
                                        // intent to be delivered.
                                        intent.putExtra("results", list1);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                });
                                // Looks up the ball's ImageView by id in the decor view, relying
                                // on addFloatView having inserted the inflated layout there; if it
                                // is absent, the null result throws and the catch below logs it.
                                ImageView imageView = ((ImageView)((ViewGroup)((Activity)context).getWindow().getDecorView()).findViewById(R.id.env_floatball));
                                imageView.setBackgroundResource(R.drawable.garbero_float_ball_anim);
                                // The background resource must inflate to an AnimationDrawable, or
                                // this cast throws and is likewise caught and logged.
                                final AnimationDrawable background  = (AnimationDrawable)imageView.getBackground();
                                // The frame animation is started on the main thread 1000 ms later
                                // rather than immediately.
                                ExecutorUtils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        background.start();
                                    }
                                }, 1000);

                            } catch (Throwable e) {
                                // Any failure while adding or animating the ball is logged as a
                                // warning and leaves the collected results unchanged.
                                RVLogger.w(TAG, Log.getStackTraceString(e));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * No setup or teardown happens here; the extension keeps no state between calls.
     */
    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
