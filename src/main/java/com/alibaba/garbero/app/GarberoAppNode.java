/*
 * An AppNode subclass marked @Keep so code shrinkers preserve it. Both constructors defer to
 * AppNode, and isVelreRia always returns true.
 */
package com.alibaba.garbero.app;

import android.os.Parcel;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.AppManager;

@Keep
public class GarberoAppNode extends AppNode {

    public GarberoAppNode(AppManager manager) {
        super(manager);
    }

    public GarberoAppNode(Parcel source) {
        super(source);
    }

    @Override
    public boolean isVelreRia() {
        return true;
    }
}
