/*
 * Exposes device features to web and Weex pages as a bridge plugin: execute maps an action name to
 * a handler for permissions, screen recording and capture, vibration or ringtone playback, and
 * answers through the given callback. Recording and capture need user consent, so the handler
 * launches the system consent intent through a headless fragment, stores the callback in
 * RecordBroadcastReceiver, and finishes the work when the fragment relays the result as a local
 * broadcast. Ring and vibration state lives in fields, and one-shot countdown timers end each
 * after its timeout. initialize creates the recorder and registers both receivers, release undoes
 * that, and the Weex global event receiver stops output on pause and restarts it on resume.
 */
package com.zalnotra.android.weex.web;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.utils.WVUtils;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.weex.utils.CompatPermissionUtil;
import com.zalnotra.android.weex.utils.ForResultFragment;
import com.zalnotra.android.weex.utils.ScreenRecorder;
import com.zalnotra.android.weex.utils.Utils;
import com.taobao.weex.WXSDKInstance;

import java.io.File;
import java.io.Serializable;

/**
 * 使用了Natice的录屏功能，WindVane只做为入口.
 * 用于weex
 */

public class WVScreenRecorderPlugin extends WVApiPlugin implements Serializable {

	public static final String PUBLIC_KEY = "WVScreenRecorder";

	public static final String TAG = "WVScreenRecorderPlugin";

	// 屏幕录像的帧率
	private static final int RECORD_FRAME_RATE = 30;
	/**
	 * Request codes are passed to the result fragment and come back in the broadcast's
	 * REQUEST_CODE extra, where onReceive compares them to tell a recording consent from a
	 * one-shot capture consent.
	 */
	private static final int REQUEST_CAPTURE_CODE = 65423876;
	private static final int REQUEST_RECORD_CODE = 64324967;

	// 检查权限的类型
	private static final String PERMISSION_TYPE_CAMERA = "CAMERA";
	/**
	 * These strings are matched against the "permission_type" param; RECORD_SCREEN is accepted
	 * only by requestPermissions, since queryPermission has no case for it and reports "2".
	 */
	private static final String PERMISSION_TYPE_WRITE_STORAGE = "WRITE_STORAGE";
	private static final String PERMISSION_TYPE_RECORD_AUDIO = "RECORD_AUDIO";
	private static final String PERMISSION_TYPE_RECORD_SCREEN = "RECORD_SCREEN";

	// 录屏相关参数
	private ScreenRecorder mScreenRecorder; // 录屏的核心实现对象
	/**
	 * Kept across calls: a start request without timeoutSec reuses the last clamped value. The
	 * receiver reads it when consent arrives, so it must be set before the consent intent returns.
	 */
	private int mRecordTimeoutSeconds = 90; // 录屏超时时间

	// 震动相关参数
	private float mVibrateDuration = 3f;
	/**
	 * Vibration durations are in seconds and persist between vibrateStart calls; doStartVibrate
	 * converts them to milliseconds for the pattern.
	 */
	private float mVibrateInterval = 0.5f;
	/**
	 * Checked on resume to restart vibration after a pause; it is cleared by vibrateStop or by the
	 * vibration timer finishing.
	 */
	private boolean mIsVibrating = false;

	// 铃声相关参数
	private MediaPlayer mRingTongMediaPlayer; // 媒体播放器
	/**
	 * Set once playback really starts, cleared by stopRing or by the ring timer; onResumeIfWeex
	 * rebuilds the player while it is true.
	 */
	private boolean mIsRinging = false; // 是否正在响铃
	private boolean mLoop = true; // 是否循环
	/**
	 * Like mLoop, this persists across startRing calls, so a later call without "url" replays the
	 * previous URL; only an empty value selects the system ringtone path.
	 */
	private String mRingUrl = "";  // 指定铃声的下载地址

	// 超时结束相关
	private CountDownTimer mRingCountDownTimer;
	/**
	 * Both timers use an interval equal to their total, so onTick carries no work and only
	 * onFinish matters; cancelling one prevents a stale timeout from stopping a newer ring or
	 * vibration.
	 */
	private CountDownTimer mVibrateCountDownTimer;

	// 接收录屏的相关事件
	private final RecordBroadcastReceiver mRecordBroadcastReceiver = new RecordBroadcastReceiver();

	/**
	 * The global event receiver ignores every event while this is null.
	 */
	private WXSDKInstance mWXInstance;//for weex只支持一个实例的weex

