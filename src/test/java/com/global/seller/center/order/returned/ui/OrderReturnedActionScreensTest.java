/*
 * Starts the return-line action screens the way the app does, from a plain FragmentActivity host,
 * then builds each screen from the intent the host recorded. The open helper checks that intent's
 * class and manifest entry, drains the main looper and expects the screen still running. Each call
 * consumes one started intent, in order. Setup fills the static app context the screens read.
 * Tests that need a server answer write a JSON file into the folder named by
 * gateway.responses.dir. Some tests poll with sleeps and looper drains until async work shows, and
 * the photo-grid test lays out the whole window at a fixed device size.
 */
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
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.global.seller.center.order.returned.bean.list.ActionItem;
import com.global.seller.center.order.returned.bean.list.SkuInfo;
import com.global.seller.center.order.returned.bean.reject.ReasonInfo;
import com.global.seller.center.order.returned.bean.reject.ReasonResult;
import com.global.seller.center.order.returned.ui.action.forward.ForwardToAgentActivity;
import com.global.seller.center.order.returned.ui.action.reject.ReasonActivity;
import com.global.seller.center.order.returned.ui.action.reject.RejectActivity;
import com.global.seller.center.order.returned.ui.action.respond.RespondActivity;
import com.global.seller.center.order.returned.ui.history.CommunicationHistoryActivity;
import com.global.seller.center.order.returned.utils.ui.UIUtils;
import com.shop.sellercenter.R;
import com.shop.sellercenter.Touch;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.Arrays;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import helper.ActionDialogFactory;

