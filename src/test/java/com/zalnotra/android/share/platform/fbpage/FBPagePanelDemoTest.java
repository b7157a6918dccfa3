package com.zalnotra.android.share.platform.fbpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.shop.sellercenter.R;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.fbpage.pojo.FacebookPageListResponse;
import com.zalnotra.android.share.platform.fbpage.pojo.PageCreateEntry;
import com.zalnotra.android.share.utils.TouchUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FBPagePanelDemoTest {

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(TouchUtils.class, "lastClickTime", 0L);
    }

    @Test
    public void pagesFromTheGraphAnswerAreListedAndTheTappedOneIsSharedTo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> shared = new ArrayList<>();
        IFBPageController controller = new IFBPageController() {
            @Override
            public void share2FbPage(FacebookPageListResponse.PageData pageData, String message) {
                shared.add(pageData.id + " " + pageData.access_token + " '" + message + "'");
            }

            @Override
            public void createPage2FB(PageCreateEntry pageCreateEntry, FBPageCreateCallBack callBack) {
            }

            @Override
            public void getPageCategory(@NonNull CategoryCallBack callBack) {
            }
        };
        FacebookPageListResponse pages = JSON.parseObject("{\"data\":[{\"id\":\"11\",\"name\":\"Shoe shop\","
                + "\"access_token\":\"t11\",\"picture\":{\"data\":{\"url\":\"https://img.example/11.png\"}}},"
                + "{\"id\":\"22\",\"name\":\"Bag shop\",\"access_token\":\"t22\","
                + "\"picture\":{\"data\":{\"url\":\"https://img.example/22.png\"}}}]}", FacebookPageListResponse.class);

        FBPagePanelDemo panel = new FBPagePanelDemo();
        panel.init(activity, controller, new ShareInfo());
        panel.showPageListInfo(pages, controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.pageinfo);
        assertEquals(2, list.getChildCount());
        assertEquals("Bag shop", ((TextView) list.getChildAt(1).findViewById(R.id.share_page_name)).getText().toString());
        list.getChildAt(1).performClick();

        assertEquals("[22 t22 '']", shared.toString());
    }
}
