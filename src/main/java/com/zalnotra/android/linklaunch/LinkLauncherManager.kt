/*
 * Keeps one app-wide record of the current external-link or push launch. onApplicationFlag marks a
 * cold start and sets the start time. onEnterActivityLaunch checks whether an activity came from a
 * link, publishes UT global properties and sends a link_launch hit, then starts a 15-second
 * timeout. The landing-page callbacks record arrival and cancel that timeout, and the pause
 * callback sends link_landing_leave and resets. mLaunchByLinks and mArrivalLp gate every callback,
 * and all scheduling and cancelling uses the single outOfGlobalParams Runnable, so any cancel
 * stops the pending timeout.
 */
package com.zalnotra.android.linklaunch

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.zalnotra.android.threadpool.TaskExecutor
import com.zalnotra.android.share.utils.LLog
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders
import java.util.Random
import java.util.concurrent.atomic.AtomicInteger

/**
 * <B>说明：</B>外链调端监管
 */
class LinkLauncherManager {

  
    private var mArrivalLp = false//达到落地页
    private var mLaunchByLinks = false//通过外链打开
    private var mStartTime: Long = 0//启动时间
    private var mEventId: String? = ""//事件Id
    private val mRecordCount = AtomicInteger(0)

    /**
     * Counts every onEnterActivityLaunch call, whether or not it turns out to be a link launch.
     */
    private var mActivityCount = AtomicInteger(0)

    private var isColdBoot: Boolean = false

    fun onApplicationFlag(startTime: Long?) {
        isColdBoot = true
        // A null or non-positive startTime falls back to the current time.
        mStartTime = if ((startTime ?: 0) > 0) startTime!! else System.currentTimeMillis()
    }

    fun onEnterActivityLaunch(activity: Activity?, lpBucket: String?, nlpEventId: String?, launchType: String?) {
        var intent = activity?.intent?.data
        val activityLaunchedCount = mActivityCount.incrementAndGet()
        // The launch counts as cold only on the first entry: the second call sees 2 and clears the
        // flag for good.
        if (activityLaunchedCount > 1){
            isColdBoot = false
        }

        // With no data Uri, a non-empty push_url extra is parsed and used as the link instead.
        if (intent == null && activity?.intent != null) {
            var pushUrl = activity.intent.getStringExtra("push_url")
            if (!TextUtils.isEmpty(pushUrl)) {
                intent = Uri.parse(pushUrl)
            }
        }
          
        // Both a non-empty link and a non-empty nlpEventId are required; otherwise no state
        // changes.
        if (intent == null || intent.toString().isEmpty() || TextUtils.isEmpty(nlpEventId)) {
            //不是外链打开
            LLog.i(TAG, "not external link call up. intercept url : $intent")
            return
        }
          

        // A launch that is not "push" must also carry a non-empty launch_type extra in its intent.
        if (!"push".equals(launchType)) {
            val launchTypeExtra = activity?.getIntent()?.getStringExtra("launch_type")
            if (launchTypeExtra.isNullOrEmpty()) {
                LLog.i(TAG, " not external link call up. intercept url : $intent")
                return
            }
        }

        if(isColdBoot) {
            UTAnalytics.getInstance().defaultTracker.setGlobalProperty("once_cold_start", "1")
        } else {
            // On a warm launch the clock restarts here, so event_time and activity_time both hold
            // this moment.
            mStartTime = System.currentTimeMillis()
            UTAnalytics.getInstance().defaultTracker.removeGlobalProperty("once_cold_start")
        }

        // Closes out any earlier launch first, so its leave event and reset come before the new
        // event id replaces the old one.
        tryLeavePre()
        // Example: the third recorded launch with random draw 427 gives "<millis>_3_427_",
        // including the trailing underscore.
        mEventId = """${System.currentTimeMillis()}_${mRecordCount.incrementAndGet()}_${Random().nextInt(10000)}_"""
        UTAnalytics.getInstance().defaultTracker.setGlobalProperty("links_event_id", mEventId)
        if (!lpBucket.isNullOrEmpty()) {
            UTAnalytics.getInstance().defaultTracker.setGlobalProperty("lp_bucket", lpBucket)
        }
        var builder = UTHitBuilders.UTCustomHitBuilder("link_launch")
        builder.setProperty("event_time", mStartTime.toString())
        // On a cold boot this is the current time while event_time keeps the application start
        // time, so the gap between them shows startup cost.
        builder.setProperty("activity_time", (if(isColdBoot) System.currentTimeMillis() else mStartTime).toString())
        val action = activity?.intent?.action
        builder.setProperty("action", action)
        builder.setProperty("link", intent.toString())
        builder.setProperty("nlp_eventId", nlpEventId)
        builder.setProperty("launch_type", launchType)

        val linkInfo = LinkManager.getInstance().getLinkInfo(nlpEventId)
        if (linkInfo != null){
            builder.setProperty("bizType", linkInfo.bizType.toString())
        }

        UTAnalytics.getInstance().defaultTracker.send(builder.build())

        mLaunchByLinks = true
          

        // Must run after mLaunchByLinks is set, or the timeout is never scheduled.
        trySetParamsTimeOut()

        LLog.i(TAG, "report LandingPage link_launch event. " +
            "nlp_id=$nlpEventId, " +
            "launchType=$launchType, " +
            "launchByLinks=$mLaunchByLinks," +
            "startTime:$mStartTime," +
            "costTimeFromApp: ${System.currentTimeMillis() - mStartTime}, " +
            "isColdStart= $isColdBoot," +
            "eventId=$mEventId," +
            "lp_bucket $lpBucket,"+"intent:$intent")
    }

