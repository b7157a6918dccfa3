/*
 * Factory contract for session media objects. A SessionClient comes from createSessionClient, and
 * most other methods take it, so it is created first. From it come a mission, a player, exporters,
 * compositors, a recorder, an audio capture device, thumbnailers and a transcoder. Thumbnails,
 * covers and poster images come back as RxJava Single values. The tracker factory is supplied once
 * through a setter rather than passed to each call.
 */
package com.taobao.taopai.business.session;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.widget.VideoView;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;

import base.common.media.engine.pipeline.Exporter;
import base.common.media.engine.pipeline.Player;
import base.common.media.engine.pipeline.Recorder;
import com.taobao.taopai.media.MediaTranscoder;
import base.common.media.engine.export.ExportParameters;
import base.common.app.mission.Mission;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;

public interface SessionBootstrap
{
    SessionClient createSessionClient();

    Mission createMission(SessionClient client);

    Single<File> getThumbnail(SessionClient session, File source);

    /**
     * 创建媒体播放器
     */
    Player createPlayer(SessionClient session, SurfaceHolder surface);

    /**
     * 创建播放器
     */
    @Deprecated
    Completable createVideoPreview(Project project, VideoView videoView);

    Single<File> createVideoCover(Project project, File output, int timeMs, boolean boomerang);

    Single<Bitmap> getPosterImage(SessionClient session);

    @Deprecated
    Exporter createExporter(SessionClient session, ExportParameters parameters);

    /**
     * The form without ExportParameters; the overload above that takes them is deprecated.
     */
    Exporter createExporter(SessionClient session);

    Compositor createCameraCompositor(SessionClient session, String outputFile);

    Compositor createImageCompositor(SessionClient session);

    Compositor createImageExporter(SessionClient session, int width, int height);

    Recorder createRecorder(SessionClient session);

    AudioCaptureDevice createAudioCaptureDevice(SessionClient session, Handler notificationHandler);

    @Deprecated
    TimelineThumbnailer createTimelineThumbnailer(SessionClient session, String data);
    /**
     * Takes the source as a Uri; the String overload above is deprecated.
     */
    TimelineThumbnailer createTimelineThumbnailer(SessionClient session, Uri data);

    TimelineThumbnailer createTimelineThumbnailer(SessionClient session);

    Thumbnailer createThumbnailer(SessionClient session);

    MediaTranscoder createMediaTranscoder(SessionClient session);

    void setTrackerFactory(SessionTrackerFactory trackerFactory);
}
