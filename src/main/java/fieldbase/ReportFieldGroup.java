package fieldbase;

import android.content.Context;

import com.alibaba.ariver.app.api.App;

import java.util.Map;

/** A field group whose values are collected fresh on each report by {@link #collectFieldValues}. */
public abstract class ReportFieldGroup extends FieldGroupBase {

    public abstract void collectFieldValues(Context appContext, App app, Map<String, Object> out);

    @Override
    public void putFieldValues(Context appContext, App app, Map<String, Object> out) {
        collectFieldValues(appContext, app, out);
    }
}
