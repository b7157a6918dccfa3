package video.widget.media.render.measure;

import android.view.View;

import com.taobao.taobaoavsdk.widget.media.IRenderView;

/**
 * Works out a render view's size from the parent's measure specs and the video's size, sample
 * aspect ratio and rotation, after the view's aspect ratio mode (IRenderView.AR_*).
 */
public class MeasureHelper {
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;
    private int videoRotationDegree;
    private int measuredWidth;
    private int measuredHeight;
    private int currentAspectRatio = IRenderView.AR_ASPECT_FIT_PARENT;

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        this.videoSarNum = videoSarNum;
        this.videoSarDen = videoSarDen;
    }

    public void setVideoRotation(int videoRotationDegree) {
        this.videoRotationDegree = videoRotationDegree;
    }

    public void setAspectRatio(int aspectRatio) {
        this.currentAspectRatio = aspectRatio;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoRotationDegree == 90 || videoRotationDegree == 270) {
            int spec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = spec;
        }
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        if (currentAspectRatio == IRenderView.AR_MATCH_PARENT) {
            width = widthMeasureSpec;
            height = heightMeasureSpec;
        } else if (videoWidth > 0 && videoHeight > 0) {
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

            if (widthMode == View.MeasureSpec.AT_MOST && heightMode == View.MeasureSpec.AT_MOST) {
                float specAspectRatio = (float) widthSize / (float) heightSize;
                float displayAspectRatio = displayAspectRatio();
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                switch (currentAspectRatio) {
                    case IRenderView.AR_ASPECT_FILL_PARENT:
                        if (shouldBeWider) {
                            height = heightSize;
                            width = (int) (height * displayAspectRatio);
                        } else {
                            width = widthSize;
                            height = (int) (width / displayAspectRatio);
                        }
                        break;
                    case IRenderView.AR_ASPECT_WRAP_CONTENT:
                        if (shouldBeWider) {
                            width = Math.min(videoWidth, widthSize);
                            height = (int) (width / displayAspectRatio);
                        } else {
                            height = Math.min(videoHeight, heightSize);
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                    default:
                        if (shouldBeWider) {
                            width = widthSize;
                            height = (int) (width / displayAspectRatio);
                        } else {
                            height = heightSize;
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                }
            } else if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
                width = widthSize;
                height = heightSize;
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth;
                }
            } else if (widthMode == View.MeasureSpec.EXACTLY) {
                width = widthSize;
                height = width * videoHeight / videoWidth;
                if (heightMode == View.MeasureSpec.AT_MOST && height > heightSize) {
                    height = heightSize;
                }
            } else if (heightMode == View.MeasureSpec.EXACTLY) {
                height = heightSize;
                width = height * videoWidth / videoHeight;
                if (widthMode == View.MeasureSpec.AT_MOST && width > widthSize) {
                    width = widthSize;
                }
            } else {
                width = videoWidth;
                height = videoHeight;
                if (heightMode == View.MeasureSpec.AT_MOST && height > heightSize) {
                    height = heightSize;
                    width = height * videoWidth / videoHeight;
                }
                if (widthMode == View.MeasureSpec.AT_MOST && width > widthSize) {
                    width = widthSize;
                    height = width * videoHeight / videoWidth;
                }
            }
        }
        measuredWidth = width;
        measuredHeight = height;
    }

    private float displayAspectRatio() {
        float ratio;
        switch (currentAspectRatio) {
            case IRenderView.AR_16_9_FIT_PARENT:
                ratio = 16.0f / 9.0f;
                break;
            case IRenderView.AR_4_3_FIT_PARENT:
                ratio = 4.0f / 3.0f;
                break;
            default:
                ratio = (float) videoWidth / (float) videoHeight;
                if (videoSarNum > 0 && videoSarDen > 0) {
                    ratio = ratio * videoSarNum / videoSarDen;
                }
                // The specs are already swapped for rotation, so the video's own ratio stays.
                return ratio;
        }
        if (videoRotationDegree == 90 || videoRotationDegree == 270) {
            ratio = 1.0f / ratio;
        }
        return ratio;
    }
}
