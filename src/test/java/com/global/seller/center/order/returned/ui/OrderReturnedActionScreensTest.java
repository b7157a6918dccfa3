package com.global.seller.center.order.returned.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.global.seller.center.order.returned.bean.list.SkuInfo;
import com.global.seller.center.order.returned.bean.reject.ReasonInfo;
import com.global.seller.center.order.returned.bean.reject.ReasonResult;
import com.global.seller.center.order.returned.ui.action.forward.ForwardToAgentActivity;
import com.global.seller.center.order.returned.ui.action.reject.ReasonActivity;
import com.global.seller.center.order.returned.ui.action.reject.RejectActivity;
import com.global.seller.center.order.returned.ui.action.respond.RespondActivity;
import com.global.seller.center.order.returned.ui.history.CommunicationHistoryActivity;
import com.shop.sellercenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.Arrays;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;

/** The return line's action screens open the way the action list starts them, and the history page from its data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderReturnedActionScreensTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    private FragmentActivity host;

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
    }

    private <T extends Activity> T open(Class<T> type) {
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0));
        T activity = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        return activity;
    }

    private static SkuInfo aLine() {
        SkuInfo sku = new SkuInfo();
        sku.setReverseOrderId("R1");
        sku.setReverseOrderLineId("RL1");
        sku.setItemName("Blue shirt");
        sku.setSellerSku("SHIRT-1");
        return sku;
    }

    @Test
    public void rejectOpensForTheLineAndCountsTheComment() {
        BaseOrderReturnedActivity.newInstance(host, RejectActivity.class, aLine(), "refuseReturn");
        RejectActivity reject = open(RejectActivity.class);
        assertEquals("Blue shirt", ((TextView) reject.findViewById(R.id.sku_title)).getText().toString());
        ((EditText) reject.findViewById(R.id.edit_text)).setText("Wrong item");
        assertEquals("10/500", ((TextView) reject.findViewById(R.id.edit_text_number)).getText().toString());
    }

    @Test
    public void forwardAndRespondOpenForTheLine() {
        BaseOrderReturnedActivity.newInstance(host, ForwardToAgentActivity.class, aLine(), "startDispute");
        assertEquals("SHIRT-1", ((TextView) open(ForwardToAgentActivity.class).findViewById(R.id.sku_info)).getText().toString());
        BaseOrderReturnedActivity.newInstance(host, RespondActivity.class, aLine(), "disputeRespond");
        open(RespondActivity.class);
    }

    @Test
    public void historyOpensFromTheLinesData() {
        Intent intent = new Intent(host, CommunicationHistoryActivity.class);
        intent.putExtra("data", "{\"reverseOrderLineId\":\"RL1\"}");
        host.startActivity(intent);
        open(CommunicationHistoryActivity.class);
    }

    /** Each history entry shows its operator and its pictures, one image each. */
    @Test
    public void theHistoryShowsEachEntrysPictures() throws Exception {
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        Files.write(new File(gateway.getRoot(), "mtop.global.reverse.order.seller.getlistnegotiationhistory.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":{\"pagination\":{\"currentPageNo\":1,\"total\":1},"
                        + "\"list\":[{\"operator\":\"Buyer\",\"time\":\"01/05/2024\","
                        + "\"pics\":[\"https://example.com/a.jpg\",\"https://example.com/b.jpg\"]}]}}}").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(host, CommunicationHistoryActivity.class);
        intent.putExtra("data", "{\"reverseOrderLineId\":\"RL1\"}");
        host.startActivity(intent);
        CommunicationHistoryActivity history = open(CommunicationHistoryActivity.class);
        for (int i = 0; i < 100 && history.adapter.getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        RecyclerView list = history.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Buyer", ((TextView) row.findViewById(R.id.title_view)).getText().toString());
        ViewGroup pictures = row.findViewById(R.id.container);
        assertEquals(2, pictures.getChildCount());
    }

    private static ReasonInfo reason(String id, String name) {
        ReasonInfo info = new ReasonInfo();
        info.setReasonId(id);
        info.setReasonName(name);
        return info;
    }

    @Test
    public void theChosenRejectReasonComesBackTicked() {
        BaseOrderReturnedActivity.newInstance(host, RejectActivity.class, aLine(), "refuseReturn");
        RejectActivity reject = open(RejectActivity.class);
        ReasonResult reasons = new ReasonResult();
        reasons.setReasonInfos(new ArrayList<>(Arrays.asList(reason("1", "Used"), reason("2", "Damaged"))));
        reject.reasonResult = reasons;
        reject.openReasonPage();
        ShadowActivity.IntentForResult forResult = shadowOf(reject).getNextStartedActivityForResult();
        assertEquals(ReasonActivity.class.getName(), forResult.intent.getComponent().getClassName());

        ReasonActivity page = Robolectric.buildActivity(ReasonActivity.class, forResult.intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent back = shadowOf(page).getResultIntent();
        ReasonResult chosen = (ReasonResult) back.getSerializableExtra("data");
        assertFalse(chosen.getReasonInfos().get(0).isSelected());
        assertTrue(chosen.getReasonInfos().get(1).isSelected());

        shadowOf(reject).receiveResult(forResult.intent, Activity.RESULT_OK, back);
        assertEquals("Damaged", reject.reasonTextView.getText().toString());
    }
}
