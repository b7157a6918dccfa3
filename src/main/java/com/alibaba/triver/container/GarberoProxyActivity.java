package com.alibaba.triver.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stands in the caller's task for a mini-app that opens in a task of its own: it starts the target
 * intent it was handed and is kept under the app's address, so closing the app finishes it too.
 */
public class GarberoProxyActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Intent target = intent.getParcelableExtra("targetIntent");
        if (target == null) {
            finish();
            return;
        }
        GarberoProcessManager.putActivity(intent.getStringExtra("appId"), this);
        ContainerAnimModel anim = (ContainerAnimModel) intent.getSerializableExtra("containerAnim");
        startActivity(target);
        if (anim != null) {
            overridePendingTransition(anim.frontEnterAnim, anim.backgroundEnterAnim);
        }
    }
}
