package com.tmall.wireless.disguiser.main;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.tmall.wireless.disguiser.main.bean.TestCase;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.context.AppContext2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MockActivityTest {

    @Test
    public void opensByClassNameAndListsTheActiveCasesEntry() throws Exception {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        // The debug screen opens the tool by class name.
        Class<?> cls = Class.forName("com.tmall.wireless.disguiser.main.MockActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // The gateway holds no app key without the security SDK, so the key comes with the intent.
        intent.putExtra(MockActivity.APP_KEY_EXTRA, "test-app-key");
        MockActivity activity = Robolectric.buildActivity(MockActivity.class, intent).setup().get();

        assertEquals("EasyMock", activity.getTitle().toString());
        ViewGroup content = activity.findViewById(android.R.id.content);
        ListView list = (ListView) ((LinearLayout) content.getChildAt(0)).getChildAt(1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("已生效的用例", ((TestCase) list.getAdapter().getItem(0)).getName());
    }

    @Test
    public void opensFromTheDebugScreensIntentWithoutAnAppKey() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        // The debug screen names the class only: no app key extra and no link.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MockActivity.class);
        MockActivity activity = Robolectric.buildActivity(MockActivity.class, intent).setup().get();

        assertEquals("EasyMock", activity.getTitle().toString());
    }
}
