package com.alibaba.ariver.integration.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVClientStarter, with what the app calls. */
public interface RVClientStarter {
    Fragment createFragment(Context context, RVAppRecord rVAppRecord, Bundle bundle);
    PrepareController createPrepareController(PrepareContext prepareContext, PrepareCallback prepareCallback);
    Class<? extends Activity> startClient(Context context, RVAppRecord rVAppRecord, Intent intent);
}
