/*
 * Shows a RecyclerView list of manual test entries. Each entry either opens an activity,
 * optionally with extras, or runs its own click action, such as a dialog, a navigation URL or a
 * video export. init fills the TestItem list once through addTestCase and binds it with an
 * anonymous adapter. The export path bootstraps a session, adds the source file as a video track
 * through addTrack and sets the document duration from that track. It then starts a
 * CompositionExporter that writes to a timestamped file in the external cache and logs its events,
 * errors and progress.
 */
package com.zalnotra.android.videoproduction.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.feedgenerator.base.navigator.Nav;
import com.zalnotra.android.videoproduction.CameraActivity;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.biz.kol.KolPostActivity;
import com.zalnotra.android.videoproduction.biz.player.VideoPlayerActivity;
import com.zalnotra.android.videoproduction.features.album.AlbumActivity;
import com.zalnotra.android.videoproduction.features.home.CameraHomeActivity;
import com.zalnotra.android.videoproduction.features.upload.SimplePreviewUploadActivity;
import com.zalnotra.android.videoproduction.model.VideoParams;
import com.zalnotra.android.videoproduction.tixel.spielplatz.MainActivity;
import com.zalnotra.android.videoproduction.tracking.DefaultTrackerFactory;
import com.zalnotra.android.videoproduction.ui.BasePopupWindow;
import com.zalnotra.android.videoproduction.ui.QuitVideoAlert;
import com.zalnotra.android.videoproduction.ui.VideoCommonDialog;
import com.zalnotra.android.videoproduction.utils.MediaMetadataSupport;
import com.zalnotra.android.videoproduction.utils.TaoPaiCompact;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.tixel.api.media.OnEventCallback;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import lib.taopai.media.composition.export.CompositionExporter;
import lib.taopai.media.dom.NodeUtils;
import lib.taopai.business.session.bootstrap.Sessions;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CameraTestActivity extends AppCompatActivity {

    private static final String TAG = "CameraTestActivity";

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vp_activity_test);
        init();
    }

    private void init() {
        RecyclerView recyclerView = findViewById(R.id.list);

        // The list is filled before the adapter is attached and is not changed afterwards, so
        // getItemCount stays constant.
        final List<TestItem> items = new ArrayList<>();
        addTestCase(items);

        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override public int getItemCount() {
                return items.size();
            }

            @NonNull @Override
            public TestVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new TestVH(getLayoutInflater().inflate(R.layout.vp_test_item_main, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Each row layout must contain R.id.tv_, or findViewById returns null and setText
                // throws.
                TextView textView = holder.itemView.findViewById(R.id.tv_);
                final TestItem item = items.get(position);
                textView.setText(item.text);

                // This listener builds an explicit Intent to item.target and copies the bundle as
                // extras. Items created with a listener have a null target, but the check below
                // replaces this listener for them, so that Intent is never built.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent(CameraTestActivity.this, item.target);
                        if (item.bundle != null) {
                            intent.putExtras(item.bundle);
                        }
                        startActivity(intent);
                    }
                });
                // Both listeners are reassigned on every bind because a recycled holder still
                // carries the listener of its previous position.
                if (item.onClickListener != null) {
                    holder.itemView.setOnClickListener(item.onClickListener);
                }
            }
        });
    }

    private void addTestCase(final List<TestItem> items) {
        Bundle bundle = new Bundle();
        // Entries appear in the list in the order they are added here.
        items.add(TestItem.create("拍摄首页", CameraHomeActivity.class));
        bundle.putString("test_case", "tp_preview".toString());
        items.add(TestItem.create("拍摄首页--测试淘拍预览", CameraHomeActivity.class, bundle));
        items.add(TestItem.create("淘拍 DEMO", MainActivity.class));

        items.add(TestItem.create("Record 动画测试", CameraActivity.class));

        bundle.putString("path", "/storage/emulated/0/Android/data/com.zalnotra.android.dev/cache/20190627-155505-219.mp4");
        items.add(TestItem.create("本地播放", SimplePreviewUploadActivity.class, bundle));

        // Entries built with a listener run code in this activity instead of starting another one.
        items.add(new TestItem("网络问题弹窗测试", new View.OnClickListener() {
            @Override public void onClick(View v) {
                showNetworkErrorDialog();
            }
        }));

        items.add(new TestItem("视频压缩测试", new View.OnClickListener() {
            @Override public void onClick(View v) {
                compressVideo();
            }
        }));

        items.add(new TestItem("退出视频提示测试", new View.OnClickListener() {
            @Override public void onClick(View v) {
                QuitVideoAlert alert = new QuitVideoAlert();
                // The callback ignores the pressed button; the entry only checks that the alert
                // shows.
                alert.setCallback(new VideoCommonDialog.DialogCallback() {
                    @Override public void onBtnClick(int btnType) {

                    }
                });
                alert.show(getSupportFragmentManager(), null);
            }
        }));

        Bundle bundle1 = new Bundle();
        // AlbumActivity receives a default VideoParams under the key "videoParams".
        bundle1.putParcelable("videoParams", new VideoParams());
        items.add(TestItem.create("本地选择视频", AlbumActivity.class, bundle1));
        items.add(new TestItem("测试自定义参数", new View.OnClickListener() {
            @Override public void onClick(View v) {
                Nav nav = new Nav.NavBuilder(CameraTestActivity.this).url
                        ("http://native.m.shop.example/videoShoot?videoUsage=videoUsageTest&minDuration=5000&maxDuration=60000&ownerType=ownerTypeTest").build();
                // Request code 111 is what onActivityResult receives and logs when the navigated
                // screen returns.
                nav.startForResult(111);
            }
        }));

        items.add(TestItem.create("KOL 发布短视频", KolPostActivity.class));

        items.add(new TestItem("本地视频播放测试", new View.OnClickListener() {
            @Override public void onClick(View v) {
                VideoPlayerActivity.start(CameraTestActivity.this, "/storage/emulated/0/DCIM/Camera/2019-07-30-10-31-13.mp4", "", null);
            }
        }));

    }

    @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is only logged and not otherwise handled.
        Log.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
    }

    private void showNetworkErrorDialog() {
        BasePopupWindow basePopupWindow = new BasePopupWindow(this);
        basePopupWindow.setContentView(getLayoutInflater().inflate(R.layout.vp_upload_net_error, null, false));
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the popup fills the window in both
        // directions.
        basePopupWindow.setWidth(-1);
        basePopupWindow.setHeight(-1);
        basePopupWindow.setBackgroundAlpha(0.6f);
        basePopupWindow.setOutsideTouchable(true);
        // Anchored on the decor view and centered with zero offset, so the popup does not depend
        // on any particular child view.
        basePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void compressVideo() {
        File src = new File("/storage/emulated/0/Android/data/com.zalnotra.android.dev/cache/20190705-10-18-59-897.mp4");
        // The name is built from the current time down to milliseconds, so each export in a run
        // gets its own file unless two start within the same millisecond.
        File target = new File(getExternalCacheDir(),
                new SimpleDateFormat("yyyyMMdd-HH-mm-ss-SSS", Locale.getDefault()).format(new Date())
        + ".mp4");
        try {
            // If creating the file fails, the stack trace is printed and the export still
            // continues with the same target.
            target.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The same bootstrap later creates the exporter for this session client, so both share one
        // session.
        SessionBootstrap bootstrap = Sessions.createBootstrap(this, null);
        bootstrap.setTrackerFactory(new DefaultTrackerFactory(new VideoParams()));

        SessionClient sessionClient = bootstrap.createSessionClient();
        // The session is initialized from this activity's launching Intent before its project is
        // read.
        sessionClient.initialize(this.getIntent());

        Project project = sessionClient.getProject();
        TaoPaiCompact.setCanvasSize(project, 2);

        // addTrack already sets the out point from the file's duration; the path is set
        // afterwards.
        VideoTrack videoTrack = addTrack(project, VideoTrack.class, src.getAbsolutePath());
        videoTrack.setPath(src.getAbsolutePath());
        // The document lasts exactly as long as its single track. If the duration lookup falls
        // back to 0, the document gets zero length.
        project.getDocument().setDuration(videoTrack.getOutPoint());

        CompositionExporter compositionExporter = bootstrap.createExporter(sessionClient);
        // All three callbacks are registered before start() and only log what they receive.
        compositionExporter.setInfoCallback(new OnEventCallback<CompositionExporter, String>() {
            @Override public void onEvent(CompositionExporter compositionExporter, String s) {
                Log.d(TAG, "onEvent() called with: compositionExporter = [" + compositionExporter + "], s = [" + s + "]");
            }
        });

        compositionExporter.setErrorCallback(new OnEventCallback<CompositionExporter, Throwable>() {
            @Override public void onEvent(CompositionExporter t, Throwable throwable) {
                Log.d(TAG, "onEvent() called with: compositionExporter = [" + t + "], throwable = [" + throwable + "]");
            }
        });

        compositionExporter.setProgressCallback(new OnProgressCallback<CompositionExporter>() {
            @Override public void onProgress(CompositionExporter t, int i, float v) {
                Log.d(TAG, "onProgress() called with: compositionExporter = [" + t + "], i = [" + i + "], v = [" + v+ "]");
            }
        });

        // The output file is set before start() so the exporter writes into the timestamped
        // target.
        compositionExporter.setOutputFile(target);
        compositionExporter.start();
    }

    /**
     * Creates a track of the given type inside the document, sized from the duration of the file at
     * src, and returns it.
     */
    private <T extends Track> T addTrack(Project project, Class<T> trackType, String src) {
        TixelDocument document = project.getDocument();
        Track newTrack = document.createNode(trackType);
        Node documentElement = document.getDocumentElement();
        // Reuses the group that holds the first existing track of the same type anywhere under the
        // document element. Otherwise a new TrackGroup is appended to the root. Either way, tracks
        // of one type end up in one group.
        Node node = NodeUtils.findFirstOfType(documentElement, trackType);
        TrackGroup group;
        if (null != node) {
            // The cast assumes that the parent of a found track is a TrackGroup.
            group = (TrackGroup) node.getParentNode();
        } else {
            group = (TrackGroup) document.createNode(TrackGroup.class);
            documentElement.appendChild(group);
        }
        group.appendChild(newTrack);
        // The file's duration falls back to 0 and is divided by 1000, e.g. 15000 becomes an out
        // point of 15.0f.
        newTrack.setOutPoint(MediaMetadataSupport.getDurationMillis(src, 0L) / 1000f);

        // The unchecked cast holds because newTrack was created by createNode from trackType.
        return (T) newTrack;
    }

    /**
     * The holder keeps no view references; each bind looks up its TextView through itemView.
     */
    public class TestVH extends RecyclerView.ViewHolder {

        public TestVH(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * An item carries either a target activity with an optional bundle or a click listener. None
     * of the constructors sets both.
     */
    public static class TestItem {
        public String text;
        public Class<? extends Activity> target;
        public View.OnClickListener onClickListener;
        /**
         * A null bundle means the Intent gets no extras.
         */
        public Bundle bundle;

        public static TestItem create(String text, Class<? extends Activity> target) {
            return new TestItem(text, target);
        }

        public static TestItem create(String text, Class<? extends Activity> target, Bundle bundle) {
            return new TestItem(text, target, bundle);
        }

        public TestItem(String text, Class<? extends Activity> target) {
            this.text = text;
            this.target = target;
        }

        public TestItem(String text, Class<? extends Activity> target, Bundle bundle) {
            this.text = text;
            this.target = target;
            this.bundle = bundle;
        }

        public TestItem(String text, View.OnClickListener onClickListener) {
            this.text = text;
            this.onClickListener = onClickListener;
        }
    }
}
