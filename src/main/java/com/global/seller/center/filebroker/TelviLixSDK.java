/*
 * Static entry point that uploads local files in sequence and reports each outcome.
 * initializeWithEnv must succeed before any upload method, because each one checks the shared
 * initialized flag and throws otherwise. Every upload turns the file paths into a stream handled
 * one file at a time. Each file runs an uploader on an io thread under a timeout, measures the
 * elapsed time, commits a success or failure record to one of three recorders chosen by the
 * method, and posts the matching Callback method to the Android main thread. A failed file is
 * swallowed so the next file still runs, and the returned Disposable cancels whatever has not
 * finished.
 */
package com.global.seller.center.filebroker;

import android.app.Application;
import android.os.SystemClock;

import com.global.seller.center.telvilix.entity.TelviLixUploadResult;
import com.global.seller.center.filebroker.exception.FileBrokerException;
import com.global.seller.center.telvilix.ITelviLixConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import mtopsdk.mtop.domain.EnvModeEnum;

import vg.AliyunOssTokenManager;
import vg.AppInfoHelper;
import vg.MtopConfigImpl;

import app.telvilix.DefaultUploader;
import app.telvilix.Sign2Uploader;

import yg.TelviLixLog;

public class TelviLixSDK {
	/**
	 * Each method is posted to the Android main thread with the path of the file it concerns;
	 * onSuccess is skipped when the uploader emits a null result.
	 */
	public interface Callback {
		void onSuccess(String fileName, TelviLixUploadResult result);

		void onFail(String fileName, Throwable throwable);

		void onTimeout(String fileName, Throwable throwable);
	}

	/**
	 * Goes from false to true once, in initializeWithEnv, and is never reset; every upload entry
	 * point reads it first.
	 */
	public static volatile AtomicBoolean initialized = new AtomicBoolean(false);
	public static volatile Application application;
	/**
	 * Written only by the first successful initializeWithEnv; getConfig returns null until then.
	 */
	public static volatile ITelviLixConfig config;
	/**
	 * Set at initialization and changeable later through setEnvMode.
	 */
	public static volatile EnvModeEnum envMode;

	public static void setDebugMode(boolean debug) {
		TelviLixLog.setDebug(debug);
	}

	public static EnvModeEnum getEnvMode() {
		return envMode;
	}

	/**
	 * 初始化模块
	 * @param application 应用实例
	 * @param config 配置
	 */
	public static void initialize(Application application, ITelviLixConfig config) {
		// Uses ONLINE as the environment.
		initializeWithEnv(application, EnvModeEnum.ONLINE, config);
	}

	/**
	 * 初始化模块
	 * @param application 应用实例
	 * @param envModeEnum 环境枚举
	 * @param config 配置
	 */
	public static void initializeWithEnv(Application application, EnvModeEnum envModeEnum, ITelviLixConfig config) {
		// These argument checks run before the flag test, so bad arguments throw even after the
		// SDK is already initialized.
		if (application == null) throw new IllegalArgumentException("telvilix application is not valid");
		if (config == null) throw new IllegalArgumentException("telvilix config is not valid");
		// compareAndSet lets only the first call store its values; later calls with other
		// arguments are silently ignored.
		if (initialized.compareAndSet(false, true)) {
			TelviLixSDK.application = application;
			TelviLixSDK.config = config;
			TelviLixSDK.envMode = envModeEnum;
			TelviLixLog.info("TelviLixSDK","telvilix initialize successful");
		}
	}

	/**
	 * 切换环境
	 * @param envModeEnum 环境枚举
	 */
	public static void setEnvMode(EnvModeEnum envModeEnum) {
		// Has no initialization check: if called before initialization, the first
		// initializeWithEnv overwrites the value with its own argument.
		TelviLixSDK.envMode = envModeEnum;
	}

	/**
	 * 上传文件
	 */
	public static Disposable uploadFilesByModule(Class<? extends ITelviLixModule> module, Map<String, String> kvMap, Callback callback, String... files) {
		// The module class is instantiated on its first lookup and reused afterwards.
		String bizCode = ITelviLixModule.ModuleRegistry.getModule(module).getBizCode();
		// Uses a fixed 60000 ms, that is 60 s, timeout for each file.
		return uploadFilesByBizCode(bizCode, kvMap, 60000L, callback, files);
	}

