/*
 * Records a mini-app launch as one Falco container span, stored on the app's RVAppRecord, with
 * named stages, tags and collected JS errors attached to it. startLaunchSpan must run first. The
 * stage, tag and finish methods look the span up under the launch key and do nothing when it is
 * absent. The App-based variants resolve the record through AppManagerUtils and then delegate to
 * the record-based ones. Stages and error lists live in the same record under their own keys, so
 * that record holds all state shared across calls.
 */
package app.trace2;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.taobao.analysis.v3.FalcoContainerSpan;
import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.analysis.v3.FalcoStage;
import com.taobao.analysis.v3.FalcoTracer;
import com.taobao.opentracing.api.Span;

import java.util.ArrayList;

/**
 * 记录日志
 */
public class LaunchTracer {

    /**
     * Record key for the launch container span; every lookup casts the stored value to
     * FalcoContainerSpan.
     */
    private static final String LAUNCH_SPAN_KEY = "GARBERO_LAUNCH_SPAN_KEY";
    /**
     * Record keys of the two error lists; appendJsError merges both lists, JS errors first, into
     * the span's JS_ERROR tag.
     */
    private static final String JS_ERROR_KEY = "OpenTraceJSError";
    private static final String JS_API_ERROR_KEY = "OpenTraceJSAPIError";

    public static void startLaunchSpan(RVAppRecord appRecord) {

        FalcoTracer globalTracer = FalcoGlobalTracer.get();
        // Without a record or a global tracer no span is stored, so later stage, tag and finish
        // calls find nothing and return.
        if (appRecord == null || globalTracer == null) {

            return;
        }
        //根据id和名称生成container span
        FalcoContainerSpan span = globalTracer.buildSpan("MiniAppLaunch", "MiniAppLaunch").startContainerSpan();

        //存储生成的记录
        if (span != null) {
            // A null span is not stored, which leaves the launch untraced.
            appRecord.putObjectValue(LAUNCH_SPAN_KEY, span);
        }
    }

    /**
     * finish 启动记录
     */
    public static void finishLaunchSpan(App app) {
        //如果 app不存在，返回
        if (app == null) {
            return;
        }
        RVAppRecord record = AppManagerUtils.getAppRecord(app);
        if (record != null) {
            //获取span
            FalcoContainerSpan span = (FalcoContainerSpan) record.getObjectValue(LAUNCH_SPAN_KEY);
            // The span is not removed after finishing, so later calls still find it under the
            // launch key.
            if (span != null) {
                //结束
                span.finish();
            }
        }
    }

    /**
     * 根据名称和App 开启
     */
    public static void startStage(String stageCode, App app) {
        // Delegates to startStageInRecord, which starts a stage only when the launch span exists
        // and nothing is yet stored under stageCode. The stage object then stays in the record, so
        // repeated starts with the same code are ignored.
        if (app != null) {
            startStageInRecord(stageCode, AppManagerUtils.getAppRecord(app));
        }
    }

    /**
     * 根据code 和记录 开始
     */
    public static void startStageInRecord(String stageCode, RVAppRecord appRecord) {
        //如果记录不为空
        if (appRecord != null) {
            //获取span
            FalcoSpan span = (FalcoContainerSpan) appRecord.getObjectValue(LAUNCH_SPAN_KEY);
            //如果span存在且记录中还没有该stage
            if (span != null && appRecord.getObjectValue(stageCode) == null) {
                //生成stage
                FalcoStage stage = span.customStage(stageCode);
                //开始
                stage.start(System.currentTimeMillis());
                //放入缓存
                appRecord.putObjectValue(stageCode, stage);
            }
        }
    }

    /**
     * code和app结束
     */
    public static void finishStageForApp(String stageCode, App app) {
        //app不为null，
        if (app != null) {
            // Finishing does not remove the stage from the record, so the same code cannot be
            // started again for this launch.
            finishStageInRecord(stageCode, AppManagerUtils.getAppRecord(app));
        }
    }

    /**
     * app,code,info 结束，注意的
     */
    public static void finishStageForAppWithNote(String stageCode, App app, String note) {

        if (app != null) {
            finishStageInRecordWithNote(stageCode, AppManagerUtils.getAppRecord(app), note);
        }
    }

