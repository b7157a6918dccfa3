/*
 * A SurfaceView that acts as a video render target. It sizes itself through a MeasureHelper that
 * receives the video size, sample aspect ratio, rotation and aspect-ratio mode. It forwards each
 * SurfaceHolder lifecycle event to one registered IRenderCallback. Each event wraps the holder in
 * a new RenderSurfaceHolder, and a player attaches its output by calling setDisplay with that
 * holder.
 */
package com.taobao.taobaoavsdk.widget.media;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import video.widget.media.render.measure.MeasureHelper;

public class SurfaceRenderView extends SurfaceView implements IRenderView, SurfaceHolder.Callback {
  private static final String TAG = SurfaceRenderView.class.getSimpleName();
  private MeasureHelper measureHelper;
  /**
   * Only one callback is kept, so adding another replaces the previous one.
   */
  private IRenderCallback renderCallback;

  /**
   * Pairs this view with the holder from the current surface event. A fresh instance is made for
   * every event, so identity is not stable across callbacks.
   */
  public static final class RenderSurfaceHolder implements ISurfaceHolder {

    private SurfaceRenderView renderView;
    private SurfaceHolder surfaceHolder;

    public RenderSurfaceHolder(SurfaceRenderView renderView, SurfaceHolder surfaceHolder){
      this.renderView = renderView;
      this.surfaceHolder = surfaceHolder;
    }

    @Override
    public void bindToMediaPlayer(IMediaPlayer player) {
      if(player == null) return;
      player.setDisplay(surfaceHolder);
    }

    @NonNull
    @Override
    public IRenderView getRenderView() {
      return renderView;
    }

    @Nullable
    @Override
    public Surface getSurface() {
      // Always null; players bind through the SurfaceHolder in bindToMediaPlayer instead.
      return null;
    }
  }

  public SurfaceRenderView(Context context) {
    super(context);
    initView(context);
  }

  private void initView(Context context) {
    measureHelper = new MeasureHelper();
    getHolder().addCallback(this);
  }

  @Override
  public View getView() {
    return this;
  }

  @Override
  public void addRenderCallback(@NonNull IRenderCallback callback){
    renderCallback = callback;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
    setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
  }

  @Override
  public void removeRenderCallback(@NonNull IRenderCallback callback) {
    // Clears the single stored callback whatever argument is passed.
    renderCallback = null;
  }

  @Override
  public void setAspectRatio(int aspectRatio) {
    measureHelper.setAspectRatio(aspectRatio);
    requestLayout();
  }

  @Override
  public void setVideoRotation(int degree) {
    measureHelper.setVideoRotation(degree);
    // The measure helper is told the rotation and the view itself is rotated by the same degrees,
    // with no requestLayout here.
    setRotation(degree);
  }
  @Override
  public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
    // A non-positive numerator or denominator, such as 0/1, is ignored and the previous ratio is
    // kept.
    if (videoSarNum > 0 && videoSarDen > 0) {
      measureHelper.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
      requestLayout();
    }
  }

  @Override
  public void setVideoSize(int videoWidth, int videoHeight) {
    if (videoWidth > 0 && videoHeight > 0) {
      measureHelper.setVideoSize(videoWidth, videoHeight);
      requestLayout();
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    ISurfaceHolder surfaceHolder = new RenderSurfaceHolder(this, holder);
    if (renderCallback != null) {
      renderCallback.onSurfaceChanged(surfaceHolder, format, width, height);
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    ISurfaceHolder surfaceHolder = new RenderSurfaceHolder(this, holder);
    if (renderCallback != null) {
      // Width and height are reported as 0 here; the real size arrives with onSurfaceChanged.
      renderCallback.onSurfaceCreated(surfaceHolder, 0, 0);
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    ISurfaceHolder surfaceHolder = new RenderSurfaceHolder(this, holder);
    if (renderCallback != null) {
      renderCallback.onSurfaceDestroyed(surfaceHolder);
    }
  }
}
