/*
 * List adapter for Bluetooth devices found while searching. Devices that are bonded or bonding are
 * kept ahead of the rest, and a marker shows pairing progress and which bonded device matches the
 * connected address. Every change goes through the overridden notifyDataSetChanged, which reorders
 * the same list object in place. setDevices and getDevices share that list with the caller, so
 * outside code sees the reordering and any change it makes itself.
 */
package com.global.seller.center.print;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.shop.sellercenter.R;

import java.util.ArrayList;

public class SearchBleAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<BluetoothDevice> mDevices;

    private String mConnectedDeviceAddress;

    public SearchBleAdapter(Context context, ArrayList<BluetoothDevice> devices) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // A null list is replaced with an empty one. A list given here is not sorted until the
        // first notifyDataSetChanged.
        this.mDevices = devices == null ? new ArrayList<BluetoothDevice>() : devices;
    }

    /**
     * Stable partition done in place on the same list: [A none, B bonded, C bonding, D none]
     * becomes [B, C, A, D], and order within each group is kept.
     */
    private ArrayList<BluetoothDevice> sortByBond(ArrayList<BluetoothDevice> devices) {
        if (devices == null) {
            return null;
        }
        ArrayList<BluetoothDevice> bondDevices = new ArrayList<BluetoothDevice>();
        ArrayList<BluetoothDevice> otherDevices = new ArrayList<BluetoothDevice>();
        int size = devices.size();
        for (int i = 0; i < size; i++) {
            BluetoothDevice device = devices.get(i);
            if (device.getBondState() == BluetoothDevice.BOND_BONDED
                    || device.getBondState() == BluetoothDevice.BOND_BONDING) {
                bondDevices.add(device);
            } else {
                otherDevices.add(device);
            }
        }
        devices.clear();
        devices.addAll(bondDevices);
        devices.addAll(otherDevices);
        return devices;
    }

    /**
     * Each device goes through the single-device add, so the list is re-sorted and redrawn once
     * per device.
     */
    public void addDevices(ArrayList<BluetoothDevice> devices) {
        if (devices == null) {
            return;
        }
        for (BluetoothDevice device : devices) {
            addDevices(device);
        }
    }

    /**
     * Empties the whole device list, not just an address, and refreshes the view.
     */
    public void clearDeviceAddress() {
        mDevices.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    public ArrayList<BluetoothDevice> getDevices() {
        return mDevices;
    }

    @Override
    public BluetoothDevice getItem(int position) {
        return mDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row carries its ViewHolder as a tag, but the three TextViews are looked up
        // again below on every call either way.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.adapter_bt_device, parent, false);
            holder = new ViewHolder();
            if (convertView != null) {
                convertView.setTag(holder);
            }
        }
        holder.nameText = (TextView) convertView.findViewById(R.id.adapter_bt_name);
        holder.addressText = (TextView) convertView.findViewById(R.id.adapter_bt_address);
        holder.selectText = (TextView) convertView.findViewById(R.id.adapter_bt_select);

        BluetoothDevice device = mDevices.get(position);

        // A null or empty name shows the unknown-device string; the address is handled the same
        // way.
        String name = null;
        if (device.getName() == null) {
            name = mContext.getString(R.string.lzd_seller_print_unknown_device);
        } else {
            name = device.getName();
        }
        if (TextUtils.isEmpty(name)) {
            name = mContext.getString(R.string.lzd_seller_print_unknown_device);
        }

        holder.nameText.setText(name);

        String address = null;
        if (device.getAddress() == null) {
            address = mContext.getString(R.string.lzd_seller_print_unknown_address);
        } else {
            address = device.getAddress();
        }
        if (TextUtils.isEmpty(address)) {
            address = mContext.getString(R.string.lzd_seller_print_unknown_address);
        }
        holder.addressText.setText(address);

        // Bonded devices show "connected" when their address equals the stored connected address
        // and "paired" otherwise. Bonding devices show "pairing", and all others hide the marker.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            holder.selectText.setVisibility(View.VISIBLE);
            if (address.equals(mConnectedDeviceAddress)) {
                holder.selectText.setText(mContext.getString(R.string.lzd_seller_print_connect_success_bluetooth));
            } else {
                holder.selectText.setText(mContext.getString(R.string.lzd_seller_print_pair_success_bluetooth));
            }
        } else if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
            holder.selectText.setVisibility(View.VISIBLE);
            holder.selectText.setText(mContext.getString(R.string.lzd_seller_print_pairing_bluetooth));
        } else {
            holder.selectText.setVisibility(View.GONE);
        }


        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mDevices != null) {
            mDevices = sortByBond(mDevices);
        }
        super.notifyDataSetChanged();
    }

    /**
     * Only stores the address; rows show the new marker after the next notifyDataSetChanged.
     */
    public void setConnectedDeviceAddress(String deviceAddress) {
        mConnectedDeviceAddress = deviceAddress;
    }

    public void setDevices(ArrayList<BluetoothDevice> devices) {
        mDevices = devices == null ? new ArrayList<BluetoothDevice>() : devices;
        notifyDataSetChanged();
    }

    public void addDevices(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        // BluetoothDevice equality compares addresses, so a device found again replaces its old
        // entry instead of being duplicated, and it moves to the end of its bond group after
        // sorting.
        mDevices.remove(device);
        mDevices.add(device);
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public TextView nameText;
        public TextView addressText;
        public TextView selectText;
    }
}
