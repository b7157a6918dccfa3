/*
 * Robolectric tests that start the order list's action screens through their static helpers and
 * check that each opens with what it was handed and that its buttons, fields and dialogs react as
 * expected. Each test's host FragmentActivity starts a screen, and open builds it from the host's
 * next started intent after checking that it is declared and still running. Tests that need
 * gateway answers write JSON files named after the API calls into a temporary folder named by the
 * gateway.responses.dir property. They then poll with short sleeps and looper idles until a toast,
 * a closed dialog or shown text marks the answer as handled. RxJava's global error handler is
 * replaced for each test and reset after it.
 */
package com.global.seller.center.order.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.foundation.router.service.order.IOrderService;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.globalui.scan.IScanContentPlugin;
import com.global.seller.center.globalui.scan.ScanPluginActivity;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.global.seller.center.order.v2.action.batch.group.BatchPackGroupActivity;
import com.global.seller.center.order.v2.action.batch.group.bean.Group;
import com.global.seller.center.order.v2.action.cancel.OrderCancelActivity;
import com.global.seller.center.order.v2.action.invoice.InvoiceNumberDialog;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.api.bean.Package;
import com.global.seller.center.order.v2.api.bean.Sku;
import com.global.seller.center.order.v2.bean.CancelInfo;
import com.global.seller.center.order.v2.bean.CancelReason;
import com.global.seller.center.order.v2.dialog.ConfirmHandoverDialog;
import com.global.seller.center.order.v2.pack.CreatePackageActivity;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.order.v2.utils.SofDialog;
import com.global.seller.center.order.v2.widget.OrderScanPlugin;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import io.reactivex.plugins.RxJavaPlugins;
import service.ServiceLocator;

