package logcat;

import android.os.Process;

import com.alipay.android.phone.mobilesdk.socketcraft.platform.logcat.SCLogCatInterface;

/**
 * None of these methods writes output. Each builds the tag and discards it, and warn(String,
 * Throwable) does not build it at all.
 */
public class ProcessThreadLogCat implements SCLogCatInterface {
    /**
     * The tag has the form " [pid:threadId] ", for example " [1234:5678] ", including the
     * surrounding spaces.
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
    public void debug(String str, String str2) {
        threadTag();
    }

    @Override
    public void error(String str, String str2) {
        threadTag();
    }

    @Override
    public void info(String str, String str2) {
        threadTag();
    }

    @Override
    public void printError(String str, Throwable th) {
        threadTag();
    }

    @Override
    public void printInfo(String str, String str2) {
        threadTag();
    }

    @Override
    public void verbose(String str, String str2) {
        threadTag();
    }

    @Override
    public void warn(String str, String str2) {
        threadTag();
    }

    @Override
    public void warn(String str, Throwable th) {
    }

    @Override
    public void error(String str, Throwable th) {
        threadTag();
    }

    @Override
    public void error(String str, String str2, Throwable th) {
        threadTag();
    }

    @Override
    public void warn(String str, String str2, Throwable th) {
        threadTag();
    }
}
