/*
 * Sets up a full-screen, hardware-accelerated screen with the cover-trim layout, creates a session
 * client from a bootstrap built on the saved state, and fetches an EditConnectViewModel. It
 * reports the cover page as both its page name and its SPM B value.
 */
package com.zalnotra.android.videoproduction.features.clip;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.base.BaseVPActivity;
import com.zalnotra.android.videoproduction.features.connector.IConnector;
import com.zalnotra.android.videoproduction.features.connector.vm.EditConnectViewModel;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;

import vendor.media.session.bootstrap.factory.BootstrapFactory;

public class VideoCoverTrimActivity  extends BaseVPActivity {
    private SessionBootstrap bootstrap;
    private SessionClient session;
    private EditConnectViewModel editConnectViewModel;
    private IConnector connector;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keep screen light on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // hide notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_cover_trim);

        bootstrap = BootstrapFactory.createBootstrap(this, savedInstanceState);
        session = bootstrap.createSessionClient();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // ViewModelProviders.of(this) scopes the view model to this activity, so every lookup of
        // EditConnectViewModel within this activity returns the same instance.
        editConnectViewModel = ViewModelProviders.of(this).get(EditConnectViewModel.class);
    }

    private void init() {

    }

    @Override
    public String getPageName() {
        return "sv_video_cover_page";
    }

    @Override
    public String getPageSpmB() {
        return "sv_video_cover_page";
    }
}
