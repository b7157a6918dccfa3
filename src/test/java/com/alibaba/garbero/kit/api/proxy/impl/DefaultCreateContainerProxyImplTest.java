/*
 * Checks the ICreateContainerProxy that RVProxy returns, with no set call made here.
 * createContainerOrForResult starts the target activity for a result when given an Activity, and
 * starts it with FLAG_ACTIVITY_NEW_TASK when given only the Application. Robolectric's shadows
 * record each started intent, so its component, extras, request code and flags can be read back.
 */
package com.alibaba.garbero.kit.api.proxy.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.garbero.embed.video.album.SelectVideoActivity;
import com.alibaba.triver.kit.api.proxy.ICreateContainerProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultCreateContainerProxyImplTest {

    @Test
    public void startsTheContainerForAResultFromAnActivityAndAsANewTaskOtherwise() {
        ICreateContainerProxy proxy = RVProxy.get(ICreateContainerProxy.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // In the Activity case an intent carrying appId and request code 7 is passed; the started
        // intent keeps the extra, targets SelectVideoActivity and has no new-task bit.
        proxy.createContainerOrForResult(activity, new Intent().putExtra("appId", "3000301"), null,
                SelectVideoActivity.class, 7, "3000301");
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, forResult.requestCode);
        assertEquals(SelectVideoActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals("3000301", forResult.intent.getStringExtra("appId"));
        assertEquals(0, forResult.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        Application app = RuntimeEnvironment.getApplication();
        // A null intent is accepted here and the class is still started. An Application context
        // has no task of its own to start an activity into, so the new-task flag has to be set.
        proxy.createContainerOrForResult(app, null, null, SelectVideoActivity.class, 7, "3000301");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectVideoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
