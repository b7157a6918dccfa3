/*
 * Turns a params map into a single-choice AlertDialog and reports the outcome through
 * OnResultListener. The constructor normalizes items into a JSONArray and reads index and title.
 * show turns each item into a label and pre-checks index when it is in range. It wires a click
 * callback and a dismiss callback that share a one-element flag, so each showing fires
 * onOptionsSelect or onCancel, never both.
 */
package com.zalnotra.android.uikit.view.picker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * A dialog that offers the page's options, as the weex picker takes them: {@code items} (the
 * labels), {@code index} (the one checked first) and {@code title}. Choosing one answers its
 * index and label; closing the dialog otherwise answers a cancel.
 */
public class OptionsPickerDialog {

    public interface OnResultListener {
        void onCancel();

        void onOptionsSelect(JSONObject data);
    }

    private final Context context;
    private final JSONArray items;
    private final int index;
    private final String title;
    private OnResultListener listener;

    public OptionsPickerDialog(Context context, Map<String, Object> params) {
        this.context = context;
        // Wrapping the map gives typed getters; a null map behaves like an empty one, giving no
        // items, index 0 and no title.
        JSONObject options = params == null ? new JSONObject() : new JSONObject(params);
        Object list = options.get("items");
        JSONArray parsed = null;
        if (list instanceof String) {
            try {
                // A string is parsed as JSON array text, and unparsable text leaves the list empty
                // instead of failing the dialog.
                parsed = JSON.parseArray((String) list);
            } catch (Exception e) {
                parsed = null;
            }
        } else if (list != null) {
            // Any other value, such as a List, is serialized and reparsed into a JSONArray.
            parsed = JSON.parseArray(JSON.toJSONString(list));
        }
        this.items = parsed == null ? new JSONArray() : parsed;
        this.index = options.getIntValue("index");
        this.title = options.getString("title");
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    public void show() {
        final String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            // String.valueOf turns non-string items into their JSON text and a null item into
            // "null".
            labels[i] = String.valueOf(items.get(i));
        }
        // A one-element array, so that both anonymous listeners can share and change the flag.
        final boolean[] answered = new boolean[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, index >= 0 && index < labels.length ? index : -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                answered[0] = true;
                                if (listener != null) {
                                    JSONObject data = new JSONObject();
                                    // which is the tapped row's position in labels, for example 1
                                    // for the second item.
                                    data.put("index", which);
                                    data.put("value", labels[which]);
                                    listener.onOptionsSelect(data);
                                }
                                // Dismissing runs the dismiss listener, which sees the flag
                                // already set and skips onCancel.
                                dialog.dismiss();
                            }
                        })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Any dismissal without a selection, such as a back press or an outside
                        // touch, is reported as a cancel.
                        if (!answered[0] && listener != null) {
                            listener.onCancel();
                        }
                    }
                });
        // A null or empty title leaves the dialog without a title rather than showing a blank one.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }
}
