/*
 * Holds one pending timeout: a unique id and an absolute expiry on the System.nanoTime clock, with
 * onTimeOut as the hook a subclass overrides.
 */
package app.timeout;

import app.threadpool3.UniqueIdHolder;
import app.trace.Trace2;

/**
 * 将需要执行超时操作的对象封装起来， 重写超时处理逻辑
 */
public class TimeOutItem extends UniqueIdHolder {
    private long expireTime = 0;

    public TimeOutItem(long uniqueId) {
        Trace2.onInstanceCreated(getClass().getSimpleName());
        setUniqueId(uniqueId);
    }

    /**
     * release calls this once the checker drops the item; it clears the id and zeroes the expiry.
     */
    public void reset() {
        resetUniqueId();
        expireTime = 0;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public final void release() {
        reset();
    }

    public void setTimeOut(long timeout) {
        // The timeout is in seconds: setTimeOut(3) gives now plus 3000000000 ns. The long literal
        // keeps the product in long arithmetic.
        expireTime = System.nanoTime() + timeout * 1000l * 1000 * 1000;
    }

    // put your code here
    public void onTimeOut() {

    }
}
