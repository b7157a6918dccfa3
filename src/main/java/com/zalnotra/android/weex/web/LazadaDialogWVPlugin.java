/*
 * JS bridge plugin that, on the appstoreGrade action, may show a rating dialog and remembers how
 * the user answered. execute calls showGooglePlayDialog, which on its first call creates the
 * tracker and reads the interval and cancel limits from OrangeConfig. A background task then runs
 * checkCanShow, which counts the request and applies the limits, and only then posts the dialog to
 * the UI thread. The click listener reports the answer to AppMonitor and bumps the confirm or
 * cancel count, which later checkCanShow calls read back through the same tracker.
 */
package com.zalnotra.android.weex.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.uikit.view.LazGradeGPDialog;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.feedgenerator.base.utils.SPUtils;
import com.taobao.orange.OrangeConfig;

public class LazadaDialogWVPlugin extends WVApiPlugin {
    private static final String TAG = "LazadaDialogWVPlugin";
    private static String ORANGE_GP_DIALOG_NAMESPACE = "googleplay_dialog";
    private static String ORANGE_GP_DIALOG_KEY_INTERVEL_TIMES = "intervalTimes";
    private static String ORANGE_GP_DIALOG_KEY_CANCEL_MAX_TIMES = "cancelMaxTimes";

    private static String APP_MONNITOR_MODULE = "WVDialog";
    private static String MONITOR_POINT_GP = "GooglePlayerDialog";

    private String ACTION_APP_STORE_GRADE = "appstoreGrade";

    private GradeBehaviourTrack mGPBehaviourTrack;
    /**
     * The dialog shows on every Nth request, with N taken from remote config and defaulting to 2;
     * a value of 0 turns showing off.
     */
    private int mShowIntervelTimes = 2;
    /**
     * Cancel count at which the dialog stops being offered, default 4.
     */
    private int mForbirdShowByCancelTimes = 4;

    /**
     * 记录弹窗相关的用户操作行为，在sp中储存
     */
    public static class GradeBehaviourTrack {
        private static final String SP_GP_GRADE_BHEAVIOUR = "sp_gp_grade_bheaviour_prefs";
        private static final String SP_KEY_CANCEL_RATE_TIMES = "sp_key_cancel_rate_times";
        private static final String SP_KEY_CONFIRM_RATE_TIMES = "sp_key_show_rate_times";
        private static final String SP_KEY_SHOW_REQUEST_TIMES = "sp_key_show_requst_times";

        /**
         * In-memory counters start at 0 and stay at 0 until loadSP runs; each add method writes
         * its new value straight back, so an add before loading would overwrite the stored count
         * with 1.
         */
        private int mCancelTimes, mConfirmTimes, mRequestTimes;
        private final SharedPreferences mSP;
        private boolean mIsLoadedSP = false;

        public GradeBehaviourTrack(Context context) {
            mSP = context.getSharedPreferences(SP_GP_GRADE_BHEAVIOUR, Context.MODE_PRIVATE);
        }

        /**
         * Writes one int per call through SPUtils.commit; the null check on mSP guards every
         * write.
         */
        private void save(String key, int val) {
            if (mSP != null) {
                SharedPreferences.Editor edit = mSP.edit();
                edit.putInt(key, val);
                SPUtils.commit(edit);
            }
        }

        public void addCancelTimes() {
            mCancelTimes++;
            save(SP_KEY_CANCEL_RATE_TIMES, mCancelTimes);
        }

        public void addConfirmTimes() {
            mConfirmTimes++;
            save(SP_KEY_CONFIRM_RATE_TIMES, mConfirmTimes);
        }

        public void addRequestTimes() {
            mRequestTimes++;
            save(SP_KEY_SHOW_REQUEST_TIMES, mRequestTimes);
        }


        public int getCancelTimes() {
            return mCancelTimes;
        }

        public int getConfirmTimes() {
            return mConfirmTimes;
        }

        public int getRequestTimes() {
            return mRequestTimes;
        }

        public boolean isLoaded() {
            return mIsLoadedSP;
        }

