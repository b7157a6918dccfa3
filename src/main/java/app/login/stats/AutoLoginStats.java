/*
 * Alarm reporter for the autoLogin point; create returns a fresh instance with empty parameters.
 */
package app.login.stats;

/**
 * 自动登录的埋点数据统计
 */
public class AutoLoginStats extends AlarmReporter {
    public static AutoLoginStats create() {
        return new AutoLoginStats();
    }

    @Override
    public String getMonitorPoint() {
        return "autoLogin";
    }
}
