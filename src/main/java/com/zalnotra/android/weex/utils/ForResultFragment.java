/*
 * Headless fragment that launches the intent from its arguments for a result and forwards the
 * outcome as a local broadcast with action record.screen.receiver, carrying the result data,
 * result code and request code as extras. The request starts once, from onCreateView. A missing
 * intent, a zero request code or a failed launch is broadcast with null data and result code 0.
 * The fragment never removes itself from the Activity.
 */
package com.zalnotra.android.weex.utils;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ForResultFragment extends Fragment {
    public static final String TAG = "ForResultFragment";
    public static final String FRAGMENT_TAG = "ForResultFragmentQUINLAN";
    public static final String FOR_RESULT_REQUEST_CODE_KEY = "for_result_request_code";
    public static final String FOR_RESULT_INTENT_KEY = "for_result_intent";

    private Intent mForResultIntent;
    private int mRequestCode;
    /**
     * Set before the first launch; because the instance is retained, the flag survives Activity
     * recreation and the request is not started twice.
     */
    private boolean mRequestStarted;

    /**
     * Delivered only while the fragment is attached to an Activity, and only to receivers
     * registered with LocalBroadcastManager in this process; failures are logged.
     */
    private void sendBroadCast(Intent locationResult, int resultCode) {
        try {
            Intent intent = new Intent("record.screen.receiver");
            intent.putExtra("RESULT_DATA", locationResult);
            intent.putExtra("RESULT_CODE", resultCode);
            intent.putExtra("REQUEST_CODE", mRequestCode);
            if(getActivity() != null) {
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        } catch (Throwable e) {
            Log.e(TAG, "sendBroadCast error=" + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored and produce no broadcast.
        if (requestCode == mRequestCode) {
            sendBroadCast(data, resultCode);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            if (!mRequestStarted) {
                mRequestStarted = true;
                sendNewRequest(getArguments().getParcelable(FOR_RESULT_INTENT_KEY), getArguments().getInt(FOR_RESULT_REQUEST_CODE_KEY, 0));
            }
        }catch (Throwable t){
            Log.e(TAG, " onCreateView error=" + t.getMessage());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void sendNewRequest(Intent intent, int requestCode) {
        mForResultIntent = intent;
        mRequestCode = requestCode;
        if(mForResultIntent == null || requestCode == 0) {
            sendBroadCast(null, 0);
            return;
        }
        try {
            startActivityForResult(mForResultIntent, requestCode);
        }catch (Throwable tt){
            sendBroadCast(null, 0);
            Log.e(TAG, "sendNewRequest error=" + tt.getMessage());
        }
    }
}