        /**
         * Reads all three counters, with missing keys giving 0, and marks the tracker loaded;
         * returns false only when mSP is null, in which case the counters stay as they were.
         */
        public boolean loadSP() {
            if (mSP != null) {
                mRequestTimes = mSP.getInt(SP_KEY_SHOW_REQUEST_TIMES, 0);
                mConfirmTimes = mSP.getInt(SP_KEY_CONFIRM_RATE_TIMES, 0);
                mCancelTimes = mSP.getInt(SP_KEY_CANCEL_RATE_TIMES, 0);
                mIsLoadedSP = true;
            }
            return mIsLoadedSP;
        }
    }

    /**
     * Runs inside the task posted by showGooglePlayDialog; it loads the counters on first use,
     * then counts this request before any check, so suppressed requests still advance the count.
     */
    private boolean checkCanShow() {
        if (mGPBehaviourTrack != null) {
            if (!mGPBehaviourTrack.isLoaded()) {
                mGPBehaviourTrack.loadSP();
            }

            int requestTimes = mGPBehaviourTrack.getRequestTimes();
            mGPBehaviourTrack.addRequestTimes();
            //已经点击过好评，不再出现
            if (mGPBehaviourTrack.getConfirmTimes() > 0) {
                return false;
            }
            //取消次数超过一定次数后不再出现
            if (mGPBehaviourTrack.getCancelTimes() >= mForbirdShowByCancelTimes) {
                return false;
            }
            //只有当剩余请求次数间隔为0才出现
            if (mShowIntervelTimes != 0 && requestTimes % mShowIntervelTimes == 0) {
                return true;
            }
        }
        // A null tracker also means no dialog.
        return false;
    }

    private void loadOrangeGPDialog(){
        try {
            // Both values arrive as strings, with defaults equal to the field defaults;
            // Integer.valueOf throws on non-numeric text, which is caught and logged, and if only
            // the second parse fails the interval has already been updated.
            String VALUE_INTERVEL_TIMES = OrangeConfig.getInstance().getConfig(ORANGE_GP_DIALOG_NAMESPACE,ORANGE_GP_DIALOG_KEY_INTERVEL_TIMES,"2");
            String VALUE_CANCEL_MAX_TIMES = OrangeConfig.getInstance().getConfig(ORANGE_GP_DIALOG_NAMESPACE,ORANGE_GP_DIALOG_KEY_CANCEL_MAX_TIMES,"4");
            mShowIntervelTimes = Integer.valueOf(VALUE_INTERVEL_TIMES);
            mForbirdShowByCancelTimes = Integer.valueOf(VALUE_CANCEL_MAX_TIMES);
        } catch (Exception e) {
            LLog.e(TAG,"load orange gp dialog failed:",e);
        }
    }

    private void showGooglePlayDialog() {
        if(mContext == null){
            return ;
        }

        if (mGPBehaviourTrack == null) {
            mGPBehaviourTrack = new GradeBehaviourTrack(mContext);
            // The limits are fetched only when the tracker is created, so later remote changes are
            // not picked up by this plugin instance.
            loadOrangeGPDialog();
        }

        // The check reads and writes SharedPreferences, so it runs on the task executor and only
        // the dialog creation goes back to the UI thread.
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (checkCanShow()) {
                    TaskExecutor.postUI(new Runnable() {
                        @Override
                        public void run() {
                            LazGradeGPDialog gpDialog = LazGradeGPDialog.create(mContext);
                            gpDialog.setClickListener(mGPClickListenner);
                            gpDialog.show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Only appstoreGrade is handled, and it returns true; any other action gets false.
        if (TextUtils.equals(action, ACTION_APP_STORE_GRADE)) {
            showGooglePlayDialog();
            return true;
        } else {
            return false;
        }
    }

    private LazGradeGPDialog.ClickListener mGPClickListenner = new LazGradeGPDialog.ClickListener() {

        @Override
        public void onClick(boolean isGrade) {
            // isGrade true reports success to the monitor and counts a confirm, which blocks all
            // later showing; false reports failure and counts a cancel.
            if (isGrade) {
                AppMonitor.Alarm.commitSuccess(APP_MONNITOR_MODULE, MONITOR_POINT_GP);
            } else {
                AppMonitor.Alarm.commitFail(APP_MONNITOR_MODULE, MONITOR_POINT_GP, "", "");
            }
            // 更新本地SP
            if(mGPBehaviourTrack != null){
                if (isGrade) {
                    mGPBehaviourTrack.addConfirmTimes();
                } else {
                    mGPBehaviourTrack.addCancelTimes();
                }
            }
        }
    };
}
