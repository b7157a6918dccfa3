package fieldbase;

import android.content.Context;

import com.alibaba.ariver.commonability.device.jsapi.system.field.base.FieldGroup;

/** A group of system-info fields that needs nothing set up or released: groups give their names and values. */
public abstract class FieldGroupBase implements FieldGroup {

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onRelease(Context context) {
    }
}
