/*
 * Adapts SCLogCatInterface to LogCatUtil. Each method forwards its arguments unchanged and in the
 * same order to the LogCatUtil static method of the same name and shape. It holds no state and
 * adds no formatting, so output and filtering are whatever LogCatUtil does.
 */
package logcat;

import com.alipay.android.phone.mobilesdk.socketcraft.platform.logcat.SCLogCatInterface;
import com.alipay.mobile.common.transport.utils.LogCatUtil;

public class LogCatUtilBridge implements SCLogCatInterface {
    @Override
    public void debug(String TAG, String message) {
        LogCatUtil.debug(TAG, message);
    }

    @Override
    public void error(String TAG, String message) {
        LogCatUtil.error(TAG, message);
    }

    @Override
    public void info(String TAG, String message) {
        LogCatUtil.info(TAG, message);
    }

    @Override
    public void printError(String TAG, Throwable tr) {
        LogCatUtil.printError(TAG, tr);
    }

    @Override
    public void printInfo(String TAG, String message) {
        LogCatUtil.printInfo(TAG, message);
    }

    @Override
    public void verbose(String TAG, String message) {
        LogCatUtil.verbose(TAG, message);
    }

    @Override
    public void warn(String TAG, String message) {
        LogCatUtil.warn(TAG, message);
    }

    /**
     * Java picks this overload over error(String, String) when the second argument is a Throwable.
     */
    @Override
    public void error(String msg, Throwable e) {
        LogCatUtil.error(msg, e);
    }

    @Override
    public void warn(String msg, Throwable e) {
        LogCatUtil.warn(msg, e);
    }

    @Override
    public void error(String TAG, String eventID, Throwable t) {
        LogCatUtil.error(TAG, eventID, t);
    }

    @Override
    public void warn(String TAG, String eventID, Throwable t) {
        LogCatUtil.warn(TAG, eventID, t);
    }
}
