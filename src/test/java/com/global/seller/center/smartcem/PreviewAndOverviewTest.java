/*
 * Both steps answer from JSON files that answer writes into the temporary folder named by
 * gateway.responses.dir, one file per API name. previewIntent builds what the preview reads: a
 * cart selection of 30 users, a voucher that may be null, and a budget string. The first test
 * checks the shown message, calls sendVoucher and idles the looper. It then builds the overview
 * activity from the exact intent the preview started, so the isFromPreview flag and any other
 * extras carry over unchanged.
 */
package com.global.seller.center.smartcem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.smartcem.beans.SelectionBean;
import com.global.seller.center.smartcem.beans.VoucherBean;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.context.AppContext2;

/** The budget page's preview shows the voucher, sends it and opens the sent-list overview, which lists the gateway's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreviewAndOverviewTest {

    /**
     * Per-test folder, so the answers written by one test are not seen by another.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
    }

    private void answer(String api, String json) throws Exception {
        // The file name is the API name plus .json; writing again for the same API replaces the
        // earlier answer.
        Files.write(new File(gateway.getRoot(), api + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static Intent previewIntent(VoucherBean voucher) {
        SelectionBean selection = new SelectionBean();
        selection.cemType = "cart";
        selection.userTotalCount = 30;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewMsgActivity.class);
        intent.putExtra("selection", selection);
        intent.putExtra("voucher", voucher);
        // The budget goes as a string, not a number.
        intent.putExtra("budget", "100");
        return intent;
    }

    @Test
    public void aSentVoucherLeadsToTheOverviewList() throws Exception {
        // The send call only needs a SUCCESS ret; its data is empty.
        answer("mtop.global.merchant.cem.engagement.voucher.send", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}");
        // The sent list's rows sit under data.model.data, one level deeper than the home list's
        // data.model.
        answer("mtop.global.merchant.cem.engagement.send.list.get", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"data\":["
                + "{\"cemType\":\"cart\",\"crowdName\":\"Carted\",\"userTotalCount\":30},"
                + "{\"cemType\":\"fans\",\"crowdName\":\"Followers\",\"userTotalCount\":12}]}}}");
        VoucherBean voucher = new VoucherBean();
        voucher.voucherMsgContent = "Come back for 10% off";
        voucher.voucherTitle = "Welcome back";

        PreviewMsgActivity preview = Robolectric.buildActivity(PreviewMsgActivity.class, previewIntent(voucher)).setup().get();
        assertFalse(preview.isFinishing());
        // The preview shows the message content, not the title.
        assertEquals("Come back for 10% off", ((TextView) preview.findViewById(R.id.tv_preview_msg)).getText().toString());

        preview.sendVoucher();
        // The send answer reaches the page through the main looper, so the overview start is
        // visible only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(preview).getNextStartedActivity();
        assertEquals(OverviewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isFromPreview", false));

        OverviewActivity overview = Robolectric.buildActivity(OverviewActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = overview.findViewById(R.id.recyclerView);
        // Two rows, one per entry in the canned sent list.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void withoutAVoucherThePreviewCloses() {
        // With a null voucher extra the preview is already finishing once setup returns.
        PreviewMsgActivity preview = Robolectric.buildActivity(PreviewMsgActivity.class, previewIntent(null)).setup().get();
        assertTrue(preview.isFinishing());
    }
}
