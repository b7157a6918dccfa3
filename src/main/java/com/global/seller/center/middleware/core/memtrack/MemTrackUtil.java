/*
 * Samples three memory figures once a second on a background thread and logs when any is too high
 * or rising fast. The three ratios b/a, d/c and f/e are logged as device, JVM heap and native
 * heap. A high-use finding is uploaded as statistics the first time in a run of this instance, and
 * after that only when more than a day has passed since the timestamp stored per user. Sampling
 * goes on while an activity is on top and stops once none has been on top for intervalMillis.
 */
package com.global.seller.center.middleware.core.memtrack;

import android.app.Activity;

import app.context.AppContext2;
import app.util.ActivityTracker;
import app.util.ActivityUtils;
import statistics.AbstractStats;

import com.ali.alihadeviceevaluator.b_2;
import com.global.seller.center.middleware.kit.utils.ProcessUtils2;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.monitor.MemoryStatistics;

import prefs.UserPreferences;

/**
 * android内存追踪工具类
 */
public class MemTrackUtil {

	public String tag = "memtrack";
	public float threshold = 0.5f;// 使用内存超出阈值就会警告
	public int queueSize = 10;// 记录最近的运行内存情况, 队列元素个数
	/**
	 * queueSize is read when these fields are initialised, so changing it later does not resize
	 * the queues.
	 */
	public LimitQueue<Float> deviceMemQueue = new LimitQueue<>(queueSize);
	public LimitQueue<Float> jvmHeapQueue = new LimitQueue<>(queueSize);
	public LimitQueue<Float> nativeHeapQueue = new LimitQueue<>(queueSize);

	public final long oneDayMillis = 1000 * 60 * 60 * 24;
	public String usedHighKey = "trackMemUsedHigh";
	public long intervalMillis = 1000 * 60 * 3;// 默认3min
	/**
	 * -1 means a top activity was seen at the last check; it is set on the first check without
	 * one.
	 */
	public long startTimeMillis = -1;
	public boolean hasReported = false;// 本次启动是否已上报过

	public enum MemRs {
		sysLowMem,// 系统内存不足
		usedTooHigh, // 耗用内存过高
		usefast// 内存消耗过快
	}

	/**
	 * 追踪是否继续运行
	 */
	public final boolean isTrackingActive(){
		// Any top activity resets the background timer, so only an unbroken stretch in the
		// background counts.
		if (ActivityUtils.getTopActivity()!= null) {
			startTimeMillis = -1;
			return true;
		}
		if(startTimeMillis <=0){
			startTimeMillis = System.currentTimeMillis();
		}
		long over = System.currentTimeMillis() - startTimeMillis;
		// Example with the default 180000 ms: background since t, a check at t+179999 keeps going,
		// one at t+180000 ends the loop.
		if(over >= intervalMillis) {
			return false;
		}
		return true;
	}

	/**
	 * 与最近记录的内存占用相比快速增长
	 */
	public final MemRs checkUsageGrowth(b_2.d_2 data) {
		// 根据使用比率进行换算, 未使用比例不会考虑
		float deviceRatio = data.b * 1.0f / data.a;
		float jvmHeapRatio = data.d * 1.0f / data.c;
		float nativeHeapRatio = data.f * 1.0f / data.e;
		deviceMemQueue.offer(deviceRatio);
		jvmHeapQueue.offer(jvmHeapRatio);
		nativeHeapQueue.offer(nativeHeapRatio);

		LogHelper.verbose(tag, "已使用内存: [device,jvmHeap,nativeHeap], %[" + toPercent(deviceRatio) + "," + toPercent(jvmHeapRatio) + "," + toPercent(nativeHeapRatio)
			+ "], KB[" + data.b + "," + data.d + "," + data.f + "]");

		boolean growupFast = false;

		// Each new ratio is offered first, then compared with the queue's first element: with
		// threshold 0.5 and a first element of 0.40, a current 0.61 exceeds 0.60 and counts as
		// fast growth. The checks stop at the first hit.
		if (deviceRatio > deviceMemQueue.getFirst() * (1 + threshold)) {
			// 消耗过快;
			growupFast = true;
		} else if (jvmHeapRatio > jvmHeapQueue.getFirst() * (1 + threshold)) {
			growupFast = true;
		} else if (nativeHeapRatio > nativeHeapQueue.getFirst() * (1 + threshold)) {
			growupFast = true;
		}

		return growupFast ? MemRs.usefast : null;
	}

