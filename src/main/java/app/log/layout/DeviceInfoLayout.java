/*
 * Turns a behavior record into one text line: a fixed header, then a fixed sequence of comma-led
 * fields mixing record data, app and device facts and "-" placeholders, ending in "$$". Commas
 * inside values become spaces, so every line keeps the same field count and positions.
 * setLogContext must be called before layout runs, because layout and screenSize read app info,
 * locale and display metrics from logContext.
 */
package app.log.layout;

import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.calralin.CalraLinManager;
import app.device.DeviceInfo2;
import calralin.BehaviorRecord;
import calralin.LogManager;

import com.drabelio.stack.lite.aplog.core.layout.LayoutExtParams;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

/**
 * 将行为日志格式化为以逗号分隔、以 $$ 结尾的一行
 *
 */
public class DeviceInfoLayout extends BaseLayout<BehaviorRecord> {

    private static final String SEPARATOR = ",";

    private static final String WA_HEADER = "D-VM";

    /**
     * Source of app info, locale and the Android context; null until setLogContext is called.
     */
    public CalraLinManager   logContext;

    public DeviceInfoLayout(LayoutExtParams extParams) {
        super(extParams);
    }

    /**
     * Builds local time in the default time zone as yyyy-MM-dd HH:mm:ss.SSS, padding each part by
     * hand; 7 ms past 09:05:03 on 4 March comes out as "...-03-04 09:05:03.007".
     */
    public static String formatTimestamp() {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(System.currentTimeMillis());

        StringBuilder r = new StringBuilder();
        int year = cal.get(Calendar.YEAR);
        // Calendar months start at 0, so one is added to get 1 to 12.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        int ms = cal.get(Calendar.MILLISECOND);
        r.append(year).append('-');
        if (month < 10) {
            r.append('0');
        }
        r.append(month).append('-');
        if (day < 10) {
            r.append('0');
        }
        r.append(day).append(' ');
        if (hour < 10) {
            r.append('0');
        }
        r.append(hour).append(':');
        if (minute < 10) {
            r.append('0');
        }
        r.append(minute).append(':');
        if (second < 10) {
            r.append('0');
        }
        r.append(second).append('.');
        // Milliseconds take up to two leading zeros: 45 gives "045" and 7 gives "007".
        if (ms < 100) {
            r.append('0');
        }
        if (ms < 10) {
            r.append('0');
        }
        r.append(ms);
        return r.toString();
    }

    /**
     * Writes the map as one field of key=value pairs joined by '^', or an empty field for a null
     * or empty map; returns null only when sb is null. For example {a="x,y"} becomes ",a=x y".
     */
    public final StringBuilder appendMap(StringBuilder sb, Map<String, String> map) {
        if (sb == null) {
            return null;
        }
        // The separator goes in before the empty check, so the field still takes its position when
        // the map has nothing.
        sb.append(SEPARATOR);
        if (map == null || map.size() == 0) {
            return sb;
        }

        boolean first = true;
        for (Map.Entry<String, String> item : map.entrySet()) {
            String key = item.getKey();
            String val = item.getValue();
            // A null value is written as an empty string, while an entry with a null key is
            // skipped entirely.
            if (val == null) {
                val = "";
            }
            if (key != null) {
                val = sanitize(val);
                if (first) {
                    first = false;
                } else {
                    sb.append('^');
                }
                // Keys lose ',', '^' and '=' and values lose ',' and '^', each turned into a
                // space, so pair and field delimiters stay unambiguous.
                sb.append(key.replace(',', ' ').replace('^', ' ').replace('=', ' '))
                        .append('=').append(val.replace(',', ' ').replace('^', ' '));
            }
        }

        return sb;
    }

    /**
     * Always adds the separator, so a null value still leaves an empty field in its position.
     */
    public final StringBuilder appendField(StringBuilder sb, String value) {
        if (sb == null) {
            return null;
        }
        sb.append(SEPARATOR);
        if (value != null) {
            sb.append(value.replace(',', ' '));
        }
        return sb;
    }

    /**
     * Turns every line break into "###" so a value stays on one line; "\r\n" is replaced first so
     * it becomes one "###", e.g. "a\r\nb" gives "a###b". Null and empty strings come back
     * unchanged.
     */
    public String sanitize(String var) {
        if (!TextUtils.isEmpty(var)) {
            return var.replace("\r\n", "###").replace("\n", "###").replace("\r", "###");
        }
        return var;
    }

    /**
     * Reports the display as width*height in pixels, e.g. "1080*2340".
     */
    public String screenSize() {
        DisplayMetrics metrics = logContext.getContext().getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    @Override
    public LayoutResult layout(BehaviorRecord behaviorRecord) {
        // The trailing numbers mark each field's position after the header; literals such as "2",
        // "c" and "1000" are written as they stand.
        StringBuilder sb = new StringBuilder();
        sb.append(WA_HEADER);//0
        appendField(sb, formatTimestamp());//1
        appendField(sb, LogManager.getInstance().getAppId());//2
        appendField(sb, logContext.getAppInfo().getPackageName());//3
        appendField(sb, "2");//4
        appendField(sb, LogManager.getInstance().getDeviceId());//5 deviceId
        appendField(sb, "-");//6
        appendField(sb, LogManager.getInstance().getUserId());//7 userId
        appendField(sb, "event");//8
        appendField(sb, "-");//9
        appendField(sb, "-");//10
        appendField(sb, "-");//11
        appendField(sb, "-");//12
        appendField(sb, "-");//13
        appendField(sb, "-");//14
        appendField(sb, behaviorRecord.getLabel());//15
        appendField(sb, "2");//16
        appendField(sb, LogManager.getInstance().getEnvironment());//17 env
        appendField(sb, "c");//18
        appendField(sb, "-");//19
        appendField(sb, "-");//20
        appendField(sb, "-");//21
        // Record properties here, and the ext params at position 43, are each packed into a single
        // field by appendMap.
        appendMap(sb, behaviorRecord.getProperties()); //22
        appendField(sb, "-");//23
        appendField(sb, "-");//24
        appendField(sb, LogManager.getInstance().getDeviceId());//25
        appendField(sb, "-");//26
        appendField(sb, "-");//27
        appendField(sb, "-");//28
        appendField(sb, "-");//29
        appendField(sb, "-");//30
        appendField(sb, "-");//31
        appendField(sb, "1000");//32
        appendField(sb, Build.MODEL);//33 model
        appendField(sb, Build.VERSION.RELEASE);//34 system-version
        appendField(sb, logContext.getAppInfo().getVersionName());//35 app-version
        appendField(sb, logContext.getAppInfo().getPackageName());//36
        appendField(sb, "-");//37
        appendField(sb, logContext.getLocale());//38
        appendField(sb, "-");//39
        appendField(sb, String.valueOf(DeviceInfo2.getCpuCoreCount()));//40
        appendField(sb, String.valueOf(DeviceInfo2.getMaxCpuFreqMhz()));//41
        appendField(sb, String.valueOf(DeviceInfo2.getTotalMemoryMb(logContext.getContext())));//42
        appendMap(sb, getExtParams());//43 拓展字段
        appendField(sb, "-");//44
        appendField(sb, screenSize());//45
        appendField(sb, "-");//46
        appendField(sb, "-");//47
        // The terminator follows the last field with no separator before it.
        sb.append("$$");
        LayoutResult result = new LayoutResult();
        result.setContent(sb.toString());
        result.setCategory(behaviorRecord.getContent());
        return result;
    }

    @Override
    public void setLogContext(CalraLinManager logContext) {
        this.logContext = logContext;
    }
}