    /**
     * code 和记录 finish
     */
    public static void finishStageInRecord(String stageCode, RVAppRecord appRecord) {
        if (appRecord != null) {
            Span span = (FalcoContainerSpan) appRecord.getObjectValue(LAUNCH_SPAN_KEY);
            if (span != null) {
                // A stageCode must name a value stored by startStageInRecord; any other kind of
                // object under that key fails the cast.
                FalcoStage stage = (FalcoStage) appRecord.getObjectValue(stageCode);
                if (stage != null) {
                    // The end time is the current wall-clock millis, the same clock used for the
                    // start time.
                    stage.finish(Long.valueOf(System.currentTimeMillis()));
                }
            }
        }
    }

    /**
     * code 和记录 finish info
     */
    public static void finishStageInRecordWithNote(String stageCode, RVAppRecord appRecord, String note) {
        if (appRecord != null) {
            Span span = (FalcoContainerSpan) appRecord.getObjectValue(LAUNCH_SPAN_KEY);
            if (span != null) {
                FalcoStage stage = (FalcoStage) appRecord.getObjectValue(stageCode);
                if (stage != null) {
                    // Same as finishStageInRecord, except that the note is passed along with the
                    // end time.
                    stage.finish(Long.valueOf(System.currentTimeMillis()), note);
                }
            }
        }
    }

    /**
     * 记录JS错误
     */
    public static void recordJsError(App app, String message) {
        appendJsError(JS_ERROR_KEY, app, message);
    }

    /**
     * 记录JS API 错误
     */
    public static void recordJsApiError(App app, String api, String message) {
        // Stored as "api::message"; for example, api "getLocation" with message "denied" gives
        // "getLocation::denied".
        appendJsError(JS_API_ERROR_KEY, app, api + "::" + message);
    }

    /**
     * 记录JS 错误
     */
    public static void appendJsError(String key, App app, String message) {
        if (app != null) {
            RVAppRecord record = AppManagerUtils.getAppRecord(app);
            if (record != null) {
                ArrayList<String> errorList = null;
                // The list is created and stored on the first error for a key, so later messages
                // append to that same list object in the record.
                if (record.containsKey(key)) {
                    errorList = (ArrayList<String>) record.getObjectValue(key);
                } else {
                    errorList = new ArrayList<>();
                    record.putObjectValue(key, errorList);
                }

                if (errorList != null) {
                    // The message is kept even when no launch span exists; the tag is refreshed
                    // only when one does.
                    errorList.add(message);

                    FalcoContainerSpan span = (FalcoContainerSpan) record.getObjectValue(LAUNCH_SPAN_KEY);
                    if (span != null) {
                        // The tag is rebuilt from both stored lists each time, so it reflects
                        // every error so far. For example, JS error "a" and then API error "x::b"
                        // give "[a, x::b]".
                        ArrayList<String> allErrors = new ArrayList<>();
                        addStoredErrors(allErrors, record, JS_ERROR_KEY);
                        addStoredErrors(allErrors, record, JS_API_ERROR_KEY);
                        // A list under any other key is in neither stored list, so it is appended
                        // after them.
                        if (!JS_ERROR_KEY.equals(key) && !JS_API_ERROR_KEY.equals(key)) {
                            allErrors.addAll(errorList);
                        }
                        span.setTag("JS_ERROR", allErrors.toString());
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void addStoredErrors(ArrayList<String> target, RVAppRecord record, String key) {
        Object stored = record.getObjectValue(key);
        // The instanceof check skips keys that were never set or hold another type, so a missing
        // list adds nothing.
        if (stored instanceof ArrayList) {
            target.addAll((ArrayList<String>) stored);
        }
    }

    /**
     * setTag
     */
    public static void setLaunchTag(App app, String key, String value) {
        if (app != null) {
            //根据app 获取的记录
            RVAppRecord appRecord = AppManagerUtils.getAppRecord(app);
            //设置值
            setLaunchTagInRecord(appRecord, key, value);

        }

    }

    /**
     * 设置标签
     */
    public static void setLaunchTagInRecord(RVAppRecord appRecord, String key, String value) {

        // With a null record or no launch span, the tag is dropped.
        if (appRecord != null) {
            FalcoContainerSpan span = (FalcoContainerSpan) appRecord.getObjectValue(LAUNCH_SPAN_KEY);
            if (span != null) {
                span.setTag(key, value);
            }

        }
    }

}
