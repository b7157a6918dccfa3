/*
 * Runs a pre-live network check screen: it builds a presenter from the push_url and anchor_user_id
 * intent extras, then asks for microphone, camera and storage permissions on each start before
 * calling startLive. The presenter drives the screen through the AnchorLiveCheckView callbacks,
 * pre-checking, countdown, reconnecting and result, which toggle fixed views and lazily inflate
 * one of two ViewStubs. If the extras are missing or invalid, no presenter is made and clicks,
 * permission results and lifecycle forwarding do nothing. onStop and onDestroy are forwarded to
 * the presenter.
 */
package com.zalnotra.live.anchor.fragment.live.check;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.live.anchor.base.view.MVPBaseLoadingFragment;
import com.zalnotra.live.anchor.model.livecheck.LiveCheckState;
import com.zalnotra.live.anchor.presenter.live.check.AnchorLiveCheckPresenter;
import com.zalnotra.live.anchor.view.live.check.AnchorLiveCheckView;

import app.live.anchor.R;
import app.live.anchor.core.presenter.live.check.AnchorLiveCheckPresenterImpl;
import app.common.util.base.text.StringUtils;
import permission.PermissionRequest2;

import java.util.ArrayList;
import java.util.List;

public class AnchorLiveCheckFragment extends MVPBaseLoadingFragment implements AnchorLiveCheckView,
                                                                               View.OnClickListener {

    /**
     * Marks this fragment's own permission request so onRequestPermissionsResult ignores results
     * for any other code.
     */
    private static final int PERMISSION_REQUEST_CODE = 1004;

    private AnchorLiveCheckPresenter presenter;
    private RelativeLayout localVideoLayout;
    private View reconnectingView;
    private View checkingView;
    private FontTextView countdownText;
    private ImageView statusIcon;
    private FontTextView tipsText;
    private ViewStub resultStub;
    private ViewStub errorStub;

    /**
     * A ViewStub can be inflated only once, so these flags choose between the first inflate and
     * later visibility changes; after inflation, setVisibility on the stub acts on the inflated
     * view.
     */
    private boolean resultInflated;

    private boolean errorInflated;

    /**
     * Returns null without an activity; otherwise it returns only the ungranted permissions, in
     * the order audio, camera, storage, or an empty array when all are granted.
     */
    private String[] getMissingPermissions() {
        if (null == getActivity()) {
            return null;
        }
        List<String> missingPermissions = new ArrayList<>();
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
            missingPermissions.add(Manifest.permission.RECORD_AUDIO);
        }
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)) {
            missingPermissions.add(Manifest.permission.CAMERA);
        }
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return missingPermissions.toArray(new String[0]);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() == null || getActivity().getIntent() == null) {
            return;
        }
        // input params check
        String pushStreamUrl = getActivity().getIntent().getStringExtra("push_url");
        long anchorUserId = getActivity().getIntent().getLongExtra("anchor_user_id", 0L);
        // An absent id reads as the default 0, so both a missing url and a missing or non-positive
        // id leave the presenter null.
        if (StringUtils.isEmpty(pushStreamUrl) || anchorUserId <= 0L) {
            return;
        }

        presenter = new AnchorLiveCheckPresenterImpl(this, pushStreamUrl, (int) anchorUserId);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (presenter == null) {
            return;
        }

        int id = view.getId();

        // Three buttons end the screen and againBtn reruns the check; the again and end buttons
        // exist only after the error stub is inflated, and gotBtn only after the result stub is
        // inflated.
        if (id == R.id.back
            || id == R.id.gotBtn
            || id == R.id.endLiveBtn) {
            presenter.finish();
        } else if (id == R.id.againBtn) {
            presenter.startLive();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_check, container, false);

        localVideoLayout = rootView.findViewById(R.id.local_video_layout);
        reconnectingView = rootView.findViewById(R.id.reconnectingTv);
        checkingView = rootView.findViewById(R.id.checkingView);
        countdownText = rootView.findViewById(R.id.countdownTv);

        resultStub = rootView.findViewById(R.id.resultViewStub);
        errorStub = rootView.findViewById(R.id.errorResultViewStub);

        rootView.findViewById(R.id.back).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != presenter) {
            presenter.onDestroy();
        }
    }

    @Override
    public RelativeLayout onGetPreview() {
        return localVideoLayout;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results carrying any other request code fall through untouched.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // check whether all requested permissions are granted
            // A single denial blocks going live. An empty result array means the request was
            // cancelled and is treated as a denial.
            if (PermissionRequest2.isAllGranted(grantResults)) {
                if (null != presenter) {
                    presenter.startLive();
                }
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.live_anchor_request_permission_fail, Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // get the denied permissions
        String[] deniedPermissions = getMissingPermissions();
        // onActivityCreated runs before onStart, so the presenter, if any, already exists here;
        // when permissions are missing, startLive is deferred to the permission result, and
        // because onStart repeats, the check reruns each time the screen returns to the
        // foreground.
        if (deniedPermissions != null && deniedPermissions.length > 0 && getActivity() != null) {
            // request permission
            requestPermissions(deniedPermissions, PERMISSION_REQUEST_CODE);
        } else {
            // start live
            if (null != presenter) {
                presenter.startLive();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if ( null != presenter ) {
            presenter.onStop();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showCheckingResult() {
        LLog.d("TTTT", "showCheckingResult" + presenter.getCheckState());

        if (presenter == null) {
            return;
        }

        // The presenter reports its state as an int, so it is compared with the enum's ordinal.
        if (presenter.getCheckState() == LiveCheckState.LZD_LIVE_CHECK_ERROR.ordinal()) {
            if (!errorInflated) {
                errorInflated = true;
                // The first error inflates the error layout and wires its two buttons; later
                // errors only make it visible again.
                errorStub.setLayoutResource(R.layout.view_live_check_error_result);

                View errorView = errorStub.inflate();
                errorView.findViewById(R.id.againBtn).setOnClickListener(this);
                errorView.findViewById(R.id.endLiveBtn).setOnClickListener(this);
            } else {
                errorStub.setVisibility(View.VISIBLE);
            }

            // Only one result panel is shown at a time, so an earlier good or bad result is
            // hidden.
            if (resultInflated) {
                resultStub.setVisibility(View.GONE);
            }
        } else {
            if (!resultInflated) {
                resultInflated = true;
                // statusIcon and tipsText are found only on this first inflate and reused
                // afterwards.
                resultStub.setLayoutResource(R.layout.view_live_check_result);

                View rootView = resultStub.inflate();
                statusIcon = rootView.findViewById(R.id.iconIv);
                tipsText = rootView.findViewById(R.id.tipsTv);

                rootView.findViewById(R.id.gotBtn).setOnClickListener(this);
            } else {
                resultStub.setVisibility(View.VISIBLE);
            }

            if (errorInflated) {
                errorStub.setVisibility(View.GONE);
            }

            // Non-error states map to three looks: terrible, unstable, and every other state shown
            // as good.
            if (presenter.getCheckState() == LiveCheckState.LZD_LIVE_CHECK_TERRIBLE.ordinal()) {
                statusIcon.setImageResource(R.drawable.laz_live_bad_network_img);
                tipsText.setText(R.string.live_network_check_is_terrible);
            } else if (presenter.getCheckState() == LiveCheckState.LZD_LIVE_CHECK_UNSTABLE.ordinal()) {
                statusIcon.setImageResource(R.drawable.laz_live_normal_network_img);
                tipsText.setText(R.string.live_network_check_is_unstable);
            } else {
                statusIcon.setImageResource(R.drawable.laz_live_good_network_img);
                tipsText.setText(R.string.live_network_check_is_good);
            }
        }

        // A result replaces the progress views in both branches.
        reconnectingView.setVisibility(View.GONE);
        checkingView.setVisibility(View.GONE);
    }

    @Override
    public void showConnectingNow(int count) {
        LLog.d("TTTT", "showConnectingNow");
        // Result panels are hidden only if inflated, since an uninflated stub is not shown anyway.
        if (resultInflated) {
            resultStub.setVisibility(View.GONE);
        }

        if (errorInflated) {
            errorStub.setVisibility(View.GONE);
        }

        reconnectingView.setVisibility(View.GONE);
        checkingView.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.VISIBLE);
        // The count is shown as plain text, e.g. 3 becomes "3".
        countdownText.setText("" + count);
    }

    @Override
    public void showPreChecking() {
        LLog.d("TTTT", "showPreChecking");

        if (resultInflated) {
            resultStub.setVisibility(View.GONE);
        }

        if (errorInflated) {
            errorStub.setVisibility(View.GONE);
        }

        reconnectingView.setVisibility(View.GONE);
        checkingView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the countdown's space in the layout while hiding it, unlike GONE.
        countdownText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showReconnecting() {
        LLog.d("TTTT", "showReconnecting");

        if (resultInflated) {
            resultStub.setVisibility(View.GONE);
        }

        if (errorInflated) {
            errorStub.setVisibility(View.GONE);
        }

        // Reconnecting replaces the checking view and any result panel, leaving only the
        // reconnecting notice.
        reconnectingView.setVisibility(View.VISIBLE);
        checkingView.setVisibility(View.GONE);
    }
}
