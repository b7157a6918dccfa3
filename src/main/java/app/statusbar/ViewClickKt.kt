/*
 * Adds click throttling to any View, keeping the delay and the last click time in the view's tags.
 * clickWithTrigger stores the delay first, and then each click runs the block only if enough time
 * has passed since the previous click.
 */
package app.statusbar

import android.view.View

private const val KEY_CLICK_DELAY = 612345420
private const val KEY_CLICK_LAST_CLICK_TIME = 612345421

/**
 * 点击事件触发器
 */
fun <T : View> T.clickWithTrigger(time: Long = 800, block: (T) -> Unit) {
    triggerDelay = time
    setOnClickListener {
        if (clickTriggerCheck())
            block(it as T)
    }
}

/**
 * 点击事件触发判断
 */
fun <T : View> T.clickTriggerCheck(): Boolean {
    val currentTime = System.currentTimeMillis()
    // The last time is updated even for rejected clicks, so with an 800 ms delay, taps every 500
    // ms are all dropped after the first one. The first click passes because the stored time
    // starts at 0.
    val isAllowed = currentTime - triggerLastTime >= triggerDelay
    triggerLastTime = currentTime
    return isAllowed
}

var <T : View> T.triggerLastTime: Long
    get() = getTag(KEY_CLICK_LAST_CLICK_TIME) as? Long ?: 0
    set(value) {
        setTag(KEY_CLICK_LAST_CLICK_TIME, value)
    }

/**
 * An unset delay reads as -1, so any click passes the check.
 */
var <T : View> T.triggerDelay: Long
    get() = getTag(KEY_CLICK_DELAY) as? Long ?: -1
    set(value) {
        setTag(KEY_CLICK_DELAY, value)
    }
