package com.alibaba.ariver.commonability.device.jsapi.system.field.base;

import android.content.Context;
import com.alibaba.ariver.app.api.App;
import java.util.List;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: FieldGroup, with what the app calls. */
public interface FieldGroup {
    List<String> getFieldNames();
    void onCreate(Context context);
    void onRelease(Context context);
    void putFieldValues(Context context, App app, Map<String, Object> map);
}
