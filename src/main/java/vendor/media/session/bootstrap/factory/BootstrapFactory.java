// The session bootstrap factory of the taopai media engine (outside code no registry serves; written here as it
// is built on the app's session classes): its sessions hold no project, and every engine object (players,
// exporters, compositors, recorders, thumbnailers, transcoders) is refused, as no media engine is in the build.
package vendor.media.session.bootstrap.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.widget.VideoView;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SessionTrackerFactory;
import com.taobao.taopai.media.MediaTranscoder;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;

import base.common.app.mission.Mission;
import base.common.media.engine.export.ExportParameters;
import base.common.media.engine.pipeline.Exporter;
import base.common.media.engine.pipeline.Player;
import base.common.media.engine.pipeline.Recorder;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;

public class BootstrapFactory {
    public static SessionBootstrap createBootstrap(Context context, Bundle savedInstanceState) {
        return new Bootstrap();
    }

    private static final class Bootstrap implements SessionBootstrap {
        private SessionTrackerFactory trackerFactory;

        private static UnsupportedOperationException noEngine() {
            return new UnsupportedOperationException("no media engine in this build");
        }

        @Override public SessionClient createSessionClient() { return new SessionClient(this, null); }
        @Override public Mission createMission(SessionClient client) { throw noEngine(); }
        @Override public Single<File> getThumbnail(SessionClient session, File source) { return Single.error(noEngine()); }
        @Override public Player createPlayer(SessionClient session, SurfaceHolder surface) { throw noEngine(); }
        @Override public Completable createVideoPreview(Project project, VideoView videoView) { return Completable.error(noEngine()); }
        @Override public Single<File> createVideoCover(Project project, File output, int timeMs, boolean boomerang) { return Single.error(noEngine()); }
        @Override public Single<Bitmap> getPosterImage(SessionClient session) { return Single.error(noEngine()); }
        @Override public Exporter createExporter(SessionClient session, ExportParameters parameters) { throw noEngine(); }
        @Override public Exporter createExporter(SessionClient session) { throw noEngine(); }
        @Override public Compositor createCameraCompositor(SessionClient session, String outputFile) { throw noEngine(); }
        @Override public Compositor createImageCompositor(SessionClient session) { throw noEngine(); }
        @Override public Compositor createImageExporter(SessionClient session, int width, int height) { throw noEngine(); }
        @Override public Recorder createRecorder(SessionClient session) { throw noEngine(); }
        @Override public AudioCaptureDevice createAudioCaptureDevice(SessionClient session, Handler notificationHandler) { throw noEngine(); }
        @Override public TimelineThumbnailer createTimelineThumbnailer(SessionClient session, String data) { throw noEngine(); }
        @Override public TimelineThumbnailer createTimelineThumbnailer(SessionClient session, Uri data) { throw noEngine(); }
        @Override public TimelineThumbnailer createTimelineThumbnailer(SessionClient session) { throw noEngine(); }
        @Override public Thumbnailer createThumbnailer(SessionClient session) { throw noEngine(); }
        @Override public MediaTranscoder createMediaTranscoder(SessionClient session) { throw noEngine(); }
        @Override public void setTrackerFactory(SessionTrackerFactory trackerFactory) { this.trackerFactory = trackerFactory; }
    }
}
