/*
 * Bridges a plugin runtime to Android Bluetooth Low Energy through one shared instance, answering
 * each request with a BridgeResult on its CallbackContext and announcing changes as local
 * broadcasts. openAdapter sets the adapter and the owning pluginId, startDiscovery2 fills
 * scannedDevices by address, and connect2 opens the single gatt to a scanned device; reads,
 * writes, notifications and service queries then act on that gatt. Stack callbacks are re-posted
 * to a main-thread handler and routed through onGattEvent and resolveBLEAction, which answer the
 * one pending callback kept for each kind of request. closeAll resets this state when ownership
 * changes or on close.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;

import qap.shared.runtime.core.log.BridgeLog;
import qap.shared.runtime.core.result.BridgeResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * All mutable Bluetooth state lives in fields of the one instance, so opening the adapter for a
 * different plugin tears down the previous plugin's scan, connection and receiver through closeAll
 * before anything else happens.
 */
public class QAPBluetoothManager {
    private static final String LOG_TAG = "QAPBluetoothManager";
    public static final String OPEN_BLUETOOTH = "openBluetooth";

    /**
     * Created eagerly; with the private constructor, getInstance is the only way to reach it, so
     * every caller shares the same adapter, gatt, scanned map and pending callback slots.
     */
    private static final QAPBluetoothManager instance = new QAPBluetoothManager();

    /**
     * Null until openAdapter succeeds and again after closeAll; most entry points test it first
     * and fail with the message asking the caller to call open() first.
     */
    private BluetoothAdapter adapter;
    /**
     * Typed as Object and cast to BluetoothAdapter.LeScanCallback at each use. It is created once
     * by startDiscovery2 and kept, because stopLeScan must receive the same callback instance that
     * startLeScan was given in order to stop that scan.
     */
    private Object scanCallback;

    /**
     * Keyed by device address and filled on the main thread by LeScanCallback; cleared when a scan
     * starts and by closeAll. connect2 only connects to addresses found here, so a scan has to run
     * before a connect.
     */
    private HashMap<String, DeviceInfo> scannedDevices = new HashMap<>();
    /**
     * The one live GATT connection. connectDevice closes any previous one before opening a new
     * one, a disconnected event closes and clears it, and every read, write, notify and service
     * query needs it non-null.
     */
    private BluetoothGatt gatt;
    /**
     * Created by the first connectDevice after closeAll and reused for later connects and 133
     * retries, so its context and pluginId stay those of that first connect until closeAll clears
     * it.
     */
    private BluetoothGattCallback gattCallback;
    /**
     * Tracks the LE scan that this class started, because adapter.isDiscovering() is read
     * alongside it wherever the discovering state is reported. It is set only when startLeScan
     * returns true and cleared by stopDiscovery and closeAll.
     */
    private boolean discovering = false;

    /**
     * Non-null only while a connect request waits for its outcome; it carries the caller's
     * callback and the retry count across reconnects and is cleared as soon as that callback is
     * answered.
     */
    private ConnectState connectState;
    /**
     * Set by connect2 to the chosen scanned device; used to fill BluetoothConnectionChange events
     * and as the target of retries, and set to null once a disconnect is reported.
     */
    private DeviceInfo connectedDevice;
    /**
     * Registered by openAdapter and unregistered by closeAll; null means no registration is held,
     * which lets registerStateReceiver avoid registering twice.
     */
    private BluetoothStateChangedReceiver stateReceiver;
    /**
     * Plugin that last opened the adapter. openAdapter with a different id closes everything
     * first, and closeForPlugin only acts when its id equals this one.
     */
    private String lastPluginId;
    /**
     * Main-looper handler onto which scan and GATT callbacks re-post their work, so shared fields
     * are read and written on the main thread; delayed connect retries also run here.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Pending answer for disconnect2, completed when the disconnected state arrives and failed if
     * the stack reports any state other than connected or disconnected.
     */
    private CallbackContext disconnectCallback;

    /**
     * Pending answer for getServices2, answered by onServicesDiscovered; a second request before
     * discovery completes replaces the first.
     */
    private CallbackContext servicesCallback;
    private static final int STATE_DISCONNECTED = 0;

    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    /**
     * Within this class these action strings serve as event tags passed to onGattEvent and
     * resolveBLEAction to pick which branch runs.
     */
    public final static String ACTION_GATT_CONNECTED =
            "com.qap.bluetooth.le.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED =
            "com.qap.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED =
            "com.qap.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_GATT_CHARACTERISTICS_CHANGED =
            "com.qap.bluetooth.le.ACTION_GATT_CHARACTERISTICS_CHANGED";
    public final static String ACTION_DATA_AVAILABLE =
            "com.qap.bluetooth.le.ACTION_DATA_AVAILABLE";
    public final static String ACTION_DATA_WRITE_SUCCESS =
            "com.qap.bluetooth.le.ACTION_DATA_WRITE_SUCCESS";
    public final static String EXTRA_DATA =
            "com.qap.bluetooth.le.EXTRA_DATA";

    /**
     * Code strings set on the BridgeResult returned to the bridge; the two shared failure helpers
     * below use their own code string instead.
     */
    public static final String RESULT_FAILURE = "QAP_FAILURE";
    public static final String RESULT_SUCCESS = "QAP_SUCCESS";

    /**
     * Single pending read slot: readCharacteristic fills it before issuing the read and the read
     * callback answers and clears it, so a read started while another is still pending replaces
     * the earlier caller.
     */
    private CallbackContext readCallback;
    /**
     * Single pending write slot, filled by writeCharacteristic2 and answered and cleared by
     * onCharacteristicWrite or resolveBLEAction; a second write before the first completes
     * replaces the earlier caller.
     */
    private CallbackContext writeCallback;


    private QAPBluetoothManager() {
    }


    public static QAPBluetoothManager getInstance() {
        return instance;
    }

    /**
     * Answers a getServices2 request with every service of the current gatt as uuid, type and
     * isPrimary, where isPrimary is true when getType() returns 0. It is called from
     * onServicesDiscovered after gatt was checked non-null; below API 18 the services array is
     * sent empty.
     */
    private void sendServices(CallbackContext callbackContext) {
        JSONObject result = new JSONObject();
        JSONArray services = new JSONArray();
        if (Build.VERSION.SDK_INT >= 18) {
            List<BluetoothGattService> bluetoothGattServices = gatt.getServices();
            for (BluetoothGattService service : bluetoothGattServices) {
                JSONObject serviceObject = new JSONObject();
                serviceObject.put("uuid", service.getUuid().toString());
                serviceObject.put("type", "service");
                serviceObject.put("isPrimary", service.getType() == 0);
                services.add(serviceObject);
            }
        }
        result.put("services", services);
        BridgeResult pluginResult = new BridgeResult();
        pluginResult.setCode(RESULT_SUCCESS);
        pluginResult.setData(result);
        callbackContext.success(pluginResult);
    }

    /**
     * The null check keeps repeated openAdapter calls from stacking receivers; the same context
     * kind must later reach unregisterStateReceiver so this registration can be removed.
     */
    private void registerStateReceiver(Context context) {
        if (stateReceiver == null) {
            stateReceiver = new BluetoothStateChangedReceiver();
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(stateReceiver, filter);
        }
    }


    /**
     * Tears down all state tied to the owning plugin: stops an active scan, drops the adapter,
     * forgets scanned devices, disconnects and closes the gatt, drops both callbacks so the next
     * scan or connect builds new ones for the new context and pluginId, and unregisters the state
     * receiver. It leaves connectedDevice and the pending connect, read and write slots as they
     * are; close relies on connectedDevice surviving to report the disconnect.
     */
    private void closeAll(Context context) {
        // The scan is stopped when either the adapter reports discovery or this class's own flag
        // records the LE scan it started.
        if (adapter != null && (adapter.isDiscovering() || discovering)) {
            if (Build.VERSION.SDK_INT >= 18) {
                adapter.stopLeScan((BluetoothAdapter.LeScanCallback) scanCallback);
            }
        }
        // Cleared only after the stop call above, which still needs the adapter.
        adapter = null;
        discovering = false;
        scannedDevices.clear();
        if (gatt != null) {
            if (Build.VERSION.SDK_INT >= 18) {
                gatt.disconnect();
                gatt.close();
            }
            gatt = null;
        }
        if (scanCallback != null) {
            scanCallback = null;
        }
        if (gattCallback != null) {
            gattCallback = null;
        }
        unregisterStateReceiver(context);
    }