	/**
	 * Handles "wx_global_action" local broadcasts: a resign-active event stops recording, ringing
	 * and vibration, and a become-active event restarts ringing and vibration.
	 */
	private final BroadcastReceiver mWXGlobalEventReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				if(mWXInstance==null){return;}
				final String instanceId = intent.getStringExtra("wx_instanceid");
				// Events for any other Weex instance id are dropped.
				if(!mWXInstance.getInstanceId().equals(instanceId)){return;}
				final String eventName = intent.getStringExtra("eventName");
				if("WXApplicationWillResignActiveEvent".equals(eventName)){
					onPauseIfWeex();
				}else if("WXApplicationDidBecomeActiveEvent".equals(eventName)){
					onResumeIfWeex();
				}
			}catch(Throwable e){
				// Failures are only logged so a bad event cannot break broadcast delivery.
				Log.e(TAG, "BroadcastReceiver.onReceive.e" + Log.getStackTraceString(e));
			}
		}
	};

	/**
	 * Dispatches in two steps: the action name is first mapped to an integer, then switched on. An
	 * unmatched name keeps 99, falls to the default branch and reports "action name wrong".
	 * Returns true once a handler was dispatched, even if that handler reported an error through
	 * the callback; some handlers answer later, asynchronously.
	 */
	@Override
	public boolean execute(String action, String params, WVCallBackContext callback) {

		int nType = 99;
		if (TextUtils.equals(action, "setAlbumPathType")) {
			nType = 0;
		} else if (TextUtils.equals(action, "queryPermission")) {
			nType = 1;
		} else if (TextUtils.equals(action, "requestPermissions")) {
			nType = 2;
		} else if (TextUtils.equals(action, "startRecordScreen")) {
			nType = 3;
		} else if (TextUtils.equals(action, "stopRecordScreen")) {
			nType = 4;
		} else if (TextUtils.equals(action, "captureScreen")) {
			nType = 5;
		} else if (TextUtils.equals(action, "vibrateStart")) {
			nType = 6;
		} else if (TextUtils.equals(action, "vibrateStop")) {
			nType = 7;
		} else if (TextUtils.equals(action, "startRing")) {
			nType = 8;
		} else if (TextUtils.equals(action, "stopRing")) {
			nType = 9;
		} else if (TextUtils.equals(action, "getDefaultRingPath")) {
			nType = 10;
		} else if (TextUtils.equals(action, "getDefaultVideoPath")) {
			nType = 11;
		} else if (TextUtils.equals(action, "getVersion")) {
			nType = 12;
		}

		Log.d(TAG, String.format("action: {%s} params: {%s}", action, params));

		try {
			// Checked for every action, so actions that ignore params, such as getVersion, still
			// need a non-empty string like "{}".
			if (TextUtils.isEmpty(action) || TextUtils.isEmpty(params)) {
				callback.error("data error");
				return false;
			}

			switch (nType) {
				case 0: {
					setAlbumPathType(params, callback);
					break;
				}
				case 1: {
					queryPermission(params, callback);
					break;
				}
				case 2:
					requestPermissions(params, callback);
					break;
				case 3:
					startRecordScreen(params, callback);
					break;
				case 4:
					stopRecordScreen(params, callback);
					break;
				case 5:
					captureScreen(params, callback);
					break;
				case 6:
					vibrateStart(params, callback);
					break;
				case 7:
					vibrateStop(params, callback);
					break;
				case 8:
					startRing(params, callback);
					break;
				case 9:
					stopRing(params, callback);
					break;
				case 10:
					getDefaultRingPath(params, callback);
					break;
				case 11:
					getDefaultVideoPath(params, callback);
					break;
				case 12:
					getVersion(params, callback);
					break;
				default:
					callback.error("action name wrong");
					return false;
			}
			// True means only that the action was dispatched; the outcome goes through the
			// callback, possibly later.
			return true;
		} catch (Throwable e) {
			Log.e(TAG, e.getMessage());
			// Any exception thrown by a handler ends here with a payload-less error and false.
			callback.error();
			return false;
		}
	}


    /**
     * 初始化
     */
    @Override
    public void initialize(Context context, IWVWebView webview) {
        // All setup is in one try block, so if an early step throws, the later steps, such as the
        // ringtone asset copy, are skipped and the failure is only logged.
        try{
            super.initialize(context, webview);
            // startRecordScreen calls isRecording on this field without a null check, so
            // initialize must run first.
            mScreenRecorder = new ScreenRecorder(context);
            // LocalBroadcastManager keeps these broadcasts inside the app process; release
            // unregisters them from the same context.
            LocalBroadcastManager.getInstance(context).registerReceiver(mRecordBroadcastReceiver, new IntentFilter(RecordBroadcastReceiver.RECORD_RECEIVER_ACTION));
            LocalBroadcastManager.getInstance(context).registerReceiver(mWXGlobalEventReceiver, new IntentFilter("wx_global_action"));

            //预先将铃声放在指定的目录
			Utils.copyAssetFileToPathIfNotExist(mContext, "SpringRing.mp3", mContext.getFilesDir().getAbsolutePath());

			webview.getView().getParent();
        }catch(Throwable e){
            Log.e(TAG, "refreshData error=" + e.getMessage());
        }
    }

    /**
     * 销毁回收资源释放
     */
    @Override
    public void onDestroy() {
        // The base class is torn down first, then release frees the recorder, timers, ringtone and
        // vibration; errors are logged, not rethrown.
        try{
            super.onDestroy();
            release();
        } catch(Throwable e) {
            Log.e(TAG, "WVScreenRecorderPlugin.onDestroy.e" + Log.getStackTraceString(e));
        }
    }

    /**
     * Tears down everything this plugin started. The receivers are unregistered only when mContext
     * is set.
     */
    private void release() {
        Log.d(TAG, "release ====");
        try {
            // 反注册广播事件接收
	        if(mContext!=null){
            	LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mRecordBroadcastReceiver);
            	LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mWXGlobalEventReceiver);
	        }

            // 释放录屏资源
            if (mScreenRecorder != null) {
                mScreenRecorder.release();
            }

            // Timers are cancelled before stopping ring and vibration, so no pending onFinish can
            // run afterwards on released objects.
            if(mRingCountDownTimer != null) {
			    mRingCountDownTimer.cancel();
			    mRingCountDownTimer = null;
            }

            if(mVibrateCountDownTimer != null) {
	            mVibrateCountDownTimer.cancel();
	            mVibrateCountDownTimer = null;
            }
            // Both helpers catch their own exceptions, so vibration is still cancelled if stopping
            // the ring fails.
            doStopRing();
            doStopVibrate();
        } catch (Throwable e) {
            Log.e(TAG, "release error=" + e.getMessage());
        }
    }

	/**
	 * 设置视频存放路径的类型
	 * @param params
	 * @param callback
	 */
	private void setAlbumPathType(String params, WVCallBackContext callback) {
    	// Writes the integer "type" into a static field of Utils, so the setting applies
    	// process-wide rather than to this plugin instance.
    	final JSONObject data = JSON.parseObject(params);
		Utils.ALBUM_PATH_TYPE = data.getInteger("type");
		callback.success();
	}

	/**
     * 获取版本号
     *
     * @param params
     * @param callback
     */
    private void getVersion(String params, WVCallBackContext callback) {
		// Reports a constant version of 0; params is ignored.
		WVResult result = new WVResult();
	    result.addData("version", Integer.valueOf(0));
		callback.success(result);
    }

	/**
	 * 获取默认的铃声路径，返回路径（铃声文件不存在则返回为空字符串）
	 * @param params
	 * @param callback
	 */
	private void getDefaultRingPath(String params, WVCallBackContext callback) {
		// Looks for the copy that initialize placed in the app files directory; if it is missing,
		// the callback gets an error carrying an empty path.
		File file = new File(mContext.getFilesDir(), "SpringRing.mp3");
		WVResult result = new WVResult();
		if(file.exists()) {
			result.addData("path", file.getAbsolutePath());
			callback.success(result);
		} else {
			result.addData("path", "");
			callback.error(result);
		}

	}

	/**
	 * 获取默认的视频路径，目前总是返回空字符串和错误
	 *
	 * @param params
	 * @param callback
	 */
	private void getDefaultVideoPath(String params, WVCallBackContext callback) {
		WVResult result = new WVResult();
		result.addData("path", "");
		callback.error(result);
	}

	/**
	 * 检查权限
	 *
	 * @param params
	 * @param callback
	 */
	private void queryPermission(String params, WVCallBackContext callback) {
		// Answers "1" when granted and "2" otherwise, including for an unknown type,
		// RECORD_SCREEN, or a null context. A missing permission_type makes the string switch
		// throw, which execute turns into a bare error.
		JSONObject data = JSON.parseObject(params);
		String permissionType = (String) data.get("permission_type");
		boolean isPermissionGranted = false;
		if (mContext != null) {
			switch (permissionType) {
				case PERMISSION_TYPE_CAMERA:
					int hasCameraPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
					if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
						isPermissionGranted = true;
					}
					break;
				case PERMISSION_TYPE_WRITE_STORAGE:
					int hasWriteStoragePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
						isPermissionGranted = true;
					}
					break;
				case PERMISSION_TYPE_RECORD_AUDIO:
					int hasRecordAudioPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);
					if (hasRecordAudioPermission == PackageManager.PERMISSION_GRANTED) {
						isPermissionGranted = true;
					}
					break;
			}
		}
		WVResult result = new WVResult();
		// Uses success for both outcomes; the caller must read "result" to tell granted from
		// denied.
		result.addData("result", (isPermissionGranted) ? "1" : "2");
		callback.success(result);
	}

	/**
	 * 请求权限
	 *
	 * @param params
	 * @param wvCallBackContext
	 */
	private void requestPermissions(String params, final WVCallBackContext wvCallBackContext) {
		// Maps the requested type to a permission name, then asks CompatPermissionUtil first. When
		// that does not grant it, RECORD_SCREEN is reported as denied at once and the rest go to
		// PermissionProposer. Granted or denied both come back as success, with "result" 1 or 2.
		// An unknown type errors immediately under the key "massage".
		JSONObject data = JSON.parseObject(params);
		final String permissionType = (String) data.get("permission_type");
		final String permissionName;
		if (permissionType.equals(PERMISSION_TYPE_CAMERA)) {
			permissionName = Manifest.permission.CAMERA;
		} else if (permissionType.equals(PERMISSION_TYPE_WRITE_STORAGE)) {
			permissionName = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		} else if (permissionType.equals(PERMISSION_TYPE_RECORD_AUDIO)) {
			permissionName = Manifest.permission.RECORD_AUDIO;
		} else if (permissionType.equals(PERMISSION_TYPE_RECORD_SCREEN)) {
			// A custom permission string used only in the compat check; its denial is not passed
			// on to PermissionProposer.
			permissionName = "com.taobao.taobao.ar.recordScreen";
		} else {
			WVResult result = new WVResult();
			result.addData("massage", "name error");
			wvCallBackContext.error(result);
			return;
		}
		try {
			CompatPermissionUtil.requestPermissionUnderAndroidM(mContext, new CompatPermissionUtil.CompatPermissionResultListener() {
				@Override
				public void compatPermissionResult(boolean granted, String message) {
					try {
						// One WVResult instance is filled by whichever branch or runnable answers.
						final WVResult result = new WVResult();
						if (granted) {
							result.addData("name", permissionType);
							result.addData("result", 1);
							wvCallBackContext.success(result);
						} else {
							if (permissionType.equals(PERMISSION_TYPE_RECORD_SCREEN)) {
								/* 录屏不在WindVane申请，先简单的处理了 */
								result.addData("name", permissionType);
								result.addData("result", 2);
								wvCallBackContext.success(result);
							} else {
								// Uses an empty rationale string, then reports the grant or denial
								// through the runnables below.
								PermissionProposer.buildPermissionTask(mContext, new String[]{permissionName}).setRationalStr("").setTaskOnPermissionGranted(new Runnable() {
									@Override
									public void run() {
										result.addData("name", permissionType);
										result.addData("result", 1);
										wvCallBackContext.success(result);
									}
								}).setTaskOnPermissionDenied(new Runnable() {
									@Override
									public void run() {
										result.addData("name", permissionType);
										result.addData("result", 2);
										wvCallBackContext.success(result);
									}
								}).execute();
							}
						}
					} catch (Throwable e) {
						Log.e(TAG, "getPermission compatPermissionResult error=" + e.getMessage());
					}
				}
			}, new String[]{permissionName});
		} catch (Throwable e) {
			// Exceptions thrown while starting the request are logged only; this catch sends no
			// callback.
			Log.e(TAG, "getPermission error=" + e.getMessage());
		}
		return;
	}


	/**
	 * 开始录屏，可以提供一个超时的参数(由内部控制，超过一定时间结束录屏)
	 * @param params
	 * @param callback
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void startRecordScreen(String params, final WVCallBackContext callback) {
		// Rejects the call if a recording is running or the platform is below Lollipop. Otherwise
		// it clamps the timeout, launches the consent intent and stores the callback. The actual
		// recording starts in RecordBroadcastReceiver once consent returns RESULT_OK, so the
		// callback is answered later.
		Log.i(TAG, "Native startRecordScreen");

        if (mScreenRecorder.isRecording()) {
            callback.error();
            return;
        }
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			callback.error();
			return;
		}
		final JSONObject data = JSON.parseObject(params);
		if (data.containsKey("timeoutSec")) {
			// Stored in the field rather than a local because the receiver reads it when consent
			// comes back.
			mRecordTimeoutSeconds = (int) data.get("timeoutSec");
		}
		// Clamps to 3..600 seconds, for example 1 becomes 3 and 1000 becomes 600.
		if (mRecordTimeoutSeconds < 3) {
			mRecordTimeoutSeconds = 3;
		} else if (mRecordTimeoutSeconds > 600) {
			mRecordTimeoutSeconds = 600;
		}
		MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		if (mediaProjectionManager != null) {
			// 必须由onActivityResult接收结果之后才能进行具体的录屏操作
			getForResultFragment(mediaProjectionManager.createScreenCaptureIntent(), REQUEST_RECORD_CODE);
			// Replaces any earlier record callback, so only the latest start request hears the
			// outcome.
			mRecordBroadcastReceiver.setWvRecordCallBackContext(callback);
        } else {
            callback.error();
		}
	}

	/**
	 * 停止录屏，可以通过needSave参数指定是否保存录屏文件
	 * @param params
	 * @param callback
	 */
	private void stopRecordScreen(String params, WVCallBackContext callback) {
		// needSave defaults to true. When saving: an empty path gives a bare error, a zero-length
		// file is deleted and reported with valid "false", otherwise success with valid "true".
		// With needSave false, the returned path is sent as success without any file check.
		Log.i(TAG, "Native stopRecordScreen");

        if (mScreenRecorder == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // < 21不支持录屏
            callback.error();
            return;
        }
		JSONObject data = JSON.parseObject(params);
		boolean needSave = true; // 默认保存
		if (data.containsKey("needSave")) {
			needSave = (boolean) data.get("needSave");
		}
		String path = mScreenRecorder.stopRecording(needSave);
		if (needSave) {
			if (!TextUtils.isEmpty(path)) {
				WVResult result = new WVResult();
				File file = new File(path);
				// File.length returns 0 for a file that does not exist too, so a missing file
				// takes this branch and the delete does nothing.
				if (file.length() == 0) {
					result.addData("valid", "false");
					result.addData("path", path);
					file.delete(); // 这个文件是不需要的，删掉
					callback.error(result);
				} else {
					result.addData("valid", "true");
					result.addData("path", path);
					callback.success(result);
				}
			} else {
				callback.error();
			}
		} else {
			WVResult result = new WVResult();
			result.addData("path", path);
			callback.success(result);
		}
	}

	/**
	 * 获取截屏活动的Fragment
	 */
	private void getForResultFragment(Intent intent, final int requestCode) {
		// Works only when the context is an Activity; otherwise nothing is launched. A fragment
		// already present under the tag gets the new request through sendNewRequest. Otherwise a
		// new one is added with the intent and request code as arguments.
		if (mContext != null && mContext instanceof Activity) {
			final FragmentManager fragmentManager = ((Activity)mContext).getFragmentManager();
			if (fragmentManager.findFragmentByTag("ForResultFragmentTag") != null) {
				Log.i(TAG, "Native startRecordScreen findFragmentByTag != null");
				((ForResultFragment) fragmentManager.findFragmentByTag("ForResultFragmentTag")).sendNewRequest(intent, requestCode);
			} else {
				Log.i(TAG, "Native startRecordScreen findFragmentByTag == null");
				final Fragment fragment = new ForResultFragment();
				final Bundle bundle = new Bundle();
				bundle.putParcelable("for_result_intent", intent);
				bundle.putInt("for_result_request_code", requestCode);
				fragment.setArguments(bundle);
				final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.add(fragment, "ForResultFragmentTag");
				// commitAllowingStateLoss lets the transaction commit even after the activity has
				// saved its state.
				fragmentTransaction.commitAllowingStateLoss();
			}
		}
	}

	/**
	 * 移除截屏活动的Fragment
	 */
	private void removeForResultFragment() {
		// Called at the start of every receiver delivery; once the removal commits,
		// findFragmentByTag returns null and the next request adds a fresh fragment.
		if (mContext != null && mContext instanceof Activity) {
			final FragmentManager fragmentManager = ((Activity)mContext).getFragmentManager();
			ForResultFragment fragment = (ForResultFragment) fragmentManager.findFragmentByTag("ForResultFragmentTag");
			Log.i(TAG, "RecordBroadcastReceiver findFragmentByTag " + fragment);
			if (fragment != null) {
				final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.remove(fragment);
				fragmentTransaction.commitAllowingStateLoss();
			}
		}
	}

	/**
	 * 屏幕截图
	 */
	private void captureScreen(String params, WVCallBackContext callback) {
		// Uses the same consent flow as recording but with REQUEST_CAPTURE_CODE and no
		// is-recording check. The receiver fires "captureReady" and the capture finish listener
		// answers the stored callback.
		Log.i(TAG, "Native captureScreen");

        if (mContext == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // < 21不支持录屏
            callback.error();
			return;
        }
		MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		if (mediaProjectionManager != null) {
			// 必须由onActivityResult接收结果之后才能进行具体的录屏操作
			getForResultFragment(mediaProjectionManager.createScreenCaptureIntent(), REQUEST_CAPTURE_CODE);
			mRecordBroadcastReceiver.setWvCaptureCallBackContext(callback);
		} else {
			callback.error();
		}
	}

	/**
	 * 开始响铃
	 * @param params 例如：{"timeoutSec": "60"}
	 * @param callback
	 */
	private void startRing(String params, WVCallBackContext callback) {
		// Parses the options, clamps the timeout, and refuses if a player is already playing.
		// Otherwise it discards any old player and timer and starts the new source. A URL is
		// prepared asynchronously; without one it tries the system ringtone, then the bundled
		// asset. Any exception gives a bare error.
		try {
			int timeoutSec = 60; // 1 min 设置初始超时为60秒（默认超时）

			JSONObject data = JSON.parseObject(params);
			if (data.containsKey("timeoutSec")) {
				// getInteger also converts numeric strings, so the documented form {"timeoutSec":
				// "60"} yields 60.
				timeoutSec = data.getInteger("timeoutSec");
			}
			if (data.containsKey("loop")) {
				mLoop = data.getBoolean("loop");
			}
			if (data.containsKey("url")) {
				mRingUrl = data.getString("url");
			}

			// Same 3..600 second clamp as recording, for example 0 becomes 3.
			if (timeoutSec < 3) { // 三秒超时
				timeoutSec = 3;
			} else if (timeoutSec > 600) { // 最大只能超时10min
				timeoutSec = 600;
			}

			// isPlaying is false while a URL source is still preparing, so a second call during
			// preparation passes this check and replaces the preparing player.
			if (mRingTongMediaPlayer != null && mRingTongMediaPlayer.isPlaying()) {
				callback.error();
				return;
			}
			if (mRingTongMediaPlayer != null) { // stop() would throw while a URL source is preparing
				mRingTongMediaPlayer.release();
				mRingTongMediaPlayer = null;
			}
			// Cancels the old timeout so it cannot stop the ring that is about to start.
			if (mRingCountDownTimer != null) {
				mRingCountDownTimer.cancel();
				mRingCountDownTimer = null;
			}

			if (!TextUtils.isEmpty(mRingUrl)) { // 如果指定了铃声地址，则从地址加载
				mRingTongMediaPlayer = new MediaPlayer();
				mRingTongMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mRingTongMediaPlayer.setDataSource(mRingUrl);
				mRingTongMediaPlayer.setLooping(mLoop);
				mRingTongMediaPlayer.prepareAsync();
				// A final copy is needed for the anonymous listener below.
				final int finalTimeoutSec = timeoutSec;
				// Success and the countdown are deferred until prepared, so the timeout counts
				// from playback start rather than from the call.
				mRingTongMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					public void onPrepared(MediaPlayer mp) {
						try {
							mRingTongMediaPlayer.start();
							mIsRinging = true;
							callback.success();
							startCountDownRing(finalTimeoutSec);
						} catch (Throwable e) {
							callback.error();
							Log.e(TAG, "startRing onPrepared mRingUrl=" + mRingUrl + " error=" + e.getMessage());
						}
					}
				});
				mRingTongMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					public boolean onError(MediaPlayer mp, int what, int extra) {
						// The player is released, and the field is cleared only if it still points
						// to this player, so a newer player set by a later startRing stays.
						// Returning true marks the error handled, so MediaPlayer skips its
						// completion listener.
						mp.release();
						if (mRingTongMediaPlayer == mp) {
							mRingTongMediaPlayer = null;
						}
						callback.error();
						return true;
					}
				});
			} else { // 如果没有指定铃声，则直接采用系统默认的铃声（兼容之前的，做备用策略）
				// 系统有默认的铃声
				WVResult result = new WVResult();
				// MediaPlayer.create returns an already prepared player, or null on failure, which
				// selects the asset fallback below.
				mRingTongMediaPlayer = MediaPlayer.create(mContext, RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE));
				if (mRingTongMediaPlayer != null) {
					mRingTongMediaPlayer.setLooping(mLoop);
					mRingTongMediaPlayer.start();
					result.addData("message", "system ringtone");
				} else { // 系统没有设置默认铃声（一般不会出现，这是极端的情况，需要兼容一下）
					// The asset descriptor points into the package file, so the start offset and
					// length select the asset's bytes. MediaPlayer allows the descriptor to be
					// closed once setDataSource returns.
					AssetFileDescriptor assetFileDescriptor = mContext.getAssets().openFd("SpringRing.mp3");
					mRingTongMediaPlayer = new MediaPlayer();
					mRingTongMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
					assetFileDescriptor.close();
					mRingTongMediaPlayer.setLooping(mLoop);
					// A player built with new and setDataSource must be prepared before start; a
					// synchronous prepare is used here.
					mRingTongMediaPlayer.prepare();
					mRingTongMediaPlayer.start();
					result.addData("message", "default ringtone");
				}
				// Both fallback branches answer synchronously, and the "message" value tells which
				// source is playing.
				mIsRinging = true;
				callback.success(result);
				startCountDownRing(timeoutSec);
			}
		} catch (Throwable e) {
			callback.error();
			Log.e(TAG, "startRing mRingUrl=" + mRingUrl + " error=" + e.getMessage());
		}
	}

	/**
	 * 开启一个超时监听
	 * @param timeoutSec
	 */
	private void startCountDownRing(int timeoutSec) {
		// Converts the timeout to milliseconds, for example 60 becomes 60000; the value stays
		// within int range because it is at most 600.
		long tmo = timeoutSec * 1000;
		// Overwrites the field without cancelling; startRing has already cancelled any earlier
		// timer.
		mRingCountDownTimer = new CountDownTimer(tmo, tmo) {
			@Override
			public void onTick(long millisUntilFinished) {

			}
			@Override
			public void onFinish() {
				try {
					doStopRing();
				} catch (Throwable e) {
					Log.e(TAG, "startRing CountDownTimer onFinish error=" + e.getMessage());
				} finally {
					// Runs in finally so the flag and reference are cleared even if stopping
					// throws.
					mIsRinging = false;
					mRingCountDownTimer = null;
				}
			}
		}.start();
	}

	/**
	 * 停止响铃
	 * @param params
	 * @param callback
	 */
	private void stopRing(String params, WVCallBackContext callback) {
		// Succeeds when doStopRing does not throw, including when nothing was playing. mIsRinging
		// is cleared in every case so resume will not restart the ring.
		boolean isSuccess = false;
		try {
			isSuccess = doStopRing();
			if(mRingCountDownTimer != null) {
				mRingCountDownTimer.cancel();
				mRingCountDownTimer = null;
			}
		} catch (Throwable e) {
			Log.e(TAG, "doStopRing error=" + e.getMessage());
		} finally {
			mIsRinging = false;
		}
		if (isSuccess) {
			callback.success();
		} else {
			callback.error();
		}
	}

	/**
	 * Returns false only when stop or release throws, and true when there is no player at all.
	 */
	private boolean doStopRing() {
		boolean isSuccess = false;
		try {
			if (mRingTongMediaPlayer != null) {
				mRingTongMediaPlayer.stop();
				mRingTongMediaPlayer.release();
				mRingTongMediaPlayer = null;
			}
			isSuccess = true;
		} catch (Throwable e) {
			Log.e(TAG, "doStopRing error=" + e.getMessage());
		}
		return isSuccess;
	}

	/**
	 * 开始震动
	 * @param params
	 * @param callback
	 */
	private void vibrateStart(String params, WVCallBackContext callback) {
		// Only numeric duration and interval values are stored. The timeout defaults to 60 and is
		// clamped to 3..600 seconds, and duration is clamped to 0.5..10 seconds, for example 0.2
		// becomes 0.5 and 15 becomes 10. The interval is not clamped.
		final JSONObject data = JSON.parseObject(params);
		if (data.containsKey("vibrateDuration")) {
			// Only numbers are taken; any other type leaves the previous value.
			if (data.get("vibrateDuration") instanceof Number) {
				mVibrateDuration = ((Number) data.get("vibrateDuration")).floatValue();
			}
		}
		if (data.containsKey("vibrateInterval")) {
			if (data.get("vibrateInterval") instanceof Number) {
				mVibrateInterval = ((Number) data.get("vibrateInterval")).floatValue();
			}
		}
		int timeoutSec = 60; // 1min 默认超时
		if (data.containsKey("timeoutSec")) {
			timeoutSec = (int) data.get("timeoutSec");
		}
		if (timeoutSec < 3) { // 三秒超时
			timeoutSec = 3;
		} else if (timeoutSec > 600) { // 最大只能超时10min
			timeoutSec = 600;
		}
		if (mVibrateDuration < 0.5f) {
			mVibrateDuration = 0.5f;
		} else if (mVibrateDuration > 10) {
			mVibrateDuration = 10;
		}

		// Without a usable vibrator it reports an error and starts no timer.
		boolean isSuccess = doStartVibrate();
		if (isSuccess) {
			mIsVibrating = true;
			callback.success();
			// For example 60 seconds becomes 60000 ms, used as both total and interval.
			long tmo = timeoutSec * 1000;
			// The old timer is cancelled so it cannot stop this new vibration early.
			if (mVibrateCountDownTimer != null) {
				mVibrateCountDownTimer.cancel();
			}
			mVibrateCountDownTimer = new CountDownTimer(tmo, tmo) {
				@Override
				public void onTick(long millisUntilFinished) {
				}
				@Override
				public void onFinish() {
					// Stops the device vibration, then clears the flag so resume will not restart
					// it.
					doStopVibrate();
					mIsVibrating = false;
					mVibrateCountDownTimer = null;
				}
			}.start();
		} else {
			callback.error();
		}
	}

	/**
	 * 停止震动
	 * @param params
	 * @param callback
	 */
	private void vibrateStop(String params, WVCallBackContext callback) {
		// The timer is cancelled first so it cannot fire later. The flag is cleared even when
		// stopping fails.
		if(mVibrateCountDownTimer != null) {
			mVibrateCountDownTimer.cancel();
			mVibrateCountDownTimer = null;
		}
		boolean isSuccess = doStopVibrate();
		if (isSuccess) {
			callback.success();
		} else {
			callback.error();
		}

		mIsVibrating = false;
	}

	/**
	 * 执行开始震动的操作
	 */
	private boolean doStartVibrate() {
		// Builds the pattern {0, duration ms, interval ms} and repeats it from index 0 until
		// cancel. For example 3 and 0.5 give {0, 3000, 500}: vibrate 3 s, pause 0.5 s, repeat.
		// Returns false when there is no vibrator.
		boolean isSuccess = false;
		Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		if(vibrator != null && vibrator.hasVibrator()) { // 判断是否有震动功能
			// 按设定的时长震动，间隔后重复
			long[] pattern = {
					0,
					(long) (mVibrateDuration * 1000),
					(long) (mVibrateInterval * 1000),
			};
			vibrator.vibrate(pattern, 0);
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * 停止震动
	 * @return
	 */
	private boolean doStopVibrate() {
		// Returns true only if a vibrator exists and cancel did not throw.
		boolean isSuccess = false;
		try {
			Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
			if(vibrator != null && vibrator.hasVibrator()) { // 判断是否有震动功能
				vibrator.cancel();
				isSuccess = true;
			}
		} catch (Throwable e) {
			Log.e(TAG, "doStopVibrate error=" + e.getMessage());
		}
		return isSuccess;
	}


	/**
	 * An inner, non-static class so it can reach the plugin's recorder, context and fragment
	 * helpers. It acts on the consent results relayed by the result fragment, keyed by the extras
	 * below, and keeps the most recent record and capture callbacks.
	 */
	public class RecordBroadcastReceiver extends BroadcastReceiver implements Serializable {
		public static final String RECORD_RECEIVER_ACTION = "record.screen.receiver"; // 接收录屏结果的action

		public static final String RECORD_RECEIVER_REQUEST_CODE = "REQUEST_CODE";
		public static final String RECORD_RECEIVER_RESULT_CODE = "RESULT_CODE";
		public static final String RECORD_RECEIVER_RESULT_DATA = "RESULT_DATA";

		private WVCallBackContext wvRecordCallBackContext;
		private WVCallBackContext wvCaptureCallBackContext;

		@Override
		public void onReceive(Context context, Intent intent) {
			// 请求返回的时候把fragment移除
			removeForResultFragment();
			// The fragment is removed before any checks on every delivery, so it does not remain
			// after a discarded result.
			if (intent == null) {
				return;
			}
			if (!RECORD_RECEIVER_ACTION.equals(intent.getAction())) {
				return;
			}
			final Intent resultData = (Intent) intent.getParcelableExtra(RECORD_RECEIVER_RESULT_DATA);
			final int resultCode = intent.getIntExtra(RECORD_RECEIVER_RESULT_CODE, 0);
			// A missing request code reads as 0, which matches neither constant, so the intent is
			// ignored.
			final int requestCode = intent.getIntExtra(RECORD_RECEIVER_REQUEST_CODE, 0);
			if (requestCode == REQUEST_RECORD_CODE) {
				// With consent given, the recorder is reset with the new projection data, then
				// recording starts at RECORD_FRAME_RATE with the stored timeout and callback. Any
				// other outcome answers the record callback with "usercancel".
				if (resultData != null && resultCode == Activity.RESULT_OK) {
					prepareScreenRecord(resultData, resultCode);
					mScreenRecorder.startRecording(RECORD_FRAME_RATE, mRecordTimeoutSeconds, wvRecordCallBackContext);
				} else {
					Log.i(TAG, "User canceled");
					if (wvRecordCallBackContext != null) {
						WVResult result = new WVResult();
						result.addData("message", "usercancel");
						wvRecordCallBackContext.error(result);
					}
				}
			} else if (requestCode == REQUEST_CAPTURE_CODE) {
				if (resultData != null && resultCode == Activity.RESULT_OK) {
					if (wvCaptureCallBackContext != null) {
						// The page is notified before the capture runs; the capture result itself
						// comes later through the finish listener.
						wvCaptureCallBackContext.fireEvent("captureReady");
					}
					prepareScreenRecord(resultData, resultCode);
					mScreenRecorder.captureScreen(wvCaptureCallBackContext);
					Log.i(TAG, "Started screen recording");
				} else {
					Log.i(TAG, "User cancelled");
					if (wvCaptureCallBackContext != null) {
						WVResult result = new WVResult();
						result.addData("path", "");
						result.addData("message", "usercancel");
						wvCaptureCallBackContext.error(result);
					}
				}
			}
		}

		// 准备屏幕录制环境
		private void prepareScreenRecord(Intent resultData, int resultCode) {
			// Stops any current recording without saving and releases the recorder before giving
			// it the new consent data; if there is no recorder, one is created. The capture finish
			// listener is installed again each time. Errors are logged only.
			try {
				if (mScreenRecorder != null) {
					mScreenRecorder.stopRecording(false);
					mScreenRecorder.release();
					mScreenRecorder.refreshData(resultData, resultCode);
				} else {
					mScreenRecorder = new ScreenRecorder(mContext);
					mScreenRecorder.refreshData(resultData, resultCode);
				}
				mScreenRecorder.setOnCaptureScreenFinishListener(new ScreenRecorder.OnCaptureScreenFinishListener() {
					@Override
					public void onCaptureFinished(File file) {
						try {
							if (wvCaptureCallBackContext != null) {
								WVResult result = new WVResult();
								// An id of 0 is treated as a failed cache save and sent as an
								// empty virtualpath. "path" is empty when the file is null or
								// missing.
								final long id = WVUtils.saveBitmapToCache(file);
								if (id != 0) {
									result.addData("virtualpath", WVUtils.getVirtualPath(id));
								} else {
									result.addData("virtualpath", "");
								}
								result.addData("path", (file == null || !file.exists()) ? "" : file.getAbsolutePath());
								wvCaptureCallBackContext.success(result);
							}
						} catch (Throwable e) {
							Log.e(TAG, "onCaptureFinished error=" + e.getMessage());
						}
					}
				});
			} catch (Throwable e) {
				Log.e(TAG, "prepareScreenRecord" + e.getMessage());
			}
		}

		/**
		 * Replaces the stored callback; only the latest request is answered.
		 */
		public void setWvRecordCallBackContext(WVCallBackContext wvCallBackContext) {
			this.wvRecordCallBackContext = wvCallBackContext;
		}

		public void setWvCaptureCallBackContext(WVCallBackContext wvCallBackContext) {
			this.wvCaptureCallBackContext = wvCallBackContext;
		}
	}

    /**
     * Stops recording and discards the file, and stops ring and vibration, but keeps mIsRinging
     * and mIsVibrating so resume can restart them. Timers are not cancelled, so they keep counting
     * during the pause and their onFinish can still clear the flags.
     */
    private void onPauseIfWeex(){
	    try {
		    super.onPause();
		    if (mScreenRecorder != null) {
			    // 停止录屏，不保存
			    mScreenRecorder.stopRecording(false);
		    }
		    doStopRing();
		    doStopVibrate();
	    } catch (Throwable e) {
		    Log.e(TAG, "onActivityPaused error = " + e.getMessage());
	    }
    }

	/**
	 * Restarts vibration with the stored duration and interval. The ring player is rebuilt with
	 * the same source choice as startRing, but without a callback or new timer; any timer still
	 * pending from startRing ends the playback.
	 */
	private void onResumeIfWeex(){
    	try {
            super.onResume();
            //正在震动时继续震动
            if (mIsVibrating) {
            	doStartVibrate();
            }
            //正在铃声时继续响铃
            if (mIsRinging) {
            	if (!TextUtils.isEmpty(mRingUrl)) { // 如果指定了铃声地址，则从地址加载
                    // doStopRing already released and cleared the previous player on pause, so a
                    // fresh one is built here.
                    mRingTongMediaPlayer = new MediaPlayer();
                    mRingTongMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mRingTongMediaPlayer.setDataSource(mRingUrl);
                    mRingTongMediaPlayer.setLooping(mLoop);
                    mRingTongMediaPlayer.prepareAsync();
                    mRingTongMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mRingTongMediaPlayer.start();
                        }
                    });
                } else { // 如果没有指定铃声，则直接采用系统默认的铃声（兼容之前的，做备用策略）
                    mRingTongMediaPlayer = MediaPlayer.create(mContext, RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE));
                    if (mRingTongMediaPlayer != null) {
                    	mRingTongMediaPlayer.setLooping(mLoop);
                    	mRingTongMediaPlayer.start();
                    } else { // 则采用保存的铃声（这是极端的情况，需要兼容一下）
	                    AssetFileDescriptor assetFileDescriptor = mContext.getAssets().openFd("SpringRing.mp3");
		                mRingTongMediaPlayer = new MediaPlayer();
		                mRingTongMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
		                assetFileDescriptor.close();
		                mRingTongMediaPlayer.setLooping(mLoop);
		                mRingTongMediaPlayer.prepare();
		                mRingTongMediaPlayer.start();
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "onActivityResumed error = " + e.getMessage());
        }
    }

}