/** The order list's action screens open the way the list's actions start them, each with what it is handed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderActionScreensTest {

    /**
     * A fresh folder for each test's answer files; JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    /**
     * The activity whose started intents open reads; most tests keep the one built in setUp, and
     * the scan guide test swaps in the search screen.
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
        // Errors that RxJava cannot deliver to a subscriber go to this handler instead of being
        // thrown on the thread that raised them, so such an error from a screen's background work
        // does not fail the test; tearDown restores the default.
        RxJavaPlugins.setErrorHandler(e -> { });
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clearing the property and resetting RxJava keeps one test's answer folder and error
        // handler from reaching the next.
        System.clearProperty("gateway.responses.dir");
        RxJavaPlugins.reset();
    }

    private <T extends Activity> T open(Class<T> type) {
        // Takes and removes the host's next started intent, so each started screen is opened once
        // and in start order; a screen started from a screen other than host is not seen here.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The package manager resolves the intent only when the screen is declared in the
        // manifest.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0));
        // setup runs create, start and resume, and idling the looper then runs what they posted,
        // so a screen that finished itself on the input it was handed fails the isFinishing check.
        T activity = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        return activity;
    }

    /**
     * Builds package P1 with one SKU of quantity 1 linked to order item OI1; the lists are copied
     * into ArrayLists so the screens can change them, which a bare Collections.singletonList would
     * refuse.
     */
    private static Package aPackage() {
        Sku sku = new Sku();
        sku.setProductTitle("Blue shirt");
        sku.setSellerSku("SHIRT-1");
        sku.setQuantity(1);
        sku.setOrderItemIdList(new ArrayList<>(Collections.singletonList("OI1")));
        Package pkg = new Package();
        pkg.setPackageId("P1");
        pkg.setSkus(new ArrayList<>(Collections.singletonList(sku)));
        return pkg;
    }

    @Test
    public void theScanGuideOpensOverTheList() {
        // The search screen is built directly rather than opened, and host is pointed at it
        // because the guide is started from it, so open must read that screen's queue.
        OrderSearchActivity list = Robolectric.buildActivity(OrderSearchActivity.class).setup().get();
        OrderScanGuideActivity.newInstance(list, 10, 20, 30, 40, 1);
        host = list;
        open(OrderScanGuideActivity.class);
    }

    @Test
    public void packingOpensTheCreatePackageScreenWithThePackages() {
        JSONArray packages = JSON.parseArray("[{\"packageId\":\"P1\",\"orderId\":\"O1\",\"trackingCode\":\"T1\"}]");
        CreatePackageActivity.newInstance(host, packages, new JSONArray(), null, false, false);
        open(CreatePackageActivity.class);
    }

    /** An invoice number typed into one package's row is kept for that package, whichever row was bound last. */
    @Test
    public void anInvoiceNumberTypedInARowGoesToThatRowsPackage() {
        JSONArray packages = JSON.parseArray("[{\"packageId\":\"P1\",\"orderId\":\"O1\"},{\"packageId\":\"P2\",\"orderId\":\"O1\"}]");
        CreatePackageActivity.newInstance(host, packages, new JSONArray(), null, false, false);
        CreatePackageActivity screen = open(CreatePackageActivity.class);
        // A ListView makes its row views only after it is measured and laid out, so the list is
        // laid out at 1080 by 1920 to give it rows to type into.
        screen.listView.measure(0, 0);
        screen.listView.layout(0, 0, 1080, 1920);

        ((TextView) screen.listView.getChildAt(0).findViewById(R.id.invoice_number_et)).setText("INV-1");

        // Typing into the first row's field must reach the first package at once, with no save
        // step, and leave the second package's value null.
        assertEquals("INV-1", screen.packages.get(0).modifyInvoiceNumber);
        assertEquals(null, screen.packages.get(1).modifyInvoiceNumber);
    }

    @Test
    public void batchPackingOpensTheGroupChoice() {
        Group group = new Group();
        group.setGroupName("Standard");
        List<Group> groups = new ArrayList<>(Collections.singletonList(group));
        // One group named Standard and an empty list of order items are all the group screen is
        // handed.
        BatchPackGroupActivity.newInstance(host, groups, new ArrayList<OrderItem>());
        open(BatchPackGroupActivity.class);
    }

    @Test
    public void cancellingOpensTheCancelScreenForTheOrder() {
        OrderItem item = new OrderItem();
        item.setOrderNumber("O1");
        item.setPackages(new ArrayList<>(Collections.singletonList(aPackage())));
        // The order is O1 with package P1, and the CancelInfo is left empty.
        OrderCancelActivity.newInstance(host, item, new CancelInfo());
        open(OrderCancelActivity.class);
    }

    /** The cancel screen's reason field opens the titled list of the reasons it was handed. */
    @Test
    public void theCancelReasonFieldOpensTheReasonList() {
        OrderItem item = new OrderItem();
        item.setOrderNumber("O1");
        item.setPackages(new ArrayList<>(Collections.singletonList(aPackage())));
        CancelReason reason = new CancelReason();
        reason.setValue("1");
        reason.setLabel("Out of stock");
        CancelInfo info = new CancelInfo();
        // One reason, with value 1 and label Out of stock, is the only option the screen is
        // handed.
        info.setReasonOptions(new ArrayList<>(Collections.singletonList(reason)));
        OrderCancelActivity.newInstance(host, item, info);
        OrderCancelActivity screen = open(OrderCancelActivity.class);

        screen.findViewById(R.id.order_cancel_reason_select).performClick();
        // The latest dialog Robolectric recorded is the one the click opened, and its title view
        // must show the screen's select-reason string.
        Dialog reasons = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.order_v2_return_order_select_reason),
                ((TextView) reasons.findViewById(R.id.title_view)).getText().toString());
    }

    /**
     * Confirm before a reason is chosen keeps the screen open; with no reasons offered it cancels the order and
     * closes the screen.
     */
    @Test
    public void theCancelScreensConfirmWaitsForAReasonOnlyWhenReasonsAreOffered() throws Exception {
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // The cancel call's answer is a bare success with empty data; only the second screen,
        // handed no reasons, is expected to close on it.
        Files.write(new File(gateway.getRoot(), "mtop.daraz.seller.order.cancel.confirmforapp.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}".getBytes(StandardCharsets.UTF_8));
        OrderItem item = new OrderItem();
        item.setOrderNumber("O1");
        item.setPackages(new ArrayList<>(Collections.singletonList(aPackage())));
        CancelInfo offered = new CancelInfo();
        // A blank CancelReason is enough to count as an offered reason, so confirming with none
        // chosen must leave the screen running.
        offered.setReasonOptions(new ArrayList<>(Collections.singletonList(new CancelReason())));
        OrderCancelActivity.newInstance(host, item, offered);
        OrderCancelActivity screen = open(OrderCancelActivity.class);
        screen.findViewById(R.id.order_cancel_bottom_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());

        // The same order with an empty CancelInfo; confirm must finish the screen once the looper
        // has run.
        OrderCancelActivity.newInstance(host, item, new CancelInfo());
        screen = open(OrderCancelActivity.class);
        screen.findViewById(R.id.order_cancel_bottom_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    /** A scanned tracking number shows its order; the order's "more" link lists its package's items. */
    @Test
    public void aScannedOrdersMoreLinkListsThePackagesItems() throws Exception {
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // The order query's answer holds order O1 with package P1, tracking number T1 and one SKU
        // of quantity 2; the scanned code below is T1 to match it.
        Files.write(new File(gateway.getRoot(), "mtop.lazada.seller.mobile.order.query.list.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"dataSource\":[{\"orderNumber\":\"O1\",\"packages\":["
                        + "{\"packageId\":\"P1\",\"trackingNumber\":\"T1\",\"skus\":[{\"productTitle\":\"Blue shirt\",\"quantity\":2}]}]}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        // The order service registers its scan tool as it is first looked up.
        assertNotNull(ServiceLocator.getInstance().getService(IOrderService.class));
        Intent intent = new Intent(host, ScanPluginActivity.class);
        // The tab extra opens the scan screen on the order processing tool, whose plugin is then
        // picked out of the screen's plugins; the last OrderScanPlugin found is kept.
        intent.putExtra("tab", "order_process_tool");
        ScanPluginActivity scan = Robolectric.buildActivity(ScanPluginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        OrderScanPlugin plugin = null;
        for (IScanContentPlugin p : scan.plugins) {
            if (p instanceof OrderScanPlugin) {
                plugin = (OrderScanPlugin) p;
            }
        }
        assertNotNull(plugin);

        // The barcode result carries the text T1 in CODE_128, with no raw bytes, result points or
        // source image.
        plugin.interceptScanResult(new BarcodeResult(new Result("T1", null, null, BarcodeFormat.CODE_128), null));
        TextView shown = plugin.statusLayout.findViewById(R.id.tv_order_scan_barcode_order_title);
        // Waits up to 100 rounds of 20 ms, about 2 seconds, for the order title to show the SKU's
        // title; the click below runs on whatever the view shows by then.
        for (int i = 0; i < 100 && !"Blue shirt".equals(shown.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        plugin.statusLayout.findViewById(R.id.tv_order_scan_barcode_order_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog opened by the more link must list one row, for the package's one SKU, titled
        // Blue shirt.
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.ly_order_scan_barcode_package_sku_list);
        assertEquals(1, rows.getChildCount());
        assertEquals("Blue shirt", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_order_scan_barcode_order_title)).getText().toString());
    }

    @Test
    public void theItemSelectionShowsThePackagesItems() {
        Intent intent = new Intent(host, com.global.seller.center.order.v2.pack.ItemSelectionActivity.class);
        // The package is passed as its fastjson JSON text in the data extra, and its one SKU must
        // give one row showing its title.
        intent.putExtra("data", JSON.toJSONString(aPackage()));
        host.startActivity(intent);
        com.global.seller.center.order.v2.pack.ItemSelectionActivity screen = open(com.global.seller.center.order.v2.pack.ItemSelectionActivity.class);
        ViewGroup items = screen.findViewById(R.id.item_container);
        assertEquals(1, items.getChildCount());
        assertEquals("Blue shirt", ((TextView) items.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
    }

    @Test
    public void theHandoverAndFailedDeliveryDialogsOpenForThePackage() {
        // Both screens are activities started from the host for package P1, the first through the
        // shared utility and the second through its own newInstance; each is opened from the
        // host's queue in turn.
        OrderV2CommonUtils.showConfirmHandoverDialog(host, aPackage());
        open(ConfirmHandoverDialog.class);
        SofDialog.newInstance(host, false, aPackage());
        open(SofDialog.class);
    }

    /** A picked photo that can no longer be read ends the handover and failed-delivery screens' loading and tells of the failed upload. */
    @Test
    public void aHandoverPhotoThatCannotBeReadEndsTheLoading() throws Exception {
        OrderV2CommonUtils.showConfirmHandoverDialog(host, aPackage());
        ConfirmHandoverDialog handover = open(ConfirmHandoverDialog.class);
        // Request code 1 with RESULT_OK is fed to the screen as a photo pick's result, and the
        // returned list names one content URI.
        handover.onActivityResult(1, Activity.RESULT_OK, anUnreadablePhoto());
        assertTheLoadingEndsInAFailureToast(handover);

        // The first check leaves its toast as the latest one, so the record is cleared before the
        // second screen is checked.
        ShadowToast.reset();
        SofDialog.newInstance(host, false, aPackage());
        SofDialog sof = open(SofDialog.class);
        sof.onActivityResult(1, Activity.RESULT_OK, anUnreadablePhoto());
        assertTheLoadingEndsInAFailureToast(sof);
    }

    /**
     * The photo list extra holds a single content URI under k_photo_list.
     */
    private static Intent anUnreadablePhoto() {
        return new Intent().putStringArrayListExtra("k_photo_list",
                new ArrayList<>(Collections.singletonList("content://media/external/images/media/1")));
    }

    private static void assertTheLoadingEndsInAFailureToast(AbsBaseActivity screen) throws InterruptedException {
        // Waits up to 250 rounds of 20 ms, about 5 seconds, for any toast, then requires the
        // loading dialog to be hidden; each message carries the screen's class name, so a failure
        // tells which of the two screens it was.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(screen.getClass().getSimpleName(), screen.mLazLoadingDialog.isShowing());
        assertNotNull(screen.getClass().getSimpleName(), ShadowToast.getLatestToast());
    }

    /** The invoice dialog's listener hears of a confirmed number once the gateway has saved it, and never of an empty entry. */
    @Test
    public void theInvoiceDialogUpdatesTheOrderOnlyOnceTheNumberIsSaved() throws Exception {
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        Files.write(new File(gateway.getRoot(), "mtop.lazada.seller.mobile.order.updateInvoiceNumber.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{}}}".getBytes(StandardCharsets.UTF_8));
        OrderItem item = new OrderItem();
        item.setOrderNumber("O1");
        item.setPackages(new ArrayList<>(Collections.singletonList(aPackage())));
        // The count sits in a one-element array because a lambda can capture only effectively
        // final locals, yet must increment it.
        int[] updates = {0};
        // The dialog starts with an empty number, so the first confirm has nothing to save and the
        // listener must not run.
        InvoiceNumberDialog dialog = new InvoiceNumberDialog(host, item, 0, "", () -> updates[0]++);
        dialog.show();
        dialog.findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, updates[0]);

        ((TextView) dialog.findViewById(R.id.invoice_number_et)).setText("INV-1");
        // Right after the click the count must still be 0, as the listener is to run only once the
        // answer arrives; the loop then waits up to about 5 seconds for the dialog to close, after
        // which the count must be 1.
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertEquals(0, updates[0]);
        for (int i = 0; i < 250 && dialog.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, updates[0]);
    }

    /** An invoice number the gateway does not take keeps the dialog open under a failure toast, not a success one. */
    @Test
    public void aRefusedInvoiceNumberShowsAFailureToast() throws Exception {
        // The folder is set, but no answer file is written for the update call, so there is no
        // saved answer for it; the listener is null, as it is never expected to run.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        OrderItem item = new OrderItem();
        item.setOrderNumber("O1");
        item.setPackages(new ArrayList<>(Collections.singletonList(aPackage())));
        InvoiceNumberDialog dialog = new InvoiceNumberDialog(host, item, 0, "INV-1", null);
        dialog.show();
        dialog.findViewById(R.id.confirm_btn).performClick();
        // Waits up to about 5 seconds for a toast; the dialog must still be showing, and the
        // toast's icon must have been made from the failed-toast drawable, which the drawable's
        // shadow records as its source resource.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(dialog.isShowing());
        ImageView icon = ShadowToast.getLatestToast().getView().findViewById(R.id.iv_icon);
        assertEquals(R.drawable.ic_toast_failed, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
