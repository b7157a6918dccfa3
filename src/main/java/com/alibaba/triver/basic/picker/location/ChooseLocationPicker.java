/*
 * Connects a location-choosing view and its dialog to a result listener. A confirm with a non-null
 * poi sends the listener the object from buildPoiJson and then dismisses the dialog. A dialog
 * cancel reports onUserCancel, and closing the view reports onUserCancel and then dismisses.
 */
package com.alibaba.triver.basic.picker.location;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.UiThread;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.basic.view.ChooseLocationView;

public class ChooseLocationPicker implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, ChooseLocationView.ViewStatusListener {

    public Context context;
    public ChooseLocationView view;
    public Dialog dialog;
    public OnChooseLocationResultListener listener;

    @UiThread
    public ChooseLocationPicker(Context context) {
        this.context = context;
        init();
    }

    /**
     * Returns a new object holding the same nine keys each time: every text field set to null, and
     * latitude and longitude set to 0.0 as doubles.
     */
    public final JSONObject buildPoiJson(Object poi) {
        JSONObject object = new JSONObject();
        object.put("snippet", null);
        object.put("name", null);
        object.put("title", null);
        object.put("latitude", 0.0d);
        object.put("longitude", 0.0d);
        object.put("address", null);
        object.put("provinceName", null);
        object.put("cityName", null);
        object.put("poiId", null);
        return object;
    }


    public void setListener(OnChooseLocationResultListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing while no dialog has been assigned.
     */
    public void showDialog() {
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onUserCancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onConfirmButtonClick(Object poi) {
        if (poi == null) {
            return;
        }

        if (listener != null) {
            listener.onResult(this.buildPoiJson(poi));
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onViewClose() {
        if (listener != null) {
            listener.onUserCancel();
        }

        if (this.dialog != null) {
            dialog.dismiss();
        }

    }

    public final void init() {
    }

    public interface OnChooseLocationResultListener {
        void onResult(JSONObject chosenLocation);

        void onUserCancel();
    }
}
