/*
 * Shows a bottom sheet listing Bluetooth devices and saves the chosen one as the default printer.
 * onCreate sizes the window and fills the list with bonded devices, then onStart enables
 * Bluetooth, registers a BluetoothStatus receiver and starts discovery, which appends devices as
 * they are found. onStop releases the receiver and cancels discovery. Tapping a bonded device
 * saves and dismisses at once, while tapping any other device starts pairing. A later BOND_BONDED
 * broadcast then saves that device and dismisses.
 */
package com.global.seller.center.print;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import app.toast.ToastUtils2;

import com.global.seller.center.print.bt.BluetoothStatus;
import com.global.seller.center.print.bt.BtUtil;
import com.global.seller.center.print.print.PrintUtil;
import com.shop.sellercenter.R;

import logging.Logger2;
import printer.PrinterManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The context must be an Activity, since initBluetooth casts it.
 */
public class PrintConnectBluetoothDialog extends Dialog
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context mContext;
    private BluetoothStatus mBluetoothStatus;
    private ListView mDataListView;
    private BluetoothAdapter mBluetoothAdapter;
    private SearchBleAdapter mSearchBleAdapter;
    /**
     * Invoked only when an already-bonded device is tapped; a device bonded through the broadcast
     * path is saved without this callback.
     */
    private OnSelectPrinter mOnSelectPrinter;

    public PrintConnectBluetoothDialog(Context context, OnSelectPrinter onSelectPrinter) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.mOnSelectPrinter = onSelectPrinter;
    }

    public void initMatchParentWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        Window dialogWindow = getWindow();
        // The decor padding is cleared so the MATCH_PARENT width reaches the screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is 60% of the display height: a 2000 px tall screen gives a 1200 px sheet.
        lp.height = (int) (dm.heightPixels * 0.6f);
        dialogWindow.setAttributes(lp);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMatchParentWidth();
        setContentView(R.layout.activity_print_bluetooth_search);
        initView();
    }

    private void initBluetooth() {
        // The receiver object is built once and reused across starts, but enableBluetooth runs on
        // every onStart.
        if (mBluetoothStatus == null) {
            mBluetoothStatus = new BluetoothStatus((Activity) mContext, BluetoothAdapter.getDefaultAdapter()) {
                @Override
                public void btStartDiscovery(Intent intent) {
                    super.btStartDiscovery(intent);
                }

                @Override
                public void btFoundDevice(Intent intent) {
                    super.btFoundDevice(intent);
                    BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (mSearchBleAdapter != null && btDevice != null) {
                        mSearchBleAdapter.addDevices(btDevice);
                    }
                }

                @Override
                public void btBondStatusChange(Intent intent) {
                    super.btBondStatusChange(intent);
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // BOND_NONE, after a cancelled or failed pairing, restarts discovery.
                    // BOND_BONDING makes sure the device is listed. BOND_BONDED saves it and
                    // closes the dialog.
                    switch (device.getBondState()) {
                        case BluetoothDevice.BOND_NONE:
                            Logger2.debug("PrintConnectBluetoothDialog", "取消配对");
                            searchDeviceOrOpenBluetooth();
                            break;
                        case BluetoothDevice.BOND_BONDING:
                            Logger2.debug("PrintConnectBluetoothDialog", "正在配对......");
                            if (mSearchBleAdapter != null) {
                                mSearchBleAdapter.addDevices(device);
                            }
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            Logger2.debug("PrintConnectBluetoothDialog", "完成配对");
                            connectBlt(device);
                            break;
                        default:
                            break;
                    }
                }
            };
        }

        mBluetoothStatus.enableBluetooth();
    }

    private void initView() {
        mDataListView = (ListView) findViewById(R.id.print_search_list);
        mDataListView.setOnItemClickListener(this);

        findViewById(R.id.print_search_close).setOnClickListener(this);

        BluetoothManager bluetoothManager = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // Bonded devices show at once; discovered ones are added later through btFoundDevice.
        ArrayList<BluetoothDevice> bondedDevices = new ArrayList<>(mBluetoothAdapter.getBondedDevices());

        mSearchBleAdapter = new SearchBleAdapter(mContext, bondedDevices);
        mDataListView.setAdapter(mSearchBleAdapter);
    }

    /**
     * 查找设备
     */
    private void searchDeviceOrOpenBluetooth() {
        if (BtUtil.isAdapterEnabled(mBluetoothAdapter)) {
            BtUtil.startDiscovery(mBluetoothAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.print_search_close) {
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mSearchBleAdapter == null) {
            return;
        }
        BluetoothDevice btDevice = mSearchBleAdapter.getItem(position);
        if (btDevice == null) {
            return;
        }
        try {
            //取消搜索设备
            BtUtil.cancelDiscovery(mBluetoothAdapter);

            if (btDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                connectBlt(btDevice);
                if (mOnSelectPrinter != null) {
                    mOnSelectPrinter.onSelect(btDevice);
                }
            } else {
                // Pairing is started through reflection; its outcome arrives later as a bond-state
                // broadcast handled in initBluetooth.
                Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
                createBondMethod.invoke(btDevice);
            }
            PrinterManager.getInstance().refreshSupportedPrinters();
        } catch (Exception e) {
            e.printStackTrace();
            PrintUtil.saveDefaultAddress(mContext, "");
            PrintUtil.saveDefaultName(mContext, "");
            ToastUtils2.showLongToastText(mContext, mContext.getString(R.string.lzd_seller_print_bond_fail_bluetooth));
        }
    }

    /**
     * Marks the device as connected in the list, saves its address and name as the default
     * printer, then closes the dialog.
     */
    private void connectBlt(BluetoothDevice device) {
        if (mSearchBleAdapter != null) {
            mSearchBleAdapter.setConnectedDeviceAddress(device.getAddress());
            mSearchBleAdapter.notifyDataSetChanged();
        }

        PrintUtil.saveDefaultAddress(mContext, device.getAddress());
        PrintUtil.saveDefaultName(mContext, device.getName());

        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        initBluetooth();
        // Discovery starts only if the adapter is already on. The BOND_NONE broadcast is the only
        // other place that starts it.
        searchDeviceOrOpenBluetooth();
    }

    @Override
    public void onStop() {
        // Paired with initBluetooth in onStart; each stop releases the receiver registered for
        // that start.
        super.onStop();
        if (mBluetoothStatus != null) {
            mBluetoothStatus.releaseReceiver();
        }
        //取消搜索设备
        BtUtil.cancelDiscovery(mBluetoothAdapter);
    }

    public interface OnSelectPrinter {
        void onSelect(BluetoothDevice btDevice);
    }
}