	/**
	 * 上传文件
	 */
	public static Disposable uploadFilesByBizCode(String bizCode, Map<String, String> kvMap, long timeout, Callback callback, String... files) {
		// Throws before any stream is built, so nothing is uploaded and no callback fires.
		if (!initialized.get()) throw new IllegalStateException("telvilix has not been initialized");
		TelviLixLog.debug("TelviLixSDK","uploadFiles bizCode:" + bizCode);
		// concatMap subscribes to the next file's upload only after the previous one completes or
		// its error is swallowed, so files go one at a time in array order; an empty array
		// completes at once with no callbacks.
		return Observable
			.fromArray(files)
			.concatMap(file -> {
				TelviLixLog.debug("TelviLixSDK","uploadFiles concatMap:" + file);
				// Each file gets its own holder: first the subscription time, then the elapsed
				// cost. For example, subscribing at 10000 ms and getting a result at 12500 ms
				// stores 2500.
				final AtomicLong start = new AtomicLong();
				return Observable.create(new DefaultUploader(bizCode, file))
					.subscribeOn(Schedulers.io())
					.timeout(timeout, TimeUnit.MILLISECONDS)
					.doOnSubscribe(disposable -> {
						TelviLixLog.debug("TelviLixSDK","uploadFiles doOnSubscribe:" + file);
						start.set(SystemClock.elapsedRealtime());
					})
					.doOnNext(result -> {
						TelviLixLog.debug("TelviLixSDK","uploadFiles doOnNext:" + file);
						// Overwrites the start time with the cost, since elapsed time is the value
						// the record needs.
						start.set(SystemClock.elapsedRealtime() - start.get());
						// kvMap goes into the record as its extras.
						AliyunOssTokenManager.newRecord().setBizCode(bizCode).setCost(start.get()).setExtras(kvMap).commitSuccess();
						// doOnNext runs on the io thread, so the callback is posted to the main
						// thread.
						AndroidSchedulers.mainThread().scheduleDirect(() -> {
							if (callback != null && result != null) callback.onSuccess(file, result);
						});
					})
					.doOnError(throwable -> {
                        // The holder still has the subscription time here, so this is the cost up
                        // to the failure.
                        start.set(SystemClock.elapsedRealtime() - start.get());
                        // A TimeoutException produces a timeout record and onTimeout. Any other
                        // throwable, FileBrokerException included, produces a failure record and
                        // onFail.
                        if (!(throwable instanceof TimeoutException)) {
                            TelviLixLog.debug("TelviLixSDK","uploadFiles doOnError exception:" + file);
                            AliyunOssTokenManager.newRecord().setBizCode(bizCode).setCost(start.get()).setExtras(kvMap).commitFail(throwable.getMessage());
                            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                                if (callback != null) {
                                    callback.onFail(file, throwable);
                                }
                            });
                        } else if (throwable instanceof TimeoutException) {
                            TelviLixLog.debug("TelviLixSDK","uploadFiles doOnError timeout:" + file);
                            AliyunOssTokenManager.newRecord().setBizCode(bizCode).setCost(start.get()).setExtras(kvMap).commitFail("timeout");
                            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                                if (callback != null) {
                                    callback.onTimeout(file, throwable);
                                }
                            });
                        }
                    })
					.onErrorResumeNext((Throwable throwable) -> Observable.empty());
			})
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe();
	}

	/**
	 * 上传图片
	 * 
	 * @param module 模块
	 * @param timeout 单位:ms
	 * @param callback 回调
	 * @param files 文件路径
	 * @return 可取消上传的 Disposable
	 */
	public static Disposable uploadImagesByModule(Class<? extends ITelviLixModule> module, long timeout, Callback callback, String... files) {
		String bizCode = ITelviLixModule.ModuleRegistry.getModule(module).getBizCode();
		// Passes null extras for the record.
		return uploadImagesWithMap(bizCode, null, timeout, callback, files);
	}

	/**
	 * 上传图片
	 * 
	 * @param module 模块
	 * @param callback 回调
	 * @param files 文件路径
	 * @return 可取消上传的 Disposable
	 */
	public static Disposable uploadImagesByModuleDefault(Class<? extends ITelviLixModule> module, Callback callback, String... files) {
		String bizCode = ITelviLixModule.ModuleRegistry.getModule(module).getBizCode();
		return uploadImagesWithMap(bizCode, null, 60000L, callback, files);
	}

	/**
	 * 上传图片
	 * 
	 * @param module 模块
	 * @param kvMap 打点数据
	 * @param timeout 单位:ms
	 * @param callback 回调
	 * @param files 文件路径
	 * @return 可取消上传的 Disposable
	 */
	public static Disposable uploadImagesByModuleWithMap(Class<? extends ITelviLixModule> module,
		Map<String, String> kvMap, long timeout,
		Callback callback, String... files) {
		String bizCode = ITelviLixModule.ModuleRegistry.getModule(module).getBizCode();
		return uploadImagesWithMap(bizCode, kvMap, timeout, callback, files);
	}

	/**
	 * 上传图片
	 *
	 * @param module 模块
	 * @param callback 回调
	 * @param files 文件路径
	 * @return 可取消上传的 Disposable
	 */
	public static Disposable uploadImagesByModuleNoTimeout(Class<? extends ITelviLixModule> module,
	                                              Map<String, String> kvMap,
	                                              Callback callback, String... files) {
		String bizCode = ITelviLixModule.ModuleRegistry.getModule(module).getBizCode();
		// Passes the same 60000 ms timeout as the other default overloads.
		return uploadImagesWithMap(bizCode, kvMap, 60000, callback, files);
	}

	/**
	 * 上传图片
	 * 
	 * @param bizCode 打点所用bizCode
	 * @param timeout 单位:ms
	 * @param callback 回调
	 * @param files 文件路径
	 * @return 可取消上传的 Disposable
	 */
	public static Disposable uploadImagesByBizCode(String bizCode, long timeout, Callback callback, String... files) {
		return uploadImagesWithMap(bizCode, null, timeout, callback, files);
	}

	/**
	 * 上传图片
	 * 
	 * @param bizCode 打点所用bizCode
	 * @param callback 回调
	 * @param files 文件路径
	 * @return 可取消上传的 Disposable
	 */
	public static Disposable uploadImagesByBizCodeDefault(String bizCode, Callback callback, String... files) {
		return uploadImagesWithMap(bizCode, null, 60000, callback, files);
	}

	/**
	 * 上传图片
	 * 
	 * @param bizCode 打点所用bizCode
	 * @param kvMap 打点数据
	 * @param timeout 单位:ms
	 * @param callback 回调
	 * @param files 文件路径
	 * @return 可取消上传的 Disposable
	 */
	public static Disposable uploadImagesWithMap(String bizCode, Map<String, String> kvMap, long timeout, Callback callback, String... files) {
		// Every image overload delegates here. The pipeline matches the file upload one, except
		// that records go through AppInfoHelper and failures are logged at error level.
		if (!initialized.get()) throw new IllegalStateException("telvilix has not been initialized");
		TelviLixLog.debug("TelviLixSDK","uploadImages bizCode:" + bizCode);
		return Observable
			.fromArray(files)
			.concatMap(file -> {
				TelviLixLog.debug("TelviLixSDK","uploadImages concatMap:" + file);
				final AtomicLong start = new AtomicLong();
				return Observable.create(new DefaultUploader(bizCode, file))
					.subscribeOn(Schedulers.io())
					.timeout(timeout, TimeUnit.MILLISECONDS)
					.doOnSubscribe(disposable -> {
						TelviLixLog.debug("TelviLixSDK","uploadImages doOnSubscribe:" + file);
						start.set(SystemClock.elapsedRealtime());
					})
					.doOnNext(result -> {
						TelviLixLog.debug("TelviLixSDK","uploadImages doOnNext:" + file);
						// Same conversion from start time to cost, for example 2500 ms for a
						// result 2.5 s after subscription.
						start.set(SystemClock.elapsedRealtime() - start.get());
						AppInfoHelper.newRecord().setBizCode(bizCode).setCost(start.get()).setExtras(kvMap).commitSuccess();
						AndroidSchedulers.mainThread().scheduleDirect(() -> {
							if (callback != null && result != null) callback.onSuccess(file, result);
						});
					})
					.doOnError(throwable -> {
						start.set(SystemClock.elapsedRealtime() - start.get());
						// A TimeoutException leads to a timeout record and onTimeout. Any other
						// throwable leads to a failure record carrying its message, and then
						// onFail.
						if (!(throwable instanceof TimeoutException)) {
							TelviLixLog.error("TelviLixSDK","uploadImages doOnError exception:" + file);
							AppInfoHelper.newRecord().setBizCode(bizCode).setCost(start.get()).setExtras(kvMap).commitFail(throwable.getMessage());
							AndroidSchedulers.mainThread().scheduleDirect(() -> {
								if (callback != null) callback.onFail(file, throwable);
							});
						} else if (throwable instanceof TimeoutException) {
							TelviLixLog.error("TelviLixSDK","uploadImages doOnError timeout:" + file);
							AppInfoHelper.newRecord().setBizCode(bizCode).setCost(start.get()).setExtras(kvMap).commitFail("timeout");
							AndroidSchedulers.mainThread().scheduleDirect(() -> {
								if (callback != null) callback.onTimeout(file, throwable);
							});
						}
					})
					.onErrorResumeNext((Throwable throwable) -> Observable.empty());
			})
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe();
	}

	/**
	 * 上传图片
	 *
	 * @param bizCode 打点所用bizCode
	 * @param kvMap 打点数据
	 * @param callback 回调
	 * @param files 文件路径
	 * @return 可取消上传的 Disposable
	 */
	public static Disposable uploadImagesWithMapDefault(String bizCode, Map<String, String> kvMap, Callback callback, String... files) {
		return uploadImagesWithMap(bizCode, kvMap, 60000L, callback, files);
	}


	/**
	 * 上传资料文件
	 *
	 * @param bizCode 打点所用bizCode
	 * @param kvMap 打点数据
	 * @param timeout 单位:ms
	 * @param callback 回调
	 * @param files 文件路径
	 * @return 可取消上传的 Disposable
	 */
	public static Disposable uploadProfileFilesByBizCode(String bizCode,  Map<String, String> kvMap
			, long timeout,
										  Callback callback, String... files) {
		// Without initialization this throws before any file is touched.
		if (!initialized.get()) throw new IllegalStateException("telvilix has not been initialized");
		TelviLixLog.debug("TelviLixSDK","uploadProfileFiles bizCode:" + bizCode);
		return Observable
			.fromArray(files)
			.concatMap(file -> {
				TelviLixLog.debug("TelviLixSDK","uploadProfileFiles concatMap:" + file);
				final AtomicLong start = new AtomicLong();
				// Profile files use Sign2Uploader instead of DefaultUploader, and MtopConfigImpl
				// records the outcome. Ordering, timeout and callback handling match the other
				// pipelines.
				return Observable.create(new Sign2Uploader(bizCode, file))
					.subscribeOn(Schedulers.io())
					.timeout(timeout, TimeUnit.MILLISECONDS)
					.doOnSubscribe(disposable -> {
						TelviLixLog.debug("TelviLixSDK","uploadProfileFiles doOnSubscribe:" + file);
						start.set(SystemClock.elapsedRealtime());
					})
					.doOnNext(result -> {
						TelviLixLog.debug("TelviLixSDK","uploadProfileFiles doOnNext:" + file);
						start.set(SystemClock.elapsedRealtime() - start.get());
						MtopConfigImpl.newRecord().setBizCode(bizCode).setCost(start.get()).setExtras(kvMap).commitSuccess();
						AndroidSchedulers.mainThread().scheduleDirect(() -> {
							if (callback != null && result != null) callback.onSuccess(file, result);
						});
					})
					.doOnError(throwable -> {
						// Cost up to the failure, measured from the subscription time.
						start.set(SystemClock.elapsedRealtime() - start.get());
						if (!(throwable instanceof TimeoutException)) {
							TelviLixLog.error("TelviLixSDK","uploadProfileFiles doOnError exception:" + file);
							MtopConfigImpl.newRecord().setBizCode(bizCode).setCost(start.get()).setExtras(kvMap).commitFail(throwable.getMessage());
							AndroidSchedulers.mainThread().scheduleDirect(() -> {
								if (callback != null) callback.onFail(file, throwable);
							});
						} else if (throwable instanceof TimeoutException) {
							TelviLixLog.error("TelviLixSDK","uploadProfileFiles doOnError timeout:" + file);
							MtopConfigImpl.newRecord().setBizCode(bizCode).setCost(start.get()).setExtras(kvMap).commitFail("timeout");
							AndroidSchedulers.mainThread().scheduleDirect(() -> {
								if (callback != null) callback.onTimeout(file, throwable);
							});
						}
					})
					.onErrorResumeNext((Throwable throwable) -> Observable.empty());
			})
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe();
	}
	

	public static ITelviLixConfig getConfig() {
		return config;
	}

	/**
	 * Returns null until initialization succeeds.
	 */
	public static Application getApplication() {
		return application;
	}
}
