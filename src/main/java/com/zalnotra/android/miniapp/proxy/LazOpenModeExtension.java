/*
 * Customizes mini-app open behavior so two fixed app IDs may run as several instances, while every
 * other app keeps the base extension's rules.
 */
package com.zalnotra.android.miniapp.proxy;

import android.net.Uri;

import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.triver.extensions.DefOpenModeExtension;
import com.alibaba.triver.point.TriverOpenModeProxy;

import java.util.List;

public class LazOpenModeExtension extends DefOpenModeExtension {

    private static final String HOME_APP_ID = "2161010045134852";
    private static final String PDP_APP_ID = "2161010045435475";

    @Override
    public int getMaxInstanceCount(String appId, Uri uri) {
        // Either fixed ID allows up to three live instances; any other ID, including null, defers
        // to the superclass.
        return (HOME_APP_ID.equals(appId) || PDP_APP_ID.equals(appId)) ? 3 : super.getMaxInstanceCount(appId, uri);
    }

    @Override
    public TriverOpenModeProxy.OpenMode getOpenMode(String appId, Uri uri, List<RVAppRecord> records) {
        return (HOME_APP_ID.equals(appId) || PDP_APP_ID.equals(appId)) ? TriverOpenModeProxy.OpenMode.MULTI_INSTANCE : super.getOpenMode(appId, uri, records);
    }

}