    /**
     * Turns characteristic events into bridge output: a change becomes a
     * BluetoothCharacteristicChange app event for pluginId, a read result answers readCallback
     * with the value, and a write result answers writeCallback. Each slot is cleared once
     * answered, so a late duplicate event only logs a warning. Below API 18 pending reads and
     * writes are failed instead of answered.
     */
    private void resolveBLEAction(Context mContext, String action, final BluetoothGattCharacteristic characteristic, String pluginId) {
        if (Build.VERSION.SDK_INT >= 18) {
            if (ACTION_GATT_CHARACTERISTICS_CHANGED.equals(action)) {
                JSONObject resultJSONObject = new JSONObject();
                final byte[] bytes = characteristic.getValue();
                // A null or empty value leaves the value key out of the event entirely, whereas
                // the read branch below sends the key with a null value.
                if (bytes != null && bytes.length > 0) {
                    // Bytes are decoded as GBK, the same encoding writeCharacteristic2 uses when
                    // sending, so text written and notified back reads the same.
                    String value = new String(bytes, Charset.forName("GBK"));
                    resultJSONObject.put("value", value);
                }
                resultJSONObject.put("event", "BluetoothCharacteristicChange");
                JSONObject characteristicObject = new JSONObject();
                characteristicObject.put("uuid", characteristic.getUuid().toString());
                characteristicObject.put("type", "characteristic");
                // Each flag tests one property bit; writable is true for a write with or without
                // response. Example: properties holding only the read and notify bits give
                // readable true, notifiable true, writable false and broadcast false.
                characteristicObject.put("readable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0);
                characteristicObject.put("writable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0 || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0);
                characteristicObject.put("notifiable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0);
                characteristicObject.put("broadcast", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_BROADCAST) > 0);
                JSONObject serviceObject = new JSONObject();
                // The owning service is nested with the same uuid, type and isPrimary shape used
                // in the services lists.
                serviceObject.put("uuid", characteristic.getService().getUuid().toString());
                serviceObject.put("type", "service");
                serviceObject.put("isPrimary", (characteristic.getService().getType() == 0));
                characteristicObject.put("service", serviceObject);
                resultJSONObject.put("characteristic", characteristicObject);
                resultJSONObject.put("event", "BluetoothCharacteristicChange");
                // Sent only on the app channel of pluginId, not on the global channel.
                sendAppEventBroadcast2(mContext, "BluetoothCharacteristicChange", resultJSONObject, pluginId);
            } else if (ACTION_DATA_AVAILABLE.equals(action)) {
                final byte[] bytes = characteristic.getValue();
                // A null or empty read value is answered without a value.
                String value = null;
                if (bytes != null && bytes.length > 0) {
                    value = new String(bytes, Charset.forName("GBK"));
                }
                // With no pending read, as after a duplicate callback or a read replaced by a
                // newer one, the value is dropped and only a warning is logged.
                if (readCallback != null) {
                    JSONObject object = new JSONObject();
                    object.put("value", value);
                    BridgeResult suc = new BridgeResult();
                    suc.setData(object);
                    suc.setCode(RESULT_SUCCESS);
                    readCallback.success(suc);
                    readCallback = null;
                } else {
                    BridgeLog.logWarn(LOG_TAG, "resolveBLEAction: mReadCharacteristicCallback is null");
                }

            } else if (ACTION_DATA_WRITE_SUCCESS.equals(action)) {
                if (writeCallback != null) {
                    BridgeLog.logInfo("write success callback " + characteristic.getUuid().toString());
                    BridgeResult suc = new BridgeResult();
                    suc.setCode(RESULT_SUCCESS);
                    writeCallback.success(suc);
                    writeCallback = null;
                } else {
                    BridgeLog.logWarn(LOG_TAG, "resolveBLEAction: mWriteCharacteristicCallback is null");
                }
            }

        } else {
            // Fallback branches for API levels below 18, where characteristic values cannot be
            // read: a change event is only logged, while pending reads and writes are failed so
            // their callers are not left waiting.
            if (ACTION_GATT_CHARACTERISTICS_CHANGED.equals(action)) {
                BridgeLog.logDebug(LOG_TAG, "resolveBLEAction: android api not support" + action);
            } else if (ACTION_DATA_AVAILABLE.equals(action)) {
                if (readCallback != null) {
                    BridgeResult suc = new BridgeResult();
                    suc.setCode(RESULT_FAILURE);
                    suc.setMessage("android api not support");
                    readCallback.fail(suc);
                    readCallback = null;
                }
            } else if (ACTION_DATA_WRITE_SUCCESS.equals(action)) {
                if (writeCallback != null) {
                    BridgeResult suc = new BridgeResult();
                    suc.setCode(RESULT_FAILURE);
                    suc.setMessage("android api not support");
                    writeCallback.fail(suc);
                    writeCallback = null;
                }
            }
        }

    }

    /**
     * Applies connection and discovery events to shared state. Connected emits a global
     * BluetoothConnectionChange for connectedDevice and answers the pending connect. Disconnected
     * closes the gatt, may schedule a reconnect for status "133", otherwise fails the pending
     * connect, emits the disconnected event and answers a pending disconnect2. Services discovered
     * sends BluetoothServiceFound and BluetoothCharacteristicFound to the plugin. status arrives
     * as a decimal string.
     */
    private void onGattEvent(final Context mContext, String action, final String pluginId, String status) {
        if (ACTION_GATT_CONNECTED.equals(action)) {
            if (connectedDevice != null) {
                JSONObject resultJSONObject = new JSONObject();
                resultJSONObject.put("connected", true);
                resultJSONObject.put("event", "BluetoothConnectionChange");
                JSONObject deviceInfo = new JSONObject();
                deviceInfo.put("uuid", connectedDevice.device.getAddress());
                deviceInfo.put("name", connectedDevice.device.getName());
                deviceInfo.put("type", "peripheral");
                deviceInfo.put("rssi", connectedDevice.rssi);
                resultJSONObject.put("device", deviceInfo);
                // Connection changes go on the global channel, unlike characteristic and service
                // events, which go to one plugin.
                sendGlobalEventBroadcast(mContext, "BluetoothConnectionChange", resultJSONObject);
            }

            if (connectState != null) {
                BridgeResult suc = new BridgeResult();
                suc.setCode(RESULT_SUCCESS);
                // The connect request is answered only here, once the link is reported up, not
                // when connectGatt returns in connectDevice.
                connectState.callback.success(suc);
                connectState = null;
            }

        } else if (ACTION_GATT_DISCONNECTED.equals(action)) {
            // The gatt is closed on every disconnect on API 18 and up, so a retry or later connect
            // always opens a fresh one.
            if (gatt != null) {
                if (Build.VERSION.SDK_INT >= 18) {
                    gatt.close();
                    gatt = null;
                }
            }
            if (connectState != null) {
                // status 133 is retried up to three times with a growing delay
                if (TextUtils.equals(status, "133") && connectState.retryCount <= 2) {
                    BridgeLog.logDebug(LOG_TAG, "resolveBLEAction: 133 retry times =  " + connectState.retryCount);
                    // The delay uses retryCount before the runnable increments it, so delays are
                    // 0, 200 and 400 ms for counts 0, 1 and 2; a fourth 133 arrives with count 3
                    // and takes the failure branch below.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                connectState.retryCount++;
                                // connectDevice keeps the existing connectState, since it only
                                // creates one when the field is null, so the incremented
                                // retryCount carries into the next attempt.
                                connectDevice(mContext, connectState.callback, connectedDevice, pluginId);
                            } catch (Exception e) {
                                // If reconnecting throws, the caller is failed and a disconnected
                                // event is sent here, since no GATT callback will follow to report
                                // it.
                                e.printStackTrace();
                                BridgeResult suc = new BridgeResult();
                                suc.setData("connect error with status code " + status + " and retry failed " + e.getMessage());
                                suc.setCode(RESULT_FAILURE);
                                connectState.callback.fail(suc);
                                connectState = null;
                                if (connectedDevice != null) {
                                    JSONObject resultJSONObject = new JSONObject();
                                    resultJSONObject.put("connected", false);
                                    resultJSONObject.put("event", "BluetoothConnectionChange");
                                    JSONObject deviceInfo = new JSONObject();
                                    deviceInfo.put("uuid", connectedDevice.device.getAddress());
                                    deviceInfo.put("name", connectedDevice.device.getName());
                                    deviceInfo.put("type", "peripheral");
                                    deviceInfo.put("rssi", connectedDevice.rssi);
                                    resultJSONObject.put("device", deviceInfo);
                                    connectedDevice = null;
                                    sendGlobalEventBroadcast(mContext, "BluetoothConnectionChange", resultJSONObject);

                                }
                            }
                        }
                    }, 200 * connectState.retryCount);
                    // Returning here skips the disconnected event and the disconnect2 answer, so
                    // during a retry the app sees no BluetoothConnectionChange and connectedDevice
                    // stays set as the reconnect target.
                    return;
                } else {
                    // A non-133 status, or 133 after the retries are used up, fails the pending
                    // connect with the status text.
                    BridgeResult suc = new BridgeResult();
                    suc.setData("connect error with status code " + status);
                    suc.setCode(RESULT_FAILURE);
                    connectState.callback.fail(suc);
                    connectState = null;
                }
            }

