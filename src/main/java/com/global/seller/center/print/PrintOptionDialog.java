/*
 * Bottom sheet for printing the preview's image URIs over Bluetooth. The user picks a copy count,
 * an ISO paper size from a popup and a printer, whose name comes from PrintUtil's stored default
 * device. onCreate sizes the window before inflating the layout and binding views. onStart turns
 * Bluetooth on through a lazily built BluetoothStatus, and onStop releases its receiver and stops
 * the shared PrinterManager. The print button hands the URIs, count and size to BtUtil.printImages
 * only when BluetoothStatus reports ready.
 */
package com.global.seller.center.print;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import printer.PrinterManager;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.kit.utils.NumberParser;
import com.global.seller.center.print.bt.BluetoothStatus;
import com.global.seller.center.print.bt.BtUtil;
import com.global.seller.center.print.print.PrintUtil;
import com.shop.sellercenter.R;

import java.util.ArrayList;

import tracking.AnalyticsTracker;

public class PrintOptionDialog extends Dialog implements View.OnClickListener {

    /**
     * Starts at A6 and is shown in paperSizeText by initViews; a choice in the size popup replaces
     * it for the next print.
     */
    public BtUtil.MediaSize mediaSize = BtUtil.isoA6Size;
    /**
     * Must be set through setUris before the print button is used; it goes to BtUtil.printImages
     * as given.
     */
    public ArrayList<Uri> uris;

    public TextView pageNumText;
    public TextView printerNameText;
    public TextView paperSizeText;

    public Context context;
    public BluetoothStatus bluetoothStatus;

