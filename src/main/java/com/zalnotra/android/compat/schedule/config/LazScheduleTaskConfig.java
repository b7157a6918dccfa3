/*
 * Holds a process-wide map from URL paths to lists of schedule tasks, rebuilt from a JSON config
 * string. updateConfig passes each top-level entry's tasks array through the task factory. It
 * files the resulting list under every urlFilter entry, or under the entry's own key when there is
 * no filter array. getTasks cuts a URL down to its path with getConfigPath and looks that path up.
 * removeTask drops a task, and drops its path once that list is empty. Several filters share one
 * list object, so removing a task through one path also changes the list seen under the other
 * paths.
 */
package com.zalnotra.android.compat.schedule.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.schedule.task.LazScheduleTask;
import com.zalnotra.android.compat.schedule.task.LazScheduleTaskFactory;
import com.zalnotra.android.share.utils.LLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 任务配置管理
 */
public class LazScheduleTaskConfig {

    /**
     * Raw string of the last applied config; updateConfig compares new input against it to skip
     * identical input.
     */
    private static String currentConfigs;
    private static Map<String, List<LazScheduleTask>> configs = new ConcurrentHashMap<>();

    private static void clearTasks(String newConfigs) {
        configs.clear();
        currentConfigs = newConfigs;
    }

    public static String getConfigPath(String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            return null;
        }
        int end = targetUrl.indexOf("?");
        int colon = targetUrl.indexOf(":");
        int start = end >= 0 && colon > end ? 0 : colon + 1;
        // end > 0 rules out a leading '?'. With no query, the tail from start is kept. With
        // neither a query nor a colon, the URL is returned unchanged.
        if (end > 0 && end >= start) {
            targetUrl = targetUrl.substring(start, end);
        } else if (start > 0) {
            targetUrl = targetUrl.substring(start);
        }
        return targetUrl;
    }

    public static List<LazScheduleTask> getTasks(String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            return null;
        }
        String path = getConfigPath(targetUrl);
        return configs.get(path);
    }

    /**
     * Expects the key form made by getConfigPath. The path entry is removed when its list becomes
     * empty or was never there.
     */
    public static void removeTask(String configPath, LazScheduleTask task) {
        if (TextUtils.isEmpty(configPath) || task == null) {
            return;
        }

        List<LazScheduleTask> tasks = configs.get(configPath);
        if (tasks != null) {
            tasks.remove(task);
        }
        if (tasks == null || tasks.isEmpty()) {
            configs.remove(configPath);
        }
    }

    /**
     * The new map is built in a local variable and assigned to configs only after every entry has
     * been processed.
     */
    public synchronized static void updateConfig(String newConfigs) {
        if (TextUtils.equals(currentConfigs, newConfigs)) {
            // 配置未变化，不用更新
            return;
        }

        try {
            // Empty input, or an empty JSON object, clears all tasks and is recorded as current,
            // so the same value is skipped next time.
            if (TextUtils.isEmpty(newConfigs)) {
                // new config is empty
                clearTasks(newConfigs);
                return;
            }
            JSONObject json = JSON.parseObject(newConfigs);
            if (json == null || json.isEmpty()) {
                // new config json is null or empty
                clearTasks(newConfigs);
                return;
            }

            Map<String, List<LazScheduleTask>> newTasks = new ConcurrentHashMap<>();
            for (String key : json.keySet()) {
                if (key == null) {
                    continue;
                }
                JSONObject schedule = json.getJSONObject(key);
                if (schedule == null || schedule.isEmpty()) {
                    // invalid json
                    continue;
                }
                JSONArray tasks = schedule.getJSONArray("tasks");
                if (tasks == null || tasks.isEmpty()) {
                    // 无效的配置没有任务列表
                    continue;
                }

                List<LazScheduleTask> scheduleTasks = new ArrayList<>();
                for (Object obj : tasks) {
                    if (!(obj instanceof JSONObject)) {
                        continue;
                    }
                    // 创建执行任务并添加到任务列表
                    LazScheduleTask task = LazScheduleTaskFactory.getTask(key, (JSONObject) obj);
                    // Tasks the factory rejects with null are dropped; each kept task holds on to
                    // its raw JSON in originConfig.
                    if (task != null) {
                        task.originConfig = (JSONObject) obj;
                        scheduleTasks.add(task);
                    }
                }

                JSONArray urlFilters = schedule.getJSONArray("urlFilter");
                // For example, {"home":{"tasks":[...],"urlFilter":["//a.b/c","//a.b/d"]}} stores
                // one task list under both filter paths and nothing under "home"; without
                // urlFilter the list goes under "home". An entry whose tasks all fail still stores
                // an empty list.
                Iterator<Object> filters = urlFilters == null ? null : urlFilters.iterator();
                if (filters == null) {
                    // 没有配置过滤条件，则按原来的schedule key来处理
                    newTasks.put(key, scheduleTasks);
                } else {
                    while (filters.hasNext()) {
                        // toString lets non-string filter values through; blank ones are skipped.
                        String filter = filters.next().toString();
                        if (TextUtils.isEmpty(filter)) {
                            continue;
                        }
                        // 处理有过滤条件的列表配置
                        newTasks.put(filter, scheduleTasks);
                    }
                }

            }
            // Replacing the whole map drops tasks for keys missing from the new config.
            // currentConfigs is set only after success, so after a parse error the old map and old
            // string stay, and the same input is tried again next time.
            configs = newTasks;
            currentConfigs = newConfigs;
        } catch (Throwable e) {
            LLog.e(LazScheduleConst.TAG + ".TaskConfig", "calculate config error", e);
        }

    }

}