            // A disconnect that is not being retried reports the device as disconnected and
            // forgets it, so a later disconnect2 answers success immediately.
            if (connectedDevice != null) {
                JSONObject resultJSONObject = new JSONObject();
                resultJSONObject.put("connected", false);
                resultJSONObject.put("event", "BluetoothConnectionChange");
                JSONObject deviceInfo = new JSONObject();
                deviceInfo.put("uuid", connectedDevice.device.getAddress());
                deviceInfo.put("name", connectedDevice.device.getName());
                deviceInfo.put("type", "peripheral");
                deviceInfo.put("rssi", connectedDevice.rssi);
                resultJSONObject.put("device", deviceInfo);
                connectedDevice = null;
                sendGlobalEventBroadcast(mContext, "BluetoothConnectionChange", resultJSONObject);
            }

            // disconnect2 is answered with success here, after the connection events above have
            // been sent.
            if (disconnectCallback != null) {
                BridgeResult pluginResult = new BridgeResult();
                pluginResult.setCode(RESULT_SUCCESS);
                disconnectCallback.success(pluginResult);
                disconnectCallback = null;
            }

        } else if (ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            if (Build.VERSION.SDK_INT >= 18) {
                // Reads the live gatt field rather than the callback argument; if the connection
                // was closed before this ran, only a log line is written.
                if (gatt == null) {
                    BridgeLog.logInfo("ACTION GATT SERVICE FOUND BUT API IS TOO LOW");
                    return;
                }
                List<BluetoothGattService> bluetoothGattServices = gatt.getServices();
                JSONArray services = new JSONArray();
                JSONArray characteristics = new JSONArray();
                // One pass fills both arrays; each characteristic embeds the same service object
                // that is added to services.
                for (BluetoothGattService service : bluetoothGattServices) {
                    JSONObject serviceObject = new JSONObject();
                    serviceObject.put("uuid", service.getUuid().toString());
                    serviceObject.put("type", "service");
                    serviceObject.put("isPrimary", service.getType() == 0);
                    services.add(serviceObject);

                    for (BluetoothGattCharacteristic charesic : service.getCharacteristics()) {
                        JSONObject characteristicObject = new JSONObject();
                        characteristicObject.put("uuid", charesic.getUuid().toString());
                        characteristicObject.put("type", "characteristic");
                        characteristicObject.put("readable", (charesic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0);
                        characteristicObject.put("writable", (charesic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0 || (charesic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0);
                        characteristicObject.put("notifiable", (charesic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0);
                        characteristicObject.put("broadcast", (charesic.getProperties() & BluetoothGattCharacteristic.PROPERTY_BROADCAST) > 0);
                        characteristicObject.put("service", serviceObject);
                        characteristics.add(characteristicObject);
                    }

                }
                JSONObject resultJSONObject = new JSONObject();
                resultJSONObject.put("services", services);
                resultJSONObject.put("event", "BluetoothServiceFound");
                // Two separate app events are sent, services first, then all characteristics
                // across services in one array.
                sendAppEventBroadcast2(mContext, "BluetoothServiceFound", resultJSONObject, pluginId);

                resultJSONObject = new JSONObject();
                resultJSONObject.put("characteristics", characteristics);
                resultJSONObject.put("event", "BluetoothCharacteristicFound");
                sendAppEventBroadcast2(mContext, "BluetoothCharacteristicFound", resultJSONObject, pluginId);
            } else {
                BridgeLog.logInfo("ACTION GATT SERVICE FOUND BUT API IS TOO LOW");
            }
        }
    }


    /**
     * Shared failure for calls made before openAdapter or after close; it sets the code QAP_FAILED
     * and a fixed message.
     */
    private void failAdapterUnavailable(CallbackContext callbackContext) {
        BridgeResult pluginResult = new BridgeResult();
        pluginResult.setCode("QAP_FAILED");
        pluginResult.setMessage("adapter not available, call open() first ");
        callbackContext.fail(pluginResult);
    }

    /**
     * Same result shape as failAdapterUnavailable with the message supplied by the caller.
     */
    private void failWithMessage(CallbackContext callbackContext, String message) {
        BridgeResult pluginResult = new BridgeResult();
        pluginResult.setCode("QAP_FAILED");
        pluginResult.setMessage(message);
        callbackContext.fail(pluginResult);
    }

    /**
     * 连接已扫描到的低功耗蓝牙设备，param 中的 uuid 为设备地址
     */
    public void connect2(final Context mContext, String param, final CallbackContext callbackContext, final String pluginId) {
        // Finds the scanned device whose address equals param's uuid, stores it in connectedDevice
        // and hands off to connectDevice; the callback is answered later by onGattEvent. It fails
        // with "device not found 1" when nothing has been scanned and "device not found 2" when
        // the address is absent, clearing connectedDevice in both cases. param must be a JSON
        // object, as there is no catch around the parsing here.
        BridgeLog.logDebug(LOG_TAG, "connect() called with: mContext = [" + mContext + "], param = [" + param + "], callbackContext = [" + callbackContext + "], pluginId = [" + pluginId + "]");
        if (adapter == null) {
            failAdapterUnavailable(callbackContext);
            return;
        }
        String deviceId;
        JSONObject object = JSON.parseObject(param);
        deviceId = object.getString("uuid");
        if (Build.VERSION.SDK_INT < 18) {
            BridgeResult pluginResult = new BridgeResult();
            pluginResult.setCode(RESULT_FAILURE);
            pluginResult.setMessage("android api not support , current api is " + Build.VERSION.SDK_INT);
            callbackContext.fail(pluginResult);
            connectedDevice = null;
            return;
        }
        // An empty map means no device has been found since the last startDiscovery2 or closeAll.
        if (scannedDevices == null || scannedDevices.isEmpty()) {
            BridgeResult pluginResult = new BridgeResult();
            pluginResult.setCode(RESULT_FAILURE);
            pluginResult.setMessage("device not found 1");
            callbackContext.fail(pluginResult);
            connectedDevice = null;
            return;
        } else {
            Collection<DeviceInfo> bluetoothDevices = scannedDevices.values();
            for (DeviceInfo bluetoothDevice : bluetoothDevices) {
                // TextUtils.equals accepts null, so a missing uuid key matches no device and ends
                // in "device not found 2".
                if (TextUtils.equals(deviceId, bluetoothDevice.device.getAddress())) {
                    connectedDevice = bluetoothDevice;
                    connectDevice(mContext, callbackContext, connectedDevice, pluginId);
                    return;
                }
            }
            BridgeResult pluginResult = new BridgeResult();
            pluginResult.setCode(RESULT_FAILURE);
            pluginResult.setMessage("device not found 2");
            callbackContext.fail(pluginResult);
            connectedDevice = null;
        }
    }


    /**
     * Opens a GATT connection to the given device, for connect2 and for the 133 retry. It keeps or
     * creates connectState for the callback, closes any existing gatt so one connection is open at
     * a time, and picks the connectGatt form by API level: the LE transport overload on 23 and
     * above, the same overload through reflection on 21 and 22, and the plain overload on 18 to
     * 20. Only immediate failures answer the callback here.
     */
    private void connectDevice(final Context mContext, final CallbackContext callbackContext, DeviceInfo bluetoothDevice, String pluginId) {
        BridgeLog.logDebug(LOG_TAG, "doConnect() called with: mContext = [" + mContext + "], callbackContext = [" + callbackContext + "], bluetoothDevice = [" + bluetoothDevice + "], pluginId = [" + pluginId + "]");

        // Built once and reused; the context and pluginId of later calls do not replace it until
        // closeAll clears the field.
        if (gattCallback == null) {
            if (Build.VERSION.SDK_INT >= 18) {
                gattCallback = new GattCallback(mContext, pluginId);
            }

        }

        // Still null only below API 18, where no GattCallback can be created.
        if (gattCallback == null) {
            BridgeResult pluginResult = new BridgeResult();
            pluginResult.setCode(RESULT_FAILURE);
            pluginResult.setMessage("device connect failed");
            callbackContext.fail(pluginResult);
            connectState = null;
            return;
        }

        // On a retry the existing state is kept, preserving retryCount, and only its callback is
        // replaced.
        if (connectState == null) {
            connectState = new ConnectState(callbackContext);
        } else {
            connectState.callback = callbackContext;
        }

        // Closing the previous connection first keeps at most one gatt open; its disconnect
        // callbacks may still arrive later.
        if (gatt != null && Build.VERSION.SDK_INT >= 18) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        BridgeLog.logDebug(LOG_TAG, "doConnect: " + bluetoothDevice.device.getAddress());
        if (Build.VERSION.SDK_INT >= 23) {
            gatt = bluetoothDevice.device.connectGatt(mContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else if (Build.VERSION.SDK_INT >= 21) {
            // the transport overload is hidden before API 23, so it is called by reflection
            Method connectGattMethod = null;
            try {
                connectGattMethod = bluetoothDevice.device.getClass().getMethod(
                        "connectGatt", Context.class, boolean.class, BluetoothGattCallback.class, int.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            try {
                // Each reflection failure falls back to the overload without a transport argument,
                // so a connection attempt is still made.
                gatt = (BluetoothGatt) connectGattMethod.invoke(bluetoothDevice.device, mContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
            } catch (IllegalAccessException e) {
                gatt = bluetoothDevice.device.connectGatt(mContext, false, gattCallback);
                BridgeLog.logThrowable(LOG_TAG, "doConnect: ", e);
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                gatt = bluetoothDevice.device.connectGatt(mContext, false, gattCallback);
                e.printStackTrace();
                BridgeLog.logThrowable(LOG_TAG, "doConnect: ", e);
            } catch (InvocationTargetException e) {
                gatt = bluetoothDevice.device.connectGatt(mContext, false, gattCallback);
                e.printStackTrace();
                BridgeLog.logThrowable(LOG_TAG, "doConnect: ", e);
            }
        } else if (Build.VERSION.SDK_INT >= 18) {
            gatt = bluetoothDevice.device.connectGatt(mContext, false, gattCallback);
        } else {
            gatt = null;
            BridgeResult pluginResult = new BridgeResult();
            pluginResult.setCode(RESULT_FAILURE);
            pluginResult.setMessage("connect required api level 18 ,but current is " + Build.VERSION.SDK_INT);
            callbackContext.fail(pluginResult);
            connectState = null;
            return;
        }
        // A null return from connectGatt is the only immediate failure; otherwise the outcome
        // arrives through GattCallback.onConnectionStateChange.
        if (gatt == null) {
            BridgeResult pluginResult = new BridgeResult();
            pluginResult.setCode(RESULT_FAILURE);
            pluginResult.setMessage("device connect failed");
            callbackContext.fail(pluginResult);
            connectState = null;
            return;
        }
    }


    /**
     * 断开与低功耗蓝牙设备的连接
     */
    public void disconnect2(final Context context, String param, CallbackContext callbackContext) {
        // With no connected device it answers success at once. With a gatt on API 18 and up it
        // stores the callback and asks the stack to disconnect; the answer comes from onGattEvent
        // on the disconnected state, or a failure on any other state. A second disconnect2 before
        // then replaces the stored callback.
        BridgeLog.logDebug(LOG_TAG, "disconnect() called with: context = [" + context + "], param = [" + param + "], callbackContext = [" + callbackContext + "]");
        if (connectedDevice == null) {
            BridgeResult pluginResult = new BridgeResult();
            pluginResult.setCode(RESULT_SUCCESS);
            pluginResult.setMessage("already disconnect or  not connected");
            callbackContext.success(pluginResult);
            return;
        }
        if (gatt != null) {
            if (Build.VERSION.SDK_INT >= 18) {
                disconnectCallback = callbackContext;
                gatt.disconnect();
            } else {
                gatt = null;
            }
        } else {
            // A connected device without a gatt, as after closeAll or between a dropped link and
            // its retry, is answered as already disconnected.
            BridgeResult pluginResult = new BridgeResult();
            pluginResult.setCode(RESULT_SUCCESS);
            callbackContext.success(pluginResult);
        }
    }


    /**
     * 获取蓝牙设备的特征值，serviceId 为空时返回所有服务的特征值
     */
    public void getCharacteristics2(String param, CallbackContext callbackContext) {
        // Answers at once from the gatt's service list as filled by the last discovery, so
        // getServices2 has to complete first for the list to be populated. With no or empty
        // serviceId it lists characteristics of every service; otherwise only those of the service
        // with that UUID.
        BridgeLog.logDebug(LOG_TAG, "getCharacteristics() called with: param = [" + param + "], callbackContext = [" + callbackContext + "]");
        JSONObject paramObject = JSON.parseObject(param);
        String serviceId = null;
        if (paramObject.containsKey("serviceId")) {
            serviceId = paramObject.getString("serviceId");
        }
        if (gatt != null && Build.VERSION.SDK_INT >= 18) {
            JSONObject result = new JSONObject();
            JSONArray characteristics = new JSONArray();
            if (TextUtils.isEmpty(serviceId)) {
                List<BluetoothGattService> bluetoothGattServices = gatt.getServices();
                for (BluetoothGattService service : bluetoothGattServices) {
                    for (BluetoothGattCharacteristic character : service.getCharacteristics()) {
                        JSONObject characteristicObject = new JSONObject();
                        characteristicObject.put("uuid", character.getUuid().toString());
                        characteristicObject.put("type", "characteristic");
                        characteristicObject.put("readable", (character.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0);
                        characteristicObject.put("writable", (character.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0 || (character.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0);
                        characteristicObject.put("notifiable", (character.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0);
                        characteristicObject.put("broadcast", (character.getProperties() & BluetoothGattCharacteristic.PROPERTY_BROADCAST) > 0);
                        JSONObject serviceObject = new JSONObject();
                        serviceObject.put("uuid", service.getUuid().toString());
                        serviceObject.put("type", "service");
                        serviceObject.put("isPrimary", service.getType() == 0);
                        characteristicObject.put("service", serviceObject);
                        characteristics.add(characteristicObject);
                    }
                }
            } else {
                BluetoothGattService targetService = null;
                // A serviceId that is not a valid UUID string is logged and then handled the same
                // as an unknown service.
                try {
                    targetService = gatt.getService(UUID.fromString(serviceId));
                } catch (IllegalArgumentException e) {
                    BridgeLog.logThrowable(LOG_TAG, "getCharacteristics: ", e);
                }
                if (targetService == null) {
                    BridgeResult pluginResult = new BridgeResult();
                    pluginResult.setCode(RESULT_FAILURE);
                    pluginResult.setMessage("can not find service with uuid " + serviceId);
                    callbackContext.fail(pluginResult);
                    return;
                }
                List<BluetoothGattCharacteristic> bluetoothGattCharacteristics = targetService.getCharacteristics();
                for (BluetoothGattCharacteristic character : bluetoothGattCharacteristics) {
                    JSONObject characteristicObject = new JSONObject();
                    characteristicObject.put("uuid", character.getUuid().toString());
                    characteristicObject.put("type", "characteristic");
                    characteristicObject.put("readable", (character.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0);
                    characteristicObject.put("writable", (character.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0 || (character.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0);
                    characteristicObject.put("notifiable", (character.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0);
                    characteristicObject.put("broadcast", (character.getProperties() & BluetoothGattCharacteristic.PROPERTY_BROADCAST) > 0);
                    JSONObject serviceObject = new JSONObject();
                    serviceObject.put("uuid", targetService.getUuid().toString());
                    serviceObject.put("type", "service");
                    serviceObject.put("isPrimary", targetService.getType() == 0);
                    characteristicObject.put("service", serviceObject);
                    characteristics.add(characteristicObject);
                }
            }
            result.put("characteristics", characteristics);

            BridgeResult pluginResult = new BridgeResult();
            pluginResult.setCode(RESULT_SUCCESS);
            pluginResult.setData(result);

            callbackContext.success(pluginResult);
            BridgeLog.logDebug(LOG_TAG, "getCharacteristics: success  " + characteristics);
        } else {
            BridgeResult pluginResult = new BridgeResult();
            pluginResult.setCode(RESULT_FAILURE);
            pluginResult.setMessage("cannot get services with no connection ");
            callbackContext.fail(pluginResult);
        }


    }

    /**
     * 获取所有已发现的蓝牙设备
     */
    @QAPPluginAnno
    public void getDevices(String param, CallbackContext callbackContext) {
        // Lists devices collected since the last scan start. It needs both an opened adapter and a
        // scan callback, so it fails until startDiscovery2 has run once after openAdapter.
        // advertisData holds the device address, the same as uuid.
        if (adapter != null && scanCallback != null) {
            JSONArray devices = new JSONArray();
            for (DeviceInfo deviceInfo : scannedDevices.values()) {
                JSONObject deviceObject = new JSONObject();
                deviceObject.put("uuid", deviceInfo.device.getAddress());
                deviceObject.put("name", deviceInfo.device.getName());
                deviceObject.put("type", "peripheral");
                deviceObject.put("rssi", deviceInfo.rssi);
                deviceObject.put("advertisData", deviceInfo.device.getAddress());
                devices.add(deviceObject);
            }
            JSONObject result = new JSONObject();
            result.put("devices", devices);
            BridgeResult pluginResult = new BridgeResult();
            pluginResult.setCode(RESULT_SUCCESS);
            pluginResult.setMessage("");
            pluginResult.setData(result);
            callbackContext.success(pluginResult);
        } else {
            failAdapterUnavailable(callbackContext);
        }
    }


    /**
     * 获取蓝牙设备所有服务(service)，结果在服务发现完成后回调
     */
    public void getServices2(String param, CallbackContext callbackContext) {
        // Starts service discovery and parks the callback; onServicesDiscovered answers it through
        // sendServices on status 0 or fails it on any other status. A false return from
        // discoverServices fails the caller at once.
        BridgeLog.logDebug(LOG_TAG, "getServices() called with: param = [" + param + "], callbackContext = [" + callbackContext + "]");
        if (gatt != null && Build.VERSION.SDK_INT >= 18) {
            servicesCallback = callbackContext;
            if (!gatt.discoverServices()) {
                BridgeResult pluginResult = new BridgeResult();
                pluginResult.setCode(RESULT_FAILURE);
                pluginResult.setMessage("getServiceFailed ");
                callbackContext.fail(pluginResult);
            }
        } else {
            BridgeResult pluginResult = new BridgeResult();
            pluginResult.setCode(RESULT_FAILURE);
            pluginResult.setMessage("cannot get services with no connection ");
            callbackContext.fail(pluginResult);
        }
    }


    /**
     * Always answers with success. discovering combines the adapter's own discovery flag with the
     * LE scan flag, and with no adapter both fields are false.
     */
    public void getAdapterState(String param, CallbackContext callbackContext) {
        if (adapter != null) {
            JSONObject adapterState = new JSONObject();
            adapterState.put("available", adapter.isEnabled());
            adapterState.put("discovering", adapter.isDiscovering() || discovering);
            BridgeResult pluginResult = new BridgeResult();
            pluginResult.setCode(RESULT_SUCCESS);
            pluginResult.setData(adapterState);
            pluginResult.setMessage("");
            callbackContext.success(pluginResult);
            return;
        } else {
            JSONObject adapterState = new JSONObject();
            adapterState.put("available", false);
            adapterState.put("discovering", false);
            BridgeResult pluginResult = new BridgeResult();
            pluginResult.setCode(RESULT_SUCCESS);
            pluginResult.setData(adapterState);
            pluginResult.setMessage("");
            callbackContext.success(pluginResult);
        }
    }

    /**
     * Releases Bluetooth only when the given plugin is the one that opened it, so another plugin's
     * teardown leaves the current owner alone. Unlike close, it sends no events and answers no
     * callback.
     */
    public void closeForPlugin(Context context, String pluginId) {
        if (TextUtils.equals(lastPluginId, pluginId)) {
            closeAll(context);
        }
    }


    /**
     * 初始化蓝牙模块
     */
    public void openAdapter(String pluginId, Context context, String param, CallbackContext callbackContext) {
        // Switching to another pluginId closes the previous plugin's scan, connection and receiver
        // before taking ownership. The adapter is looked up only while unset, so repeated opens by
        // the same plugin just answer success without a new event. When getDefaultAdapter returns
        // null the call fails and adapter stays null.
        if (!TextUtils.equals(lastPluginId, pluginId)) {
            closeAll(context);
            lastPluginId = pluginId;
        }
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                failAdapterUnavailable(callbackContext);
                return;
            }
            // Registered only on a fresh open, matching the single unregister in closeAll.
            registerStateReceiver(context);

            JSONObject result = new JSONObject();
            result.put("available", true);
            result.put("discovering", false);
            result.put("event", "BluetoothStateChange");
            // Announces available true at open time; later on and off transitions arrive through
            // BluetoothStateChangedReceiver.
            sendGlobalEventBroadcast(context, "BluetoothStateChange", result);

        }
        BridgeResult pluginResult = new BridgeResult();
        pluginResult.setData("");
        pluginResult.setMessage("");
        pluginResult.setCode(RESULT_SUCCESS);
        callbackContext.success(pluginResult);
    }


    /**
     * 读取特征值，param 中 characteristic.uuid 为特征值 uuid，结果在读取完成后回调
     */
    public void readCharacteristic(String param, CallbackContext callbackContext) {
        // Finds the first service holding the characteristic UUID and issues an asynchronous read;
        // the value returns through onCharacteristicRead and resolveBLEAction, which answer
        // readCallback. A parse error, missing characteristic object or invalid UUID string is
        // caught and reported as a failure carrying the exception text.
        try {
            JSONObject readCharacteristic = JSON.parseObject(param);
            JSONObject characteristic1 = readCharacteristic.getJSONObject("characteristic");
            String characterId = characteristic1.getString("uuid");

            if (gatt != null && Build.VERSION.SDK_INT >= 18) {
                if (!TextUtils.isEmpty(characterId)) {
                    List<BluetoothGattService> bluetoothGattServices = gatt.getServices();
                    for (BluetoothGattService service : bluetoothGattServices) {
                        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(characterId));
                        if (characteristic != null) {
                            // Set before issuing the read so the result finds it, and cleared
                            // again if the stack refuses the request.
                            readCallback = callbackContext;
                            if (gatt.readCharacteristic(characteristic)) {
                            } else {
                                readCallback = null;
                                BridgeResult pluginResult = new BridgeResult();
                                pluginResult.setCode(RESULT_FAILURE);
                                pluginResult.setMessage("readCharacteristic failed : " + characterId);
                                callbackContext.fail(pluginResult);
                            }
                            // Returns after the first match, so a UUID present in several services
                            // targets the first service the gatt lists.
                            return;
                        }
                    }
                    BridgeResult pluginResult = new BridgeResult();
                    pluginResult.setCode(RESULT_FAILURE);
                    pluginResult.setMessage("can not find characteristic with uuid " + characterId);
                    callbackContext.fail(pluginResult);
                } else {
                    BridgeResult pluginResult = new BridgeResult();
                    pluginResult.setCode(RESULT_FAILURE);
                    pluginResult.setMessage("characteristic uuid is necessary");
                    callbackContext.fail(pluginResult);
                }
            } else {
                BridgeResult pluginResult = new BridgeResult();
                pluginResult.setCode(RESULT_FAILURE);
                pluginResult.setMessage("cannot read characteristic with no connection or low api");
                callbackContext.fail(pluginResult);
            }
        } catch (Exception e) {
            BridgeResult pluginResult = new BridgeResult();
            pluginResult.setCode(RESULT_FAILURE);
            pluginResult.setMessage("cannot read characteristic with exception " + e);
            callbackContext.fail(pluginResult);
        }
    }

    /**
     * 启用低功耗蓝牙设备特征值变化时的 notify 功能，订阅特征值
     */
    public void setCharacteristicNotification(final String param, final CallbackContext callbackContext) {
        // Turns local notification delivery on or off for the characteristic, then writes the
        // matching enable or disable value into its configuration descriptor. enable goes through
        // Boolean.parseBoolean, so any text other than "true" in any letter case disables. The
        // caller is answered at once from the return values, without waiting for
        // onDescriptorWrite.
        BridgeLog.logDebug(LOG_TAG, "setCharacteristicNotify() called with: param = [" + param + "], callbackContext = [" + callbackContext + "]");
        try {

            JSONObject setCharacteristicNotification = JSON.parseObject(param);
            JSONObject serviceCharacteristic = setCharacteristicNotification.getJSONObject("characteristic");
            String characteristicUuid = serviceCharacteristic.getString("uuid");
            String enable = setCharacteristicNotification.getString("enable");
            if (TextUtils.isEmpty(characteristicUuid) || TextUtils.isEmpty(enable)) {
                BridgeResult pluginResult = new BridgeResult();
                pluginResult.setCode(RESULT_FAILURE);
                pluginResult.setMessage("both uuid and enable are necessary ");
                callbackContext.fail(pluginResult);
                return;
            }
            if (gatt != null && Build.VERSION.SDK_INT >= 18) {
                List<BluetoothGattService> bluetoothGattServices = gatt.getServices();
                for (BluetoothGattService service : bluetoothGattServices) {
                    BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(characteristicUuid));
                    if (characteristic != null) {
                        boolean isSuccess = gatt.setCharacteristicNotification(characteristic, Boolean.parseBoolean(enable));
                        // 对特征值的 CCCD descriptor 写入与 enable 对应的值
                        if (isSuccess) {
                            List<BluetoothGattDescriptor> bluetoothGattDescriptorList = characteristic.getDescriptors();
                            if (bluetoothGattDescriptorList != null && bluetoothGattDescriptorList.size() > 0) {
                                for (BluetoothGattDescriptor mBluetoothGattDescriptor : bluetoothGattDescriptorList) {
                                    // Descriptors with any other UUID are skipped; only the one
                                    // with this fixed UUID receives the value.
                                    if (!UUID.fromString("00002902-0000-1000-8000-00805f9b34fb").equals(mBluetoothGattDescriptor.getUuid())) {
                                        continue;
                                    }
                                    mBluetoothGattDescriptor.setValue(Boolean.parseBoolean(enable) ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                                    // isSuccess takes the descriptor write result, so the answer
                                    // reflects the last matching descriptor; when no such
                                    // descriptor exists, the setCharacteristicNotification result
                                    // stands.
                                    isSuccess = gatt.writeDescriptor(mBluetoothGattDescriptor);
                                }
                            }
                        }
                        if (isSuccess) {
                            BridgeResult pluginResult = new BridgeResult();
                            pluginResult.setCode(RESULT_SUCCESS);
                            callbackContext.success(pluginResult);
                        } else {
                            BridgeResult pluginResult = new BridgeResult();
                            pluginResult.setCode(RESULT_FAILURE);
                            pluginResult.setMessage("can not set characteristic with uuid " + characteristicUuid + " to value " + enable);
                            callbackContext.fail(pluginResult);
                        }
                        return;
                    }
                }
                BridgeResult pluginResult = new BridgeResult();
                pluginResult.setCode(RESULT_FAILURE);
                pluginResult.setMessage("can not find characteristic with uuid " + characteristicUuid);
                callbackContext.fail(pluginResult);
            } else {
                BridgeResult pluginResult = new BridgeResult();
                pluginResult.setCode(RESULT_FAILURE);
                pluginResult.setMessage("setCharacteristicNotify requires api level 18 but current is  " + Build.VERSION.SDK_INT);
                callbackContext.fail(pluginResult);
            }
        } catch (Exception e) {
            BridgeResult pluginResult = new BridgeResult();
            pluginResult.setCode(RESULT_FAILURE);
            pluginResult.setMessage("setCharacteristicNotify with exception  " + e);
            callbackContext.fail(pluginResult);
        }
    }

    /**
     * 开始搜索蓝牙设备
     * services: 要搜索的蓝牙设备主 service 的 uuid 列表，为空时搜索所有设备
     */
    @QAPPluginAnno
    public void startDiscovery2(final Context context, String param, final CallbackContext callbackContext, final String pluginId) {
        // Clears earlier results, then starts an LE scan filtered by the given service UUIDs, or
        // unfiltered when services is missing or empty. Each new address is reported by
        // LeScanCallback as a BluetoothDevicesFound app event. On success discovering is set and a
        // global BluetoothStateChange announces it; a refused scan fails the call and leaves the
        // flag unchanged.
        if (adapter != null && Build.VERSION.SDK_INT >= 18) {
            scannedDevices.clear();
            JSONObject object = JSON.parseObject(param);
            JSONArray services = object.getJSONArray("services");
            // Reused across scans so stopDiscovery and closeAll stop the same callback; it stays
            // bound to the context and pluginId of the first scan until closeAll clears it.
            if (scanCallback == null) {
                scanCallback = new LeScanCallback(context, pluginId);
            }
            boolean operationPerformed;
            if (services != null && services.size() > 0) {
                UUID[] uuiDs = new UUID[services.size()];
                for (int i = 0; i < services.size(); i++) {
                    // Each entry must be a UUID string; an invalid one throws out of this method,
                    // as there is no catch around the parsing.
                    uuiDs[i] = UUID.fromString(services.getString(i));
                }
                operationPerformed = adapter.startLeScan(uuiDs, (BluetoothAdapter.LeScanCallback) scanCallback);
            } else {
                operationPerformed = adapter.startLeScan((BluetoothAdapter.LeScanCallback) scanCallback);
            }
            if (operationPerformed) {
                discovering = true;
                BridgeResult pluginResult = new BridgeResult();
                pluginResult.setCode(RESULT_SUCCESS);
                pluginResult.setMessage("");
                pluginResult.setData("");
                callbackContext.success(pluginResult);
                JSONObject result = new JSONObject();
                result.put("available", true);
                result.put("discovering", true);
                result.put("event", "BluetoothStateChange");
                sendGlobalEventBroadcast(context, "BluetoothStateChange", result);
            } else {
                BridgeResult pluginResult = new BridgeResult();
                pluginResult.setCode(RESULT_FAILURE);
                pluginResult.setMessage("start discovery failed");
                pluginResult.setData("");
                callbackContext.fail(pluginResult);

            }

        } else {
            failAdapterUnavailable(callbackContext);
        }
    }

    /**
     * 停止搜寻附近的蓝牙外围设备
     */
    public void stopDiscovery(Context context, String param, CallbackContext callbackContext) {
        // Needs both an adapter and a scan callback; fails with "call startDiscovery() first" when
        // no scan callback exists, otherwise with the adapter message. It succeeds even when no
        // scan is running, and keeps scanned devices for getDevices and connect2.
        if (adapter != null && scanCallback != null) {
            if (Build.VERSION.SDK_INT >= 18) {
                adapter.stopLeScan((BluetoothAdapter.LeScanCallback) scanCallback);
            }
            discovering = false;
            BridgeResult pluginResult = new BridgeResult();
            pluginResult.setCode(RESULT_SUCCESS);
            pluginResult.setMessage("");
            pluginResult.setData("");
            callbackContext.success(pluginResult);
            JSONObject result = new JSONObject();
            result.put("available", true);
            result.put("discovering", false);
            result.put("event", "BluetoothStateChange");
            sendGlobalEventBroadcast(context, "BluetoothStateChange", result);
        } else {
            if (scanCallback == null) {
                BridgeResult pluginResult = new BridgeResult();
                pluginResult.setCode(RESULT_FAILURE);
                pluginResult.setMessage("call startDiscovery() first");
                pluginResult.setData("");
                callbackContext.fail(pluginResult);
            } else {
                failAdapterUnavailable(callbackContext);
            }
        }
    }


    /**
     * 向低功耗蓝牙设备特征值中写入数据，value 按 GBK 编码写入，结果在写入完成后回调
     */
    public void writeCharacteristic2(String param, CallbackContext callbackContext) {
        // Encodes value as GBK bytes, writes them to the first characteristic with the UUID, and
        // leaves the answer to onCharacteristicWrite through writeCallback. An empty uuid or value
        // is refused before touching the gatt. Exceptions, such as a bad UUID or missing
        // characteristic object, become a failure result with the exception text.
        BridgeLog.logDebug(LOG_TAG, "writeCharacteristic() called with: param = [" + param + "], callbackContext = [" + callbackContext + "]");
        long start = System.currentTimeMillis();
        try {
            JSONObject object = JSON.parseObject(param);
            JSONObject serviceCharacteristic = object.getJSONObject("characteristic");
            String characteristicUuid = serviceCharacteristic.getString("uuid");
            String writeValue = object.getString("value");
            object.getString("type");
            if (TextUtils.isEmpty(characteristicUuid) || TextUtils.isEmpty(writeValue)) {
                BridgeResult pluginResult = new BridgeResult();
                pluginResult.setCode(RESULT_FAILURE);
                pluginResult.setMessage("both uuid and value are necessary ");
                callbackContext.fail(pluginResult);
                return;
            }
            if (gatt != null && Build.VERSION.SDK_INT >= 18) {
                List<BluetoothGattService> bluetoothGattServices = gatt.getServices();
                for (BluetoothGattService service : bluetoothGattServices) {
                    BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(characteristicUuid));
                    if (characteristic != null) {
                        // Encoded as GBK to match the decoding in resolveBLEAction. Example: the
                        // string "AB" becomes the two bytes 0x41 and 0x42.
                        characteristic.setValue(writeValue.getBytes("GBK"));
                        writeCallback = callbackContext;
                        boolean result = gatt.writeCharacteristic(characteristic);
                        // Logs the time from entry to the write request, which covers parsing and
                        // the characteristic lookup, along with whether the stack accepted it.
                        BridgeLog.logInfo("write :" + characteristic.getUuid().toString() + " time cost" + (System.currentTimeMillis() - start) + "result = " + result);
                        if (result) {
                        } else {
                            writeCallback = null;
                            BridgeResult pluginResult = new BridgeResult();
                            pluginResult.setCode(RESULT_FAILURE);
                            pluginResult.setMessage("write failed " + characteristicUuid);
                            callbackContext.fail(pluginResult);
                        }
                        return;
                    }
                }
                BridgeResult pluginResult = new BridgeResult();
                pluginResult.setCode(RESULT_FAILURE);
                pluginResult.setMessage("can not find characteristic with uuid " + characteristicUuid);
                callbackContext.fail(pluginResult);
            } else {
                BridgeResult pluginResult = new BridgeResult();
                pluginResult.setCode(RESULT_FAILURE);
                pluginResult.setMessage("write characteristic requires api level 18 but current is  " + Build.VERSION.SDK_INT);
                callbackContext.fail(pluginResult);
            }

        } catch (Exception e) {
            BridgeResult pluginResult = new BridgeResult();
            pluginResult.setCode(RESULT_FAILURE);
            pluginResult.setMessage("write characteristic with exception  " + e);
            callbackContext.fail(pluginResult);
        }

    }

    /**
     * 关闭蓝牙模块。调用该方法将断开所有已建立的低功耗蓝牙连接并释放系统资源。
     */
    @QAPPluginAnno
    public void close(Context context, String param, CallbackContext callbackContext) {
        // Closes everything through closeAll, answers the caller, then emits BluetoothStateChange
        // with available false and, when a device was connected, a BluetoothConnectionChange.
        // connectedDevice is read after closeAll, which leaves it set, so the event can still name
        // the device. A null callbackContext is allowed and only skips the answer.
        if (adapter != null) {
            closeAll(context);
            if (callbackContext != null) {
                BridgeResult pluginResult = new BridgeResult();
                pluginResult.setData("");
                pluginResult.setCode(RESULT_SUCCESS);
                callbackContext.success(pluginResult);
            }

            JSONObject result = new JSONObject();
            result.put("available", false);
            result.put("discovering", false);
            result.put("event", "BluetoothStateChange");
            sendGlobalEventBroadcast(context, "BluetoothStateChange", result);
            if (connectedDevice != null) {
                JSONObject connectionResult = new JSONObject();
                connectionResult.put("connected", false);
                connectionResult.put("event", "BluetoothConnectionChange");
                JSONObject deviceInfo = new JSONObject();
                deviceInfo.put("uuid", connectedDevice.device.getAddress());
                deviceInfo.put("name", connectedDevice.device.getName());
                deviceInfo.put("type", "peripheral");
                deviceInfo.put("rssi", connectedDevice.rssi);
                connectionResult.put("device", deviceInfo);
                sendGlobalEventBroadcast(context, "BluetoothConnectionChange", connectionResult);
                connectedDevice = null;
            }
        } else {
            if (callbackContext != null) {
                BridgeResult pluginResult = new BridgeResult();
                pluginResult.setData("");
                pluginResult.setMessage("bluetooth already closed");
                pluginResult.setCode(RESULT_SUCCESS);
                callbackContext.success(pluginResult);
            }
        }

    }


    /**
     * Pairs a scanned device with the signal strength of its first sighting; later advertisements
     * do not update rssi because LeScanCallback only stores addresses it has not seen.
     */
    public class DeviceInfo {
        public BluetoothDevice device;
        public int rssi;

        public DeviceInfo(BluetoothDevice device, int rssi) {
            this.device = device;
            this.rssi = rssi;
        }
    }

    /**
     * Sends an event only to listeners of one plugin: the action ends with pluginId, the key names
     * the event, type is 0, and the payload is the object wrapped as an info field and serialised
     * to a JSON string. LocalBroadcastManager keeps delivery inside the app process.
     */
    private void sendAppEventBroadcast2(Context mContext, String key, JSONObject object, String pluginId) {
        BridgeLog.logDebug(LOG_TAG, "sendAppEventBroadcast() called with: mContext = [" + mContext + "], key = [" + key + "], object = [" + object + "], pluginId = [" + pluginId + "]");
        Intent msgIntent = new Intent("com.taobao.qianniu.qap.broadcast.action_app_" + pluginId);
        msgIntent.putExtra("com.taobao.qianniu.qap.broadcast.key", key);
        msgIntent.putExtra("com.taobao.qianniu.qap.broadcast.type", 0);
        JSONObject value = new JSONObject();
        value.put("info", object);
        msgIntent.putExtra("com.taobao.qianniu.qap.broadcast.value", value.toJSONString());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(msgIntent);
    }


    /**
     * Same payload shape as sendAppEventBroadcast2 but on one fixed global action with no type
     * extra, so every listener on the global channel receives it regardless of plugin.
     */
    private void sendGlobalEventBroadcast(Context mContext, String key, JSONObject object) {
        BridgeLog.logDebug(LOG_TAG, "sendGlobalEventBroadcast() called with: mContext = [" + mContext + "], key = [" + key + "], object = [" + object + "]");
        Intent msgIntent = new Intent("com.taobao.qianniu.qap.broadcast.action_global");
        msgIntent.putExtra("com.taobao.qianniu.qap.broadcast.key", key);
        JSONObject value = new JSONObject();
        value.put("info", object);
        msgIntent.putExtra("com.taobao.qianniu.qap.broadcast.value", value.toJSONString());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(msgIntent);
    }


    /**
     * Forwards system adapter power changes as global BluetoothStateChange events. Only the final
     * ON and OFF states are sent; turning-on and turning-off states are ignored, and a missing
     * state extra reads as OFF. discovering is true only while the state is ON, an adapter is held
     * and a scan is active.
     */
    public class BluetoothStateChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.STATE_OFF);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    JSONObject result = new JSONObject();
                    result.put("available", state == BluetoothAdapter.STATE_ON);
                    result.put("discovering",
                            state == BluetoothAdapter.STATE_ON
                                    && adapter != null
                                    && (adapter.isDiscovering() || discovering)
                    );
                    result.put("event", "BluetoothStateChange");
                    sendGlobalEventBroadcast(context, "BluetoothStateChange", result);
                }
            }
        }
    }

    /**
     * The field is cleared whether or not unregisterReceiver throws, as it does for a receiver not
     * registered with that context, so a later openAdapter can register again.
     */
    private void unregisterStateReceiver(Context context) {
        if (stateReceiver != null) {
            try {
                context.unregisterReceiver(stateReceiver);
                stateReceiver = null;
            } catch (Exception e) {
                BridgeLog.logThrowable(LOG_TAG, "unregisterBluetoothStateChangedReceiver: ", e);
                stateReceiver = null;
            }
        }
    }


    /**
     * Collects scan results: the known-address check runs on the scan callback thread, while map
     * insertion and the BluetoothDevicesFound event happen on the main handler. It keeps the
     * context and pluginId of the startDiscovery2 call that created it.
     */
    @RequiresApi(api = 18)
    public class LeScanCallback implements BluetoothAdapter.LeScanCallback {
        private Context context;
        private String pluginId;

        public LeScanCallback(Context context, String pluginId) {
            this.context = context;
            this.pluginId = pluginId;
        }

        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            // Skipping known addresses gives one event per device per scan; startDiscovery2
            // empties the map before each new scan.
            if (!scannedDevices.containsKey(device.getAddress())) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DeviceInfo deviceInfo = new DeviceInfo(device, rssi);
                        scannedDevices.put(device.getAddress(), deviceInfo);
                        JSONObject deviceObject = new JSONObject();
                        deviceObject.put("uuid", device.getAddress());
                        deviceObject.put("name", device.getName());
                        deviceObject.put("type", "peripheral");
                        deviceObject.put("rssi", rssi);
                        deviceObject.put("advertisData", device.getAddress());
                        JSONArray deviceArray = new JSONArray();
                        deviceArray.add(deviceObject);
                        JSONObject result = new JSONObject();
                        result.put("devices", deviceArray);
                        result.put("event", "BluetoothDevicesFound");
                        // Each event carries a one-element devices array holding just the newly
                        // found device.
                        sendAppEventBroadcast2(context, "BluetoothDevicesFound", result, pluginId);
                    }
                });
            }
        }
    }

    /**
     * Receives GATT callbacks from the Bluetooth stack and re-posts each one to the main handler,
     * where it goes to onGattEvent or resolveBLEAction or directly answers a pending slot. It
     * carries the context and pluginId used for app events.
     */
    @RequiresApi(api = 18)
    public class GattCallback extends BluetoothGattCallback {
        private final Context context;
        private final String pluginId;

        public GattCallback(final Context context, String pluginId) {
            this.context = context;
            this.pluginId = pluginId;
        }


        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeLog.logDebug(LOG_TAG, "onConnectionStateChange() called with: gatt = [" + gatt + "], status = [" + status + "], newState = [" + newState + "]");
                    // The status is passed as a string so onGattEvent can match the "133" retry
                    // case.
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        onGattEvent(context, ACTION_GATT_CONNECTED, pluginId, "" + status);
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        onGattEvent(context, ACTION_GATT_DISCONNECTED, pluginId, "" + status);
                    } else {
                        // Any other new state, such as connecting or disconnecting, fails whatever
                        // connect or disconnect request is pending.
                        if (connectState != null) {
                            BridgeResult suc = new BridgeResult();
                            suc.setData("connect error with status code " + status);
                            suc.setCode(RESULT_FAILURE);
                            connectState.callback.fail(suc);
                            connectState = null;
                        }

                        if (disconnectCallback != null) {
                            BridgeResult suc = new BridgeResult();
                            suc.setData("connect error with status code " + status);
                            suc.setCode(RESULT_FAILURE);
                            disconnectCallback.fail(suc);
                            disconnectCallback = null;
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeLog.logDebug(LOG_TAG, "onServicesDiscovered() called with: gatt = [" + gatt + "], status = [" + status + "]");
                    // Status 0 answers getServices2 first, then broadcasts the found services and
                    // characteristics; the gatt field is checked because the connection may have
                    // been closed before this ran.
                    if (status == 0) {

                        if (servicesCallback != null && QAPBluetoothManager.this.gatt != null) {
                            sendServices(servicesCallback);
                            servicesCallback = null;
                        }
                        onGattEvent(context, ACTION_GATT_SERVICES_DISCOVERED, pluginId, status + "");
                    } else if (status == 133 || status == 129) {
                        if (servicesCallback != null) {
                            BridgeResult suc = new BridgeResult();
                            suc.setData("read error with status code " + status);
                            suc.setCode(RESULT_FAILURE);
                            servicesCallback.fail(suc);
                            servicesCallback = null;
                        }
                        BridgeLog.logError("onServicesDiscovered + status" + status);
                    } else {
                        if (servicesCallback != null) {
                            BridgeResult suc = new BridgeResult();
                            suc.setData("read error with status code " + status);
                            suc.setCode(RESULT_FAILURE);
                            servicesCallback.fail(suc);
                            servicesCallback = null;
                        }
                    }
                }
            });
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeLog.logDebug(LOG_TAG, "onCharacteristicRead() called with: gatt = [" + gatt + "], characteristic = [" + characteristic + "], status = [" + status + "]");
                    // A successful read goes through resolveBLEAction for decoding; any other
                    // status fails the pending read with the status text.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        resolveBLEAction(context, ACTION_DATA_AVAILABLE, characteristic, pluginId);
                    } else {
                        if (readCallback != null) {
                            BridgeResult suc = new BridgeResult();
                            suc.setData("read error with status code " + status);
                            suc.setCode(RESULT_FAILURE);
                            readCallback.fail(suc);
                            readCallback = null;
                        }
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeLog.logDebug(LOG_TAG, "onCharacteristicWrite() called with: gatt = [" + gatt + "], characteristic = [" + characteristic + "], status = [" + status + "]");
                    // A successful write is answered through resolveBLEAction; any other status
                    // fails the pending write with the status text.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        resolveBLEAction(context, ACTION_DATA_WRITE_SUCCESS, characteristic, pluginId);
                    } else {
                        if (writeCallback != null) {
                            BridgeResult fail = new BridgeResult();
                            fail.setCode(RESULT_FAILURE);
                            fail.setData("write error with status code " + status);
                            writeCallback.fail(fail);
                            writeCallback = null;
                        }
                    }
                }
            });

        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeLog.logDebug(LOG_TAG, "onCharacteristicChanged() called with: gatt = [" + gatt + "], characteristic = [" + characteristic + "]");
                    // Notifications are forwarded as app events only; they never touch the read or
                    // write slots.
                    resolveBLEAction(context, ACTION_GATT_CHARACTERISTICS_CHANGED, characteristic, pluginId);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int i) {
            // Only logs, on the stack's thread; setCharacteristicNotification has already answered
            // its caller, so descriptor write results do not reach the bridge.
            BridgeLog.logDebug(LOG_TAG, "onDescriptorWrite() called with: gatt = [" + gatt + "], descriptor = [" + descriptor + "], status = [" + i + "]");
            super.onDescriptorWrite(gatt, descriptor, i);
        }
    }


    /**
     * Holds one connect request across retries; callback is reassigned by connectDevice on each
     * attempt, and retryCount counts reconnects scheduled for status 133, checked against a limit
     * of 2 in onGattEvent.
     */
    public class ConnectState {
        public CallbackContext callback;
        public volatile int retryCount = 0;

        public ConnectState(CallbackContext callback) {
            this.callback = callback;
            this.retryCount = 0;
        }
    }

}
