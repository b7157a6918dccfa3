/*
 * Tracks whether Bluetooth can be used for printing and keeps a broadcast receiver registered so
 * it can follow adapter changes. enableBluetooth decides readiness from the adapter, turning the
 * adapter on when it is fully off, and registers the receiver once. The receiver routes each
 * Bluetooth broadcast to one of the interface callbacks, and a state change re-runs
 * enableBluetooth so readiness keeps up with the adapter. releaseReceiver unregisters the receiver
 * and must run before the activity goes away.
 */
package com.global.seller.center.print.bt;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.toast.ToastUtils2;

import com.shop.sellercenter.R;

import logging.Logger2;

/**
 * 管理蓝牙当前状况
 */

public class BluetoothStatus implements BtInterface{

    public Activity activity;
    public BluetoothAdapter adapter;
    /**
     * Written only by enableBluetooth, so it reads false until that method has run.
     */
    public boolean ready;

    public BluetoothBroadcastReceiver receiver;

    public BluetoothStatus(Activity activity, BluetoothAdapter adapter) {
        this.activity = activity;
        this.adapter=adapter;
    }

    public boolean isReady() {
        return ready;
    }

    public void enableBluetooth(){
        if(adapter==null){
            ToastUtils2.showLongToastText(activity,activity.getString(R.string.lzd_seller_print_not_support_bluetooth));
            ready=false;
            return;
        }else if(!adapter.isEnabled()){
            if(adapter.getState()!=BluetoothAdapter.STATE_OFF){
                ToastUtils2.showLongToastText(activity,activity.getString(R.string.lzd_seller_print_open_bluetooth));
                ready=false;
                return;
            }else{
                // ready becomes true as soon as enable() is requested, before the adapter reports
                // that it is on.
                adapter.enable();
                ready=true;
            }
        }else{
            ready=true;
        }
        // The null check keeps repeated calls, including those from state-change broadcasts, from
        // registering a second receiver.
        if(receiver==null){
            receiver=new BluetoothBroadcastReceiver();
            BtUtil.registerReceiver(receiver, activity);
        }
    }

    @Override
    public void btStartDiscovery(Intent intent) {

    }

    @Override
    public void btFinishDiscovery(Intent intent) {

    }

    @Override
    public void btStatusChanged(Intent intent) {
        // Rechecks readiness on every adapter state broadcast; the receiver already exists at this
        // point, so it is not registered again.
        enableBluetooth();
    }

    @Override
    public void btFoundDevice(Intent intent) {

    }

    @Override
    public void btBondStatusChange(Intent intent) {

    }

    @Override
    public void btPairingRequest(Intent intent) {

    }

    public class BluetoothBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent==null){
                return;
            }
            String action=intent.getAction();
            // Broadcasts without an action are ignored; the six actions handled here match those
            // added to the filter in BtUtil.registerReceiver.
            if(TextUtils.isEmpty(action)){
                return;
            }
            Logger2.debug("BluetoothStatus", action);
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                btStartDiscovery(intent);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                btFinishDiscovery(intent);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                btStatusChanged(intent);
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                btFoundDevice(intent);
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                btBondStatusChange(intent);
            } else if(BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)){
                btPairingRequest(intent);
            }
        }
    }

    public void releaseReceiver(){
        if(receiver!=null){
            BtUtil.unregisterReceiver(receiver, activity);
            // Cleared so a later enableBluetooth registers a fresh receiver and a second release
            // does not unregister twice.
            receiver=null;
        }
    }
}
