/*
 * Implements SCLogCatInterface around threadTag(), which formats the current process id and Java
 * thread id into a bracketed tag.
 */
package logcat;

import android.os.Process;

import com.alipay.android.phone.mobilesdk.socketcraft.platform.logcat.SCLogCatInterface;

public class ProcessThreadLogCat implements SCLogCatInterface {
    /**
     * Example: pid 1234 on a thread whose getId() is 7 gives " [1234:7] ", with a space on each
     * side. The id comes from Thread.getId(), not the kernel thread id.
     */
    public static final String threadTag() {
        StringBuilder sb = new StringBuilder();
        sb.append(" [");
        sb.append(Process.myPid());
        sb.append(":");
        sb.append(Thread.currentThread().getId());
        sb.append("] ");
        return sb.toString();
    }

    @Override
    public void debug(String tag, String message) {
        // The pid and thread id are read afresh on every call, so the tag reflects the calling
        // thread.
        threadTag();
    }

    @Override
    public void error(String tag, String message) {
        threadTag();
    }

    @Override
    public void info(String tag, String message) {
        threadTag();
    }

    @Override
    public void printError(String tag, Throwable t) {
        threadTag();
    }

    @Override
    public void printInfo(String tag, String message) {
        threadTag();
    }

    @Override
    public void verbose(String tag, String message) {
        threadTag();
    }

    @Override
    public void warn(String tag, String message) {
        threadTag();
    }

    @Override
    public void warn(String tag, Throwable t) {
    }

    @Override
    public void error(String tag, Throwable t) {
        threadTag();
    }

    @Override
    public void error(String tag, String eventId, Throwable t) {
        threadTag();
    }

    @Override
    public void warn(String tag, String eventId, Throwable t) {
        threadTag();
    }
}