    fun onLandingPageOnCreate() {
        if (!mLaunchByLinks) {
            return
        }
        LLog.i(TAG, "onLandingPageOnCreate ")
        mArrivalLp = true

        // Once the page is reached, the global properties stay until onLandingPageOnPause, not
        // until the timeout.
        TaskExecutor.cancleUI(outOfGlobalParams)
    }

    fun onLandingPageOnResume() {

    }


    fun onLandingPageOnPause() {
        if (!mLaunchByLinks) {
            return
        }

        // A pause before arrival is ignored, and the pending timeout still clears state.
        if (!mArrivalLp) {
            return
        }

        LLog.i(TAG, "onLandingPageOnPause ")

        val builder = UTHitBuilders.UTCustomHitBuilder("link_landing_leave")
        builder.setProperty("event_time", System.currentTimeMillis().toString())
        UTAnalytics.getInstance().defaultTracker.send(builder.build())

        reset()
    }

      

    fun reportFirstScreen(value: Int, url: String?, params: Map<String, String>?) {
        LandingPageReportUtils.sendUCPerformanceForFirstScreen(value, url, params)
    }

    fun reportFirstScreen(value: Int, url: String?, extra: String?, params: Map<String, String>?) {
        LandingPageReportUtils.sendUCPerformanceForFirstScreen(value, url, extra, params)
    }

    
    /**
     * lp_bucket and once_cold_start stay set; only links_event_id is removed.
     */
    fun reset() {
        LLog.i(TAG, "reset ")
        mArrivalLp = false
        mLaunchByLinks = false
        mEventId = null
        UTAnalytics.getInstance().defaultTracker.removeGlobalProperty("links_event_id")

        TaskExecutor.cancleUI(outOfGlobalParams)
    }

    
    /**
     * 在该方法中取消全局参数注入
     */
    private val outOfGlobalParams: Runnable = object : Runnable {
        override fun run() {
            LLog.i(TAG, "outOfGlobalParams remove params")

            reset()
        }
    }

      

    
    private fun trySetParamsTimeOut() {
        if (mLaunchByLinks && !mArrivalLp) {
            LLog.i(TAG, "trySetParamsTimeOut ")
              
            // 15 × 1000 = 15000 ms after the launch hit, the link properties are cleared if no
            // landing page arrived.
            TaskExecutor.postUIDelay(outOfGlobalParams, (15 * 1000).toLong())
        }

    }

    val startTime:Long
        get() {
           return mStartTime
        }

    /**
     * INSTANCE is created once, under lock, on first access.
     */
    companion object {
        private const val TAG = "LinkLauncherManager"
        //******************************************************************************************/
        //--------------------------------------单例------------------------------------------------
        val INSTANCE: LinkLauncherManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            LinkLauncherManager() }
    }

    /**
     * Cancels the pending timeout, then reports leave only if the landing page had been reached.
     */
    private fun tryLeavePre() {
        TaskExecutor.cancleUI(outOfGlobalParams)
        onLandingPageOnPause()
    }

}
