/*
 * Works in two passes over task JSON. parseExpression walks a config in place and replaces each
 * leaf whose text starts with "@" with the operator or expression object the factory builds for
 * it. calculate later copies that tree for one navigation, replacing each leaf with what the
 * calculator returns for it, so the shared config is not altered per request. Both walks recurse
 * through nested objects and arrays.
 */
package com.zalnotra.android.compat.schedule.parser;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 解析工厂类
 * 支持功能：
 * 1、参数替换
 */
public class LazScheduleParseManager {

    /**
     * @param json      原始配置
     * @param targetUrl 进入原始的URL
     * @return 解析完填充后的任务
     */
    public static JSONObject calculate(JSONObject json, List<String> blacklist, String targetUrl, Intent intent) {
        // A fresh calculator per call holds this navigation's URL, blacklist and intent, so its
        // cached URI belongs to this call alone.
        LazScheduleCalculator calculator = new LazScheduleCalculator(new CalculParams(targetUrl, blacklist, intent));
        return calculateJsonObject(json, calculator);
    }

    private static JSONArray calculateJsonArray(LazScheduleCalculator calculator, String key, JSONArray array) {
        int len = array == null ? 0 : array.size();
        // A null or empty array, or a null calculator, yields null, which drops the key from the
        // parent copy.
        if (len > 0 && calculator != null) {
            JSONArray newArray = new JSONArray(len);
            for (int i = 0; i < len; i++) {
                Object value = array.get(i);
                // Null elements, and elements that evaluate to null, are skipped, so the copy can
                // be shorter and indexes shift: [a, null, b] becomes [a', b'].
                if (value == null) {
                    continue;
                }
                Object item;
                if (value instanceof JSONObject) {
                    item = calculateJsonObject((JSONObject) value, calculator);
                } else if (value instanceof JSONArray) {
                    item = calculateJsonArray(calculator, key + i, (JSONArray) value);
                } else {
                    item = calculator.calculate(value);
                }
                if (item != null) {
                    newArray.add(item);
                }
            }
            return newArray;
        }
        return null;
    }

    private static JSONObject calculateJsonObject(JSONObject json, LazScheduleCalculator calculator) {
        int len = json == null ? 0 : json.size();
        // An empty object returns null rather than {}, so its parent drops it.
        if (len > 0 && calculator != null) {
            // Results go into a new object, which leaves the input config unchanged.
            JSONObject newJson = new JSONObject(len);
            Set<Map.Entry<String, Object>> entries = json.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value == null || key == null) {
                    continue;
                }
                Object item;
                if (value instanceof JSONObject) {
                    item = calculateJsonObject((JSONObject) value, calculator);
                } else if (value instanceof JSONArray) {
                    item = calculateJsonArray(calculator, key, (JSONArray) value);
                } else {
                    item = calculator.calculate(value);
                }
                // A value that evaluates to null leaves its key out of the copy.
                if (item != null) {
                    newJson.put(key, item);
                }

            }
            return newJson;
        }
        return null;
    }

    private static void parseArrayExpr(String pname, JSONArray array) {
        int len = array == null ? 0 : array.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                // Arrays are edited in place by index, and nested objects found inside them are
                // rewritten in place too.
                Object obj = array.get(i);
                if (obj == null) {
                    continue;
                }

                if (obj instanceof JSONObject) {
                    parseExpr((JSONObject) obj);
                } else if (obj instanceof JSONArray) {
                    parseArrayExpr(pname + i, (JSONArray) obj);
                } else {
                    Object expr = parserSingleExpr(pname + i, obj);
                    if (expr != null) {
                        // Only this slot is replaced; elements whose text does not start with "@"
                        // keep their original value.
                        array.set(i, expr);
                    }
                }
            }
        }
    }

    private static void parseExpr(JSONObject json) {
        int len = json == null ? 0 : json.size();
        if (len <= 0) {
            return;
        }
        Set<Map.Entry<String, Object>> entries = json.entrySet();
        // put on an existing key while looping over entrySet replaces the value but leaves the key
        // set as it was.
        for (Map.Entry<String, Object> entry : entries) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null || key == null) {
                continue;
            }
            if (value instanceof JSONObject) {
                parseExpr((JSONObject) value);
            } else if (value instanceof JSONArray) {
                parseArrayExpr(key, (JSONArray) value);
            } else {
                Object expr = parserSingleExpr(key, value);
                if (expr != null) {
                    json.put(key, expr);
                }
            }
        }
    }

    /**
     * 仅解析表达式
     *
     * @param json 原始配置
     */
    public static void parseExpression(JSONObject json) {
        parseExpr(json);
    }

    private static Object parserSingleExpr(String key, Object value) {
        if (value != null) {
            String text = value.toString();
            Object newVal = null;
            // Only text starting with "@" goes to the factory. If the factory recognises nothing,
            // it returns the same string, which is then written back.
            if (text.startsWith("@")) {
                newVal = LazScheduleExpressionFactory.getExpression(text);
            }
            // Non-null input never returns null, so callers' null checks matter only for null
            // values.
            return newVal == null ? value : newVal;
        }
        return null;
    }
}