/** The return line's action screens open the way the action list starts them, and the history page from its data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderReturnedActionScreensTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    /**
     * The launcher every test starts screens from. Its recorded started intents are what open
     * reads.
     */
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
        // A fresh host for each test, so no started intent from an earlier test is still queued.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Cleared so a later test without an answer file does not point at a folder the rule has
        // deleted.
        System.clearProperty("gateway.responses.dir");
    }

    private <T extends Activity> T open(Class<T> type) {
        // Takes the oldest started intent not yet consumed, so two starts in a row need two open
        // calls in the same order.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Resolving checks that the activity is declared in the manifest.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0));
        T activity = Robolectric.buildActivity(type, next).setup().get();
        // Drains posted start-up work before the isFinishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        return activity;
    }

    /**
     * A minimal line with the ids, name and seller SKU the screens read. The tests check the name
     * on the reject screen and the SKU on the forward screen.
     */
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
        // "Wrong item" is 10 characters, so the counter reads 10 against the 500 shown.
        assertEquals("10/500", ((TextView) reject.findViewById(R.id.edit_text_number)).getText().toString());
    }

    @Test
    public void forwardAndRespondOpenForTheLine() {
        BaseOrderReturnedActivity.newInstance(host, ForwardToAgentActivity.class, aLine(), "startDispute");
        // The forward screen shows the seller SKU in sku_info, not the item name.
        assertEquals("SHIRT-1", ((TextView) open(ForwardToAgentActivity.class).findViewById(R.id.sku_info)).getText().toString());
        BaseOrderReturnedActivity.newInstance(host, RespondActivity.class, aLine(), "disputeRespond");
        // The respond screen is checked only for opening, through open's own assertions.
        open(RespondActivity.class);
    }

    @Test
    public void historyOpensFromTheLinesData() {
        Intent intent = new Intent(host, CommunicationHistoryActivity.class);
        // The line's data travels as a JSON string extra that holds only the reverse line id.
        intent.putExtra("data", "{\"reverseOrderLineId\":\"RL1\"}");
        host.startActivity(intent);
        open(CommunicationHistoryActivity.class);
    }

    /** Each history entry shows its operator and its pictures, one image each. */
    @Test
    public void theHistoryShowsEachEntrysPictures() throws Exception {
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // One page with one entry that has two picture URLs. The test expects one child view per
        // picture.
        Files.write(new File(gateway.getRoot(), "mtop.global.reverse.order.seller.getlistnegotiationhistory.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":{\"pagination\":{\"currentPageNo\":1,\"total\":1},"
                        + "\"list\":[{\"operator\":\"Buyer\",\"time\":\"01/05/2024\","
                        + "\"pics\":[\"https://example.com/a.jpg\",\"https://example.com/b.jpg\"]}]}}}").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(host, CommunicationHistoryActivity.class);
        intent.putExtra("data", "{\"reverseOrderLineId\":\"RL1\"}");
        host.startActivity(intent);
        CommunicationHistoryActivity history = open(CommunicationHistoryActivity.class);
        // Polls up to 100 times, 20 ms apart (about two seconds), until the adapter has items. If
        // none arrive, the row lookup below fails.
        for (int i = 0; i < 100 && history.adapter.getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        RecyclerView list = history.findViewById(R.id.list);
        // The RecyclerView is measured and laid out by hand so it creates and binds the row for
        // position 0. Without this, findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Buyer", ((TextView) row.findViewById(R.id.title_view)).getText().toString());
        ViewGroup pictures = row.findViewById(R.id.container);
        assertEquals(2, pictures.getChildCount());
    }

    /** A picked photo that can no longer be read ends the page's loading and tells of the failed upload. */
    @Test
    public void aPhotoThatCannotBeReadEndsTheLoading() throws Exception {
        BaseOrderReturnedActivity.newInstance(host, RejectActivity.class, aLine(), "refuseReturn");
        RejectActivity reject = open(RejectActivity.class);
        // Feeds a result back directly, as if the picker had returned one content URI under
        // k_photo_list for request code 1.
        reject.onActivityResult(1, Activity.RESULT_OK, new Intent().putStringArrayListExtra("k_photo_list",
                new ArrayList<>(Arrays.asList("content://media/external/images/media/1"))));
        // Waits up to 250 rounds of 20 ms (about five seconds) for the first toast. The sleeps
        // give background work time, and the idles run what it posts back.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(reject.mLazLoadingDialog.isShowing());
        // The toast's text is read from the txt_toast view inside its custom layout.
        assertEquals(reject.getString(R.string.lazada_addproduct_image_upload_fail),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString());
    }

    /**
     * Builds a reason with the id and name that the reason page lists.
     */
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
        // Setting reasonResult directly skips any fetch, so openReasonPage has the two-item list
        // to pass on.
        reject.reasonResult = reasons;
        reject.openReasonPage();
        // openReasonPage starts the reason page for a result, and its recorded intent is used to
        // build that page.
        ShadowActivity.IntentForResult forResult = shadowOf(reject).getNextStartedActivityForResult();
        assertEquals(ReasonActivity.class.getName(), forResult.intent.getComponent().getClassName());

        ReasonActivity page = Robolectric.buildActivity(ReasonActivity.class, forResult.intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Clicks the second row, Damaged. The page is then expected to finish at once with
        // RESULT_OK and the list, with only that row marked selected.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent back = shadowOf(page).getResultIntent();
        ReasonResult chosen = (ReasonResult) back.getSerializableExtra("data");
        assertFalse(chosen.getReasonInfos().get(0).isSelected());
        assertTrue(chosen.getReasonInfos().get(1).isSelected());

        // Delivers the page's result intent back to the reject screen, which must then show the
        // selected reason's name.
        shadowOf(reject).receiveResult(forResult.intent, Activity.RESULT_OK, back);
        assertEquals("Damaged", reject.reasonTextView.getText().toString());
    }

    /**
     * Two evidence photos on the reject page as the returns list opens it, added the way the page's upload adds
     * them: at 1233x2193 px both tiles lie in the grid with their delete corners, Submit and the reason row stay on
     * screen, and a touch on the first tile's corner removes that photo.
     */
    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void twoEvidencePhotosShowAsTilesAndACornerRemovesOne() {
        // ActionDialogFactory picks the screen from the action type. open then asserts that the
        // started screen is RejectActivity.
        ActionItem reject = new ActionItem();
        reject.setActionType("refuseReturn");
        ActionDialogFactory.show(host, aLine(), reject);
        RejectActivity page = open(RejectActivity.class);
        GridLayout grid = page.mImageLayoutView;
        for (String photo : new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg"}) {
            // Each photo gets a local path and a URL. The listener keeps mUploadedImages in step
            // as tiles are added and deleted.
            UIUtils.addImageItem(page, grid, photo, "https://example.com" + photo, new UIUtils.UploadImageOrVideoListener() {
                @Override
                public void add() {
                    page.mUploadedImages.add(photo);
                }

                @Override
                public void delete() {
                    page.mUploadedImages.remove(photo);
                }
            });
        }

        // Lays out the whole decor view at the configured qualifiers so the sizes and positions
        // below are real.
        Touch.layOut(page.getWindow().getDecorView());
        // The grid holds three children: the two photo tiles at indexes 0 and 1, plus one other
        // child.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            View tile = grid.getChildAt(i);
            View photo = tile.findViewById(R.id.photo);
            View corner = tile.findViewById(R.id.iv_delete);
            onScreen(tile);
            // The photo must fill its tile exactly. Comparing WxH strings puts both sizes into the
            // failure message.
            assertEquals(tile.getWidth() + "x" + tile.getHeight(), photo.getWidth() + "x" + photo.getHeight());
            assertTrue(corner instanceof ImageView && ((ImageView) corner).getDrawable() != null);
            // The corner must have some width and be under half the tile in each direction. For
            // example, a 48 px corner passes in a tile more than 96 px wide and tall.
            assertTrue(corner.getWidth() + "x" + corner.getHeight() + " in " + tile.getWidth() + "x" + tile.getHeight(),
                    corner.getWidth() > 0 && corner.getWidth() * 2 < tile.getWidth() && corner.getHeight() * 2 < tile.getHeight());
        }
        onScreen(page.mAddImageView);
        onScreen(page.findViewById(R.id.submit_btn));
        onScreen(page.selectReasonLayout);

        // Tapping the first tile's corner should remove that tile and call its delete, leaving the
        // b photo alone at index 0.
        Touch.tap(grid.getChildAt(0).findViewById(R.id.iv_delete));
        assertEquals(2, grid.getChildCount());
        // Child 0 is now the b tile, whose photo view reports the local path rather than the URL.
        assertEquals("/sdcard/b.jpg", ((TUrlImageView) grid.getChildAt(0).findViewById(R.id.photo)).getImageUrl());
        assertEquals(Arrays.asList("/sdcard/b.jpg"), page.mUploadedImages);
    }

    /** The view shown with a size, wholly inside the 1233x2193 px screen. */
    private static void onScreen(View view) {
        // getLocationInWindow fills x and then y of the view's top-left corner, in window pixels.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Views without an id, such as tiles, are named tile. Others use their resource entry
        // name, so a failure says which view was off screen.
        String name = view.getId() == View.NO_ID ? "tile" : view.getResources().getResourceEntryName(view.getId());
        String where = name + " " + view.getWidth() + "x" + view.getHeight()
                + " at " + at[0] + "," + at[1];
        // 411dp by 731dp at xxhdpi (3x) gives 1233 by 2193 px. A view passes if it is shown, has a
        // non-zero size, and its right and bottom edges lie within those bounds.
        assertTrue(where, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && at[0] + view.getWidth() <= 1233 && at[1] + view.getHeight() <= 2193);
    }
}