    public PrintOptionDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
    }

    public PrintOptionDialog setUris(ArrayList<Uri> uris) {
        this.uris = uris;
        return this;
    }

    /**
     * The BluetoothStatus is created once and reused on every later call, including each onStart
     * after an onStop. Its subclass refreshes the printer label whenever a bond state changes. The
     * context is cast to Activity, so building this dialog from a non-Activity context throws
     * here.
     */
    public final void connectBluetooth() {
        if (bluetoothStatus == null) {
            bluetoothStatus = new BluetoothStatus((Activity) context, BluetoothAdapter.getDefaultAdapter()) {
                @Override
                public void btBondStatusChange(Intent intent) {
                    super.btBondStatusChange(intent);
                    showSelectedDevice();
                }
            };
        }
        // Bluetooth is asked to turn on every time, and the label is refreshed right away.
        // printerNameText must already be bound, which holds because onStart runs after onCreate.
        bluetoothStatus.enableBluetooth();
        showSelectedDevice();
    }

    public final void showSelectedDevice() {
        // TextUtils.isEmpty is true for both null and "", so with no stored address the label
        // shows the "select device" prompt instead of a name.
        if (TextUtils.isEmpty(PrintUtil.getDefaultDeviceAddress(context.getApplicationContext()))) {
            printerNameText.setText(context.getString(R.string.lzd_seller_print_select_device));
        } else {
            String name = PrintUtil.getDefaultDeviceName(context.getApplicationContext());
            printerNameText.setText(name);
        }
    }

    /**
     * Reads the display metrics to fix the dialog at full width along the bottom edge, with the
     * decor padding removed.
     */
    public void setupWindow() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics d = new DisplayMetrics();
        display.getMetrics(d);

        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        int gravity = Gravity.BOTTOM;
        window.setGravity(gravity);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height is 60% of the screen height, so a 2000 px tall display gives a 1200 px
        // dialog.
        attributes.height = (int) (d.heightPixels * 0.6f);
        window.setAttributes(attributes);
    }

    public final void initViews() {
        findViewById(R.id.print_option_close).setOnClickListener(this);
        findViewById(R.id.print_page_add).setOnClickListener(this);
        findViewById(R.id.print_page_sub).setOnClickListener(this);
        findViewById(R.id.btn_print).setOnClickListener(this);

        pageNumText = (TextView) findViewById(R.id.print_option_page_num);
        printerNameText = (TextView) findViewById(R.id.print_option_name);
        printerNameText.setOnClickListener(this);


        paperSizeText = (TextView) findViewById(R.id.print_option_papersize);
        paperSizeText.setText(mediaSize.name);
        paperSizeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_print) {
            AnalyticsTracker.sendEvent("Page_order_print", "click_blue_print");
            connectBluetooth();
            // When Bluetooth is not ready yet, the click only triggers the enable request and
            // nothing prints; the user has to press again.
            if (bluetoothStatus.isReady()) {
                // The copy count is read back from the label text, which the +/- buttons keep at a
                // whole number.
                BtUtil.printImages(getContext(), uris, NumberParser.parseInt(pageNumText.getText().toString()), mediaSize);
            }
        } else if (v.getId() == R.id.print_option_name) {
            connectBluetooth();
            // The printer picker opens only when the adapter is ready; picking a device just
            // refreshes the label from the stored default.
            if (bluetoothStatus.isReady()) {
                new PrintConnectBluetoothDialog(context, new PrintConnectBluetoothDialog.OnSelectPrinter() {
                    @Override
                    public void onSelect(BluetoothDevice device) {
                        showSelectedDevice();
                    }
                }).show();
            }
        } else if (v.getId() == R.id.print_option_close) {
            dismiss();
        } else if (v.getId() == R.id.print_page_add) {
            // There is no upper limit on the count.
            int num = NumberParser.parseInt(pageNumText.getText().toString()) + 1;
            pageNumText.setText(String.valueOf(num));
        } else if (v.getId() == R.id.print_page_sub) {
            int num = NumberParser.parseInt(pageNumText.getText().toString()) - 1;
            // The count never drops below 1: from "1", minus gives 0, which is clamped back to 1.
            if (num < 1) {
                num = 1;
            }
            pageNumText.setText(String.valueOf(num));
        } else if (v.getId() == R.id.print_option_papersize) {
            // Builds a 60 dp wide popup list of the five ISO sizes, A4 to A8, in that order.
            final PopupWindow popupWindow = new PopupWindow(context);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setWidth(DisplayUtils.dpToPxInt(60));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            LinearLayout mListContainer = new LinearLayout(context);
            mListContainer.setBackgroundResource(R.color.white);
            mListContainer.setOrientation(LinearLayout.VERTICAL);
            mListContainer.setPadding(DisplayUtils.dpToPxInt(5), 0,
                    DisplayUtils.dpToPxInt(5), 0);
            ViewGroup.LayoutParams listParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mListContainer.setLayoutParams(listParams);

            ArrayList<BtUtil.MediaSize> mediaSizes = new ArrayList<BtUtil.MediaSize>();
            mediaSizes.add(BtUtil.isoA4Size);
            mediaSizes.add(BtUtil.isoA5Size);
            mediaSizes.add(BtUtil.isoA6Size);
            mediaSizes.add(BtUtil.isoA7Size);
            mediaSizes.add(BtUtil.isoA8Size);

            for (int i = 0; i < mediaSizes.size(); i++) {
                final BtUtil.MediaSize size = mediaSizes.get(i);
                // A divider goes before every item but the first, so the five sizes get four 1 dp
                // dividers.
                if (i > 0) {
                    View line = new View(context);
                    int lineColor = 0xFFE9E9E9;
                    line.setBackgroundColor(lineColor);
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxInt(1));
                    line.setLayoutParams(lineParams);
                    mListContainer.addView(line);
                }

                TextView item = new TextView(context);
                item.setText(size.name);
                item.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxInt(28));
                item.setLayoutParams(itemParams);
                mListContainer.addView(item);

                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen size is captured per item, stored in the field, shown on the
                        // label, and the popup closes.
                        mediaSize = size;
                        paperSizeText.setText(mediaSize.name);
                        popupWindow.dismiss();
                    }
                });
            }


            popupWindow.setContentView(mListContainer);
            mListContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int[] location = new int[2];
            v.getLocationInWindow(location);
            // The popup's top-left corner is placed at the label's window x and two label heights
            // below its top. A label at y=800 that is 40 px tall puts the popup at y=880.
            popupWindow.showAtLocation(v,
                    Gravity.NO_GRAVITY,
                    location[0],
                    location[1] + v.getHeight() * 2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setupWindow runs before setContentView and initViews runs after it, because findViewById
        // needs the inflated layout.
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_print_option);
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        connectBluetooth();
    }

    @Override
    public void onStop() {
        // bluetoothStatus is kept after its receiver is released, so the next onStart reuses the
        // same object.
        super.onStop();
        if (bluetoothStatus != null) {
            bluetoothStatus.releaseReceiver();
        }
        PrinterManager.getInstance().stop();
    }
}