	/**
	 * 耗用内存过大
	 */
	public final MemRs checkUsedTooHigh(b_2.d_2 data) {
		// Each used value is compared with 80% of its total, e.g. b=850 against a=1000 exceeds
		// 800.
		boolean deviceTooHight = data.b > (data.a * 0.8f);
		boolean jvmTooHight = data.d > (data.c * 0.8f);
		boolean nativeTooHigh = data.f > data.e * 0.8f;
		if (deviceTooHight || jvmTooHight || nativeTooHigh) {
			MemRs mem_rs = MemRs.usedTooHigh;
			long lastTime = UserPreferences.forUser(AppContext2.getLoginInterface().getUserId()).getLong(usedHighKey, 0);//内存使用过高上报的时间戳
			MemoryStatistics.MemoryInfo memoryInfo = new MemoryStatistics.MemoryInfo();
			AbstractStats memoryStat = new MemoryStatistics(memoryInfo);
			String ret = "";//告警类型
			// Device pressure takes priority and turns the result into sysLowMem; the other two
			// keep usedTooHigh.
			if (deviceTooHight) {
				ret = MemoryStatistics.Ret.device_used_high.name();
				mem_rs = MemRs.sysLowMem;
			} else if (jvmTooHight) {
				ret = MemoryStatistics.Ret.jvmheap_used_high.name();
			} else if (nativeTooHigh) {
				ret = MemoryStatistics.Ret.nativeheap_used_high.name();
			}
			//内存使用过高第一次告警上报或者间隔时间超过一天 才进行上报数据
			if(!hasReported || (System.currentTimeMillis() - lastTime) > oneDayMillis) {
				memoryInfo.ret = ret;
				memoryInfo.page = ActivityUtils.getTopActivity() != null ?ActivityUtils.getTopActivity().getClass().getSimpleName() : "none";
				memoryInfo.process = ProcessUtils2.getProcessName();
				memoryStat.upload();
				hasReported = true;
				// The stored time is keyed per logged-in user, while hasReported belongs to this
				// instance only.
				UserPreferences.forUser(AppContext2.getLoginInterface().getUserId()).putLong(usedHighKey, System.currentTimeMillis());
			}
			return mem_rs;
		}
		return null;
	}

	/**
	 * Each call starts another thread. Each round runs the high-use check, then the growth check,
	 * logging both, then sleeps one second. An exception is logged and the loop continues without
	 * that round's sleep.
	 */
	public void startMonitoring(){
		new Thread() {
			@Override
			public void run() {

				while (isTrackingActive()) {
					try {
						// 获取内存使用数据
						b_2.d_2 data = b_2.h().i();

						// 根据内存使用数值，检测内存情况，并记录
						MemRs rs = checkUsedTooHigh(data);
						logMemResult(data, rs);

						// 校验最近内存增长情况，并记录
						rs = checkUsageGrowth(data);
						logMemResult(data, rs);

						Thread.sleep(1000);
					}
					catch (Exception e) {
						LogHelper.error(MemTrackUtil.this.tag, e);
					}
				}
			}
		}.start();
	}

	public final void logMemResult(b_2.d_2 data, MemRs rs) {
		Activity act = ActivityTracker.getInstance().getCurrentActivity();
		String activityName = act != null ? act.getClass().getSimpleName() : "in background";
		// A null result logs nothing.
		if (rs == MemRs.sysLowMem) {
			LogHelper.info(tag, "系统可用内存不足");
		} else if (rs == MemRs.usedTooHigh) {
			LogHelper.info(tag, "内存占用太高, " + activityName);
		} else if (rs == MemRs.usefast) {
			LogHelper.info(tag, "内存消耗太快, " + activityName);
		}
	}

	/**
	 * Truncates toward zero, so 0.456 gives 45.
	 */
	public final int toPercent(float val) {
		return (int) (val * 100);
	}
}
