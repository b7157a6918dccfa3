/*
 * Flattens an APM label and message objects into one string and writes it through TLog under the
 * apm module. Map messages become JSON, others use toString, each joined with an arrow.
 */
package log.apm;

import android.text.TextUtils;

import com.taobao.monitor.logger.IDataLogger;
import com.taobao.tao.log.TLog;

import java.util.Map;

import org.json.JSONObject;

/**
 * 对apm的日志进行统一的处理，拼接之后调用tlog进行输出
 */
public class ApmLogger implements IDataLogger {
    public final String format(String label, Object... messages) {
        // Example: label page with messages {a=1} and 5 yields page->{"a":1}->5; null messages are
        // skipped, and with no label the string starts with an arrow.
        if (TextUtils.isEmpty(label) && (messages == null || messages.length == 0)) {
            return "";
        }
        final StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(label)) {
            stringBuilder.append(label);
        }
        if (messages != null && messages.length != 0) {
            for (Object message : messages) {
                if (message == null) {
                    continue;
                }

                String jsonMessage;
                if (message instanceof Map) {
                    jsonMessage = toJson((Map) message);
                } else {
                    jsonMessage = message.toString();
                }

                stringBuilder.append("->").append(jsonMessage);
            }
        }
        return stringBuilder.toString();
    }

    public final String toJson(Map message) {
        return new JSONObject(message).toString();
    }

    @Override
    public void log(String logLevel, String tag, Object... messages) {
        // Exceptions from formatting or logging are caught so they do not reach the caller.
        try {
            TLog.loge("apm", logLevel, format(tag, messages));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
