/*
 * Hosts a paged grid of local videos and hands the chosen one to the clip screen. A ViewModel
 * supplies the list through LiveData. Each emission gives the adapter the list, starts background
 * thumbnail loading for entries that lack one, and hides the spinner. Scrolling the last row fully
 * into view requests the next page. A sticky bus event can supply a ready list instead of the
 * first query. A selection event opens LocalVideoClipActivity for a result, which is passed back
 * to this activity's caller. A session is created and reset here, and the lifecycle callbacks are
 * relayed to it.
 */
package com.zalnotra.android.videoproduction.features.album;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.base.BaseVPActivity;
import com.zalnotra.android.videoproduction.base.VPSectionManager;
import com.zalnotra.android.videoproduction.bus.Bus;
import com.zalnotra.android.videoproduction.features.clip.LocalVideoClipActivity;
import com.zalnotra.android.videoproduction.missing.ProjectCompat;
import com.zalnotra.android.videoproduction.ui.SpacesItemDecorationGrid;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;

import vendor.media.session.bootstrap.factory.BootstrapFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AlbumActivity extends BaseVPActivity {

    /**
     * Holds every thumbnail subscription so onDestroy can dispose them together and stop late
     * results from touching the adapter.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private static final String TAG = "AlbumActivity";
    /**
     * Matched in onActivityResult to recognise the clip screen's result.
     */
    private static final int REQUEST_CODE_CLIP = 0x56;


    private View loadingParent, loadingView;

    private RecyclerView videoList;
    private AlbumAdapter adapter;
    /**
     * Set by onEvent(List) when a sticky list is delivered; onCreate reads it once, after
     * registering on the bus.
     */
    private List<VideoInfo> videos;

    private AlbumViewModel viewModel;
    private LocalVideoThumbnailTask thumbnailTask;

    private SessionBootstrap bootstrap;
    private SessionClient session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.vp_activity_album);
        loadingParent = findViewById(R.id.loadingParent);
        loadingView = findViewById(R.id.loadingView);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        videoList = findViewById(R.id.rv_videos);
        SpacesItemDecorationGrid decoration = new SpacesItemDecorationGrid(this, 6, 3);
        videoList.addItemDecoration(decoration);

        // ViewModelProviders returns the same AlbumViewModel across configuration changes, so
        // already loaded pages survive recreation.
        viewModel = ViewModelProviders.of(this).get(AlbumViewModel.class);
        // The ViewModel keeps this activity as the context it passes to the repository.
        viewModel.init(this);

        viewModel.getVideos().observe(this, new androidx.lifecycle.Observer<List<VideoInfo>>() {
            @Override
            public void onChanged(@Nullable List<VideoInfo> newVideos) {
                // The adapter is created a few lines below. LiveData only dispatches to observers
                // that are at least STARTED, so this runs after the adapter exists.
                adapter.setVideoInfo(newVideos);
                // Only entries without a cached bitmap are fetched, so re-emitting the appended
                // list does not refetch earlier pages that already have thumbnails.
                fetchThumbnails(newVideos);
                stopLoading();
            }
        });
        adapter = new AlbumAdapter(VPSectionManager.getInstance());
        videoList.setAdapter(adapter);
        videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only when scrolling comes to rest, so a fling triggers at most one check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                    // Example: with 30 items, if position 29 is the last fully visible one, 29 + 1
                    // == 30 and the list is at the bottom. The cast assumes the layout gives the
                    // list a GridLayoutManager.
                    boolean isBottom = manager.findLastCompletelyVisibleItemPosition() + 1 == adapter.getItemCount();
                    // hasMore stops requests after an empty page, and isLoadingData prevents a
                    // second request while one is in flight.
                    if (isBottom && viewModel.hasMore && !viewModel.isLoadingData) {
                        // Pages are zero-based, so the next page is currentPage + 1.
                        viewModel.loadVideos(viewModel.currentPage + 1);
                    }
                }
            }
        });

        // Registration comes before the videos check so that a sticky list can already be in hand
        // when it runs.
        Bus.get().registerSticky(this);
        startLoading();

        // A list delivered by the bus is shown directly and skips the page-0 query.
        if(videos!=null){
            viewModel.getVideos().setValue(videos);
        }else{
            viewModel.loadVideos(0);
        }

        bootstrap = BootstrapFactory.createBootstrap(this,savedInstanceState);
        session = bootstrap.createSessionClient();
        Project project = session.getProject();
        session.initialize();

        // The project is reset only after the session has been initialized.
        ProjectCompat.reset(project);
    }

    /**
     * Starts one background job per entry that has no thumbnail. Each job emits at most one
     * bitmap, which is stored on the VideoInfo on the main thread before that row is redrawn.
     * index is the list position, so the redraw hits the right row: the adapter holds this same
     * list object, and new pages are only appended to it.
     */
    private void fetchThumbnails(List<VideoInfo> videos) {
        if (videos == null) {
            return;
        }
        for (int i = 0; i < videos.size(); i++) {
            final VideoInfo videoInfo = videos.get(i);
            final int index = i;
            if (null != videoInfo.getThumbnails()) {
                continue;
            }

            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                    ContentResolver contentResolver = getContentResolver();
                    // The MediaStore thumbnail for the video id is tried first; any failure in
                    // that lookup comes back as null.
                    Bitmap bitmap = getThumbnailNoThrow(contentResolver, videoInfo.videoId);
                    if(bitmap!=null){
                        e.onNext(bitmap);
                    }else{
                        // Fallback: decodes a frame from the file itself at MINI_KIND size. If
                        // this also yields null, nothing is emitted and the item keeps an empty
                        // cover.
                        bitmap = ThumbnailUtils.createVideoThumbnail(videoInfo.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                        if(bitmap!=null){
                            e.onNext(bitmap);
                        }
                    }
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
                @Override
                public void onSubscribe(Disposable d) {
                    compositeDisposable.add(d);
                }

                @Override
                public void onNext(Bitmap bitmap) {
                    // Mutates the shared VideoInfo, so any later rebind of this row also shows the
                    // bitmap.
                    videoInfo.setThumbnails(bitmap);
                    adapter.notifyItemChanged(index);
                }

                // Errors are ignored; the row simply stays without a thumbnail.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    private Bitmap getThumbnail(ContentResolver cr, long videoId) throws Throwable{
        return MediaStore.Video.Thumbnails.getThumbnail(cr, videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);
    }

    /**
     * Turns any Throwable from the MediaStore lookup into null, so fetchThumbnails can fall back
     * to decoding the file.
     */
    private Bitmap getThumbnailNoThrow(ContentResolver cr, long videoId){
        try {
            return getThumbnail(cr, videoId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e(TAG, "", throwable);
            return null;
        }
    }


    private void startLoading() {
        loadingParent.setVisibility(View.VISIBLE);
        // Spins the loading view about its own centre, one full turn per 1000 ms at constant
        // speed. A repeat count of -1 repeats it indefinitely.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        loadingView.startAnimation(rotateAnimation);
    }

    private void stopLoading() {
        loadingParent.setVisibility(View.GONE);
        loadingView.clearAnimation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded only when the clip screen returned data and a non-zero result
        // code; RESULT_CANCELED is 0. The album then closes, so its caller receives the clip
        // result.
        if (requestCode == REQUEST_CODE_CLIP && data != null && resultCode != 0) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != thumbnailTask) {
            thumbnailTask.cancel(true);
            thumbnailTask = null;
        }
        stopLoading();
        Bus.get().unregister(this);
        // Disposing the subscriptions stops pending thumbnail jobs from calling the adapter after
        // destroy.
        compositeDisposable.dispose();
        session.close();
    }

    @Override
    public String getPageName() {
        return "sv_local_album";
    }

    @Override
    public String getPageSpmB() {
        return "sv_local_album";
    }

    /**
     * Sticky bus handler for a ready-made video list, read by onCreate in place of the first page
     * query.
     */
    public void onEvent(List<VideoInfo> videos) {
        Log.d(TAG, "onEvent() called with: videos = [" + videos + "]");
        this.videos = videos;
    }

    @Override
    public void onPause() {
        super.onPause();
        session.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        session.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        session.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        session.onStop();
    }

    /**
     * Bus handler posted by a grid cell when a selectable video is tapped. It puts the VideoInfo
     * into the extras as a Serializable under "videoInfo" and starts the clip screen for a result.
     */
    public void onEvent(OnAlbumSelectedEvent event) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoInfo", event.videoInfo);
        Intent intent = createIntentWithVideoParams(LocalVideoClipActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_CLIP);
    }
}
