/*
 * Shows the action list dialog for a returned order line and taps its rows. instantRefund opens a
 * RefundOnlyDialog with the refund amount, refuseReturn starts RejectActivity with the action type
 * as an extra, and agreeReturn opens a RefundConfirmDialog. The confirm button sends the request
 * through the folder-backed gateway, and the result is posted to LocalEventBus, where the test's
 * listener collects it. Setup installs the app context, login, main handler, app interface and
 * mtop config before the host activity is built; tearDown unregisters the listener and clears the
 * gateway property and the BPO flag.
 */
package app.returnorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.global.seller.center.order.returned.bean.list.ActionItem;
import com.global.seller.center.order.returned.bean.list.SkuInfo;
import com.global.seller.center.order.returned.ui.action.reject.RejectActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import dialog.ConfirmDialogFactory;
import app.event2.LocalEventBus;
import app.startup.AppDelegate;
import helper.ReturnDialogFactory;

/** The returned line's action list opens each action's dialog or screen, and the confirm dialog posts its result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionListDialogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FragmentActivity host;
    /**
     * Events the listener received, in the order they were posted.
     */
    private final List<LocalMessage> events = new ArrayList<>();
    private final ILocalEventCallback listener = new ILocalEventCallback() {
        @Override
        public String getEventType() {
            // The event type the listener reports to the bus.
            return "ActionListDialogTest";
        }

        @Override
        public void onEvent(LocalMessage message) {
            events.add(message);
        }
    };

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // The main handler runs on the main looper, so posted results run only when the test idles
        // that looper.
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        LocalEventBus.getInstance().registerCallback(listener);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        LocalEventBus.getInstance().unregisterCallback(listener);
        System.clearProperty("gateway.responses.dir");
        // underBpo is static; it is reset after each test so a BPO line's setting does not carry
        // into the next one.
        ConfirmDialogFactory.underBpo = false;
    }

    private static ActionItem action(String type) {
        ActionItem item = new ActionItem();
        item.setActionType(type);
        return item;
    }

    /**
     * Builds a line with fixed ids (R1, RL1) and refund amount "12.50", plus one ActionItem per
     * given type in the same order, so list position n is the nth type.
     */
    private static SkuInfo aLine(String... types) {
        SkuInfo sku = new SkuInfo();
        sku.setReverseOrderId("R1");
        sku.setReverseOrderLineId("RL1");
        sku.setItemName("Blue shirt");
        sku.setSellerSku("SHIRT-1");
        sku.setRefundAmount("12.50");
        List<ActionItem> actions = new ArrayList<>();
        for (String type : types) {
            actions.add(action(type));
        }
        sku.setActions(actions);
        return sku;
    }

    /**
     * Each call shows a new list dialog for the line, taps one row and asserts the dialog closed
     * itself.
     */
    private void pick(SkuInfo sku, int position) {
        ActionListDialog list = new ActionListDialog(host, sku);
        list.show();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Without a layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // One row per action on the line.
        assertEquals(sku.getActions().size(), rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertFalse(list.isShowing());
    }

    @Test
    public void eachActionOpensItsDialogOrScreen() {
        SkuInfo sku = aLine("instantRefund", "refuseReturn");
        pick(sku, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RefundOnlyDialog);
        // The amount is shown exactly as the line holds it, "12.50".
        assertEquals("12.50", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.refund_amount)).getText().toString());

        pick(sku, 1);
        // The start of RejectActivity is recorded on the host activity's shadow.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(RejectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("refuseReturn", next.getStringExtra("actionType"));
    }

    @Test
    public void confirmTellsTheLineItsResult() throws Exception {
        SkuInfo sku = aLine("agreeReturn");
        sku.setIsUnderBPO(true);
        pick(sku, 0);
        RefundConfirmDialog confirm = (RefundConfirmDialog) ShadowDialog.getLatestDialog();
        // A line under BPO shows the under-BPO variant of the confirm tip.
        assertEquals(host.getString(R.string.order_returned_action_confirm_tip_1_under_bpo),
                ((TextView) confirm.findViewById(R.id.delivery_text)).getText().toString());

        // No gateway answer: the action failed.
        System.setProperty("gateway.responses.dir", folder.getRoot().getPath());
        confirm.findViewById(R.id.refund_btn).performClick();
        // Idling the looper runs the posted failure result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        assertFalse(ReturnDialogFactory.isSuccess(events.get(0)));
        // The dialog closes even when the action failed.
        assertFalse(confirm.isShowing());

        // The file name is the API name plus "_1.0.json", with the API spelled exactly as the
        // gateway is asked for it.
        Files.write(new File(folder.getRoot(), "mtop.global.reverse.order.seller.sumbitorderprocess_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":\"done\"}}".getBytes(StandardCharsets.UTF_8));
        // The same dialog instance is shown again for a second attempt, this time with an answer
        // on file.
        confirm.show();
        confirm.findViewById(R.id.refund_btn).performClick();
        // The answer is parsed off the main thread, then posted back.
        for (int i = 0; i < 100 && events.size() < 2; i++) {
            // Polls up to 100 times at 20 ms, about 2 seconds, idling the looper each round until
            // the second event arrives.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, events.size());
        assertTrue(ReturnDialogFactory.isSuccess(events.get(1)));
        // The result event carries the line it belongs to, matched here by its line id "RL1".
        assertEquals("RL1", ReturnDialogFactory.getSkuInfo(events.get(1)).getReverseOrderLineId());
    }
}
