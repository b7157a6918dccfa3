/*
 * Shows a full-screen preview of the current session's project and offers an upload action.
 * onCreate builds a session bootstrap and gets the session client, thumbnailer and player from it.
 * It initializes the session from the launching intent, then binds the player to the surface view.
 * The lifecycle callbacks then drive that one player: attach on start, resume on resume, pause on
 * pause, detach on stop, close on destroy. The upload handler asks the thumbnailer for a frame at
 * position zero, logs the result and shows a toast.
 */
package com.zalnotra.android.videoproduction.features;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.base.BaseVPActivity;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.android.Thumbnailer;

import base.common.media.engine.pipeline.Player;
import media.support.editor.resource.thumbnail.ThumbnailRequest;
import vendor.media.session.bootstrap.factory.BootstrapFactory;

import io.reactivex.functions.BiConsumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@Deprecated
public class PreviewAndUploadActivity extends BaseVPActivity {
    public static final String KEY_MUSIC_SEEK_TO = "MUSIC_SEEK_TO";
    public static final String KEY_BIZ_TYPE = "BIZ_TYPE";
    public static final String KEY_VIDEO_PATH = "VIDEO_LOCAL_PATH";
    public static final String KEY_VIDEO_POSITION = "VIDEO_POSITION";
    private static final String TAG = "PreviewAndUploadActivit";

    /**
     * Source of the session, thumbnailer and player below, so all three share one session; created
     * once per onCreate.
     */
    private SessionBootstrap boostrap;
    private SessionClient session;

    private SurfaceView mSurfaceView;
    private Player player;
    private String mBizType;
    private Thumbnailer thumbnailer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView, so the window is
        // laid out without the status bar from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vp_activity_preview_and_upload);
        mSurfaceView = findViewById(R.id.taopai_preview_surface);

        boostrap = BootstrapFactory.createBootstrap(this, savedInstanceState);
        session = boostrap.createSessionClient();
        // The thumbnailer is tied to this session, so it renders from the same project the player
        // shows.
        thumbnailer = boostrap.createThumbnailer(session);

        // Initialization from the intent happens before the project is read and handed to the
        // player.
        session.initialize(getIntent());

        Project project = session.getProject();
        // Fixes the canvas at 540 by 960, a 9:16 portrait frame, before the player receives the
        // project.
        project.getDocument().setCanvasSize(540, 960);

        player = boostrap.createPlayer(session, mSurfaceView.getHolder());
        // With auto-play on, playback starts by itself once the player has a project and a
        // display.
        player.setAutoPlay(true);
        player.setProject(project);
        // Playback errors are only logged; the two integer codes and the throwable are written out
        // as they arrive.
        player.setOnErrorCallback(new MediaPlayer2.OnErrorCallback() {
            @Override
            public void onError(MediaPlayer2 mediaPlayer2, int i, int i1, Throwable throwable) {
                Log.d(TAG, "onError() called with: mediaPlayer2 = [" + mediaPlayer2 + "], i = [" + i + "], i1 = [" + i1 + "], throwable = [" + throwable + "]");
            }
        });
        player.setDisplay(mSurfaceView.getHolder());

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A broken session ends the activity only after all setup has run, so onDestroy still
        // finds a non-null player and session to close.
        if(session.isBroken()){
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is closed before the session it was created from.
        player.close();
        session.close();
    }

    @Override
    public String getPageName() {
        return "sv_upload";
    }

    @Override
    public String getPageSpmB() {
        return "sv_upload";
    }

    @Override
    public void onPause() {
        // Pause runs before super.onPause, mirroring onResume, where resume runs after
        // super.onResume.
        player.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        player.resume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // attach in onStart pairs with detach in onStop, so the player holds the surface only
        // while the activity is visible.
        player.attach();
    }

    @Override
    public void onStop() {
        player.detach();
        super.onStop();
    }

    public void onUploadClick(View view) {
        // The file name is the current time formatted with the pattern from string resources, plus
        // ".png", placed in the external cache directory.
        File cacheDir = getExternalCacheDir();
        String format = getString(R.string.video_file_date_format_pattern);
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        final String fileName = dateFormat.format(new Date());
        final File outFile = new File(cacheDir, fileName + ".png");
        final String absolutePath = outFile.getAbsolutePath();
        final ThumbnailRequest request = new ThumbnailRequest();
        // Quality 80 at position 0L asks for the frame at the very start of the project.
        request.quality = 80;
        request.position = 0L;

        // The result arrives asynchronously: exactly one of bitmap or throwable is non-null, and
        // it is only logged.
        thumbnailer.requestThumbnail(request).subscribe(new BiConsumer<Bitmap, Throwable>() {
            @Override
            public void accept(Bitmap bitmap, Throwable throwable) throws Exception {
                Log.d(TAG, "accept() called with: bitmap = [" + bitmap + "], throwable = [" + throwable + "]");
            }
        });

        // The toast shows immediately, before the thumbnail request finishes.
        Toast.makeText(this, "Upload", Toast.LENGTH_SHORT).show();
    }
}
