/*
 * Transcodes one media source into a destination by building a node graph that runs on a dedicated
 * pipeline thread. One demuxer sends the first video stream through a decoder, then a scaler that
 * applies rotation, crop and output size, then an encoder and into a muxer. A second demuxer on
 * the same source sends the first audio stream through a queue into that muxer. The setters only
 * store values; the graph callback reads them when it builds the graph. start, flush and close
 * only post messages to the pipeline thread, and error, completion and muxer progress are posted
 * on to the callback handler.
 */
package com.taobao.taopai.media;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import androidx.core.math.MathUtils;

import com.taobao.taopai.mediafw.MediaGraph;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaPipeline;
import com.taobao.taopai.mediafw.MediaPipelineClient;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.mediafw.impl.DefaultMediaPipeline;
import com.taobao.taopai.tracking.MediaMuxerTracker;
import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.api.media.OnProgressCallback;

import shared.media.base.av.format.MediaFormatUtils;
import shared.media.base.av.format.MediaLocation;
import shared.media.core.codec.CodecWrapper;
import shared.media.core.codec.encoder.FrameEncoder;
import shared.media.core.log.Logger;
import shared.media.core.pipeline.node.AudioQueue;
import shared.media.core.pipeline.node.BufferEncoderNode;
import shared.media.core.pipeline.node.CodecEncoderNode;
import shared.media.core.pipeline.node.DecoderInput;
import shared.media.core.pipeline.node.DecoderOutput;
import shared.media.core.pipeline.node.Demuxer;
import shared.media.core.pipeline.node.DemuxerRange;
import shared.media.core.pipeline.node.EncoderInput;
import shared.media.core.pipeline.node.EncoderOutputNode;
import shared.media.core.pipeline.node.Muxer;
import shared.media.core.pipeline.node.SurfaceEncoderNode;
import shared.media.core.pipeline.node.TimeRange;
import shared.media.core.pipeline.node.VideoDecoder;
import shared.media.core.pipeline.node.VideoScaler;
import shared.media.core.graphics.GraphicsRegistry;
import shared.media.core.graphics.RenderContext;
import shared.media.core.util.ThreadUtils;

import java.io.Closeable;
import java.io.File;

/**
 * Acts as the Handler.Callback for its own pipeline-thread messages and as the MediaPipelineClient
 * that receives node events.
 */
final
public class DefaultMediaTranscoder implements Closeable, MediaPipelineClient, Handler.Callback {
    /**
     * run the video encoder on its own thread
     */
    public static final
    int FLAG_ENCODE_IN_BACKGROUND = 1;

    private static final String TAG = "MediaTranscoder";

    private static final
    int MSG_START_PIPELINE = 1;

    private static final
    int MSG_STOP_PIPELINE = 2;

    private static final
    int MSG_FLUSH = 3;

    private static final
    int MSG_RELEASE = 4;

    /**
     * Bound to the pipeline thread's looper; every public control call goes through this handler.
     */
    private final
    Handler handler;

    private final
    HandlerThread encoderThread;

    private final
    HandlerThread pipelineThread;

    /**
     * buildGraph takes render context 0 from this registry for the decoder output and the scaler.
     */
    private final
    GraphicsRegistry registry;

    private final
    AssetManager assets;

    private final
    DefaultMediaPipeline mediaPipeline;

    private final
    EncoderFactory encoderFactory;

    private
    MediaLocation source;

    private
    MediaLocation destination;

    private
    MediaMuxerTracker muxerTracker;

    private
    Callback callback;

    private
    OnProgressCallback<? super DefaultMediaTranscoder> progressCallback;

    /**
     * Long.MIN_VALUE means no trim range; hasTrimRange looks only at this start value.
     */
    private
    long trimStartUs = Long.MIN_VALUE;

    private
    long trimEndUs = Long.MAX_VALUE;

    /**
     * A zero rectangle means no crop. A zero width or height makes the encoder use the source
     * size, and a zero right or bottom makes the scaler use the texture edge.
     */
    private final
    Rect cropRect = new Rect();

    /**
     * Zero means keep the effective size, which is the crop size or otherwise the source size; the
     * width and height fall back separately.
     */
    private
    int outputWidth;

    private
    int outputHeight;

    /**
     * the handler to dispatch callback messages
     */
    private final
    Handler callbackHandler;

    private final
    int flags;

    private static final
    int MSG_FLAG_16 = 0x10;

    public
    interface Callback {
        void onError(DefaultMediaTranscoder transcoder, MediaPipelineException error);
        void onComplete(DefaultMediaTranscoder transcoder);
    }

    /**
     * Both threads start here, so the transcoder must be closed to end them. The pipeline runs on
     * the pipeline thread's looper and gets its graph from onBuildGraph.
     */
    public
    DefaultMediaTranscoder(GraphicsRegistry registry, AssetManager assets, Handler callbackHandler, EncoderFactory encoderFactory, int flags) {
        this.registry = registry;
        this.callbackHandler = callbackHandler;
        this.assets = assets;

        // start pipline thread
        pipelineThread = new HandlerThread("MediaTX");
        pipelineThread.start();
        // getLooper waits until the started thread has made its looper, so the handler and
        // pipeline below always get a live looper.
        Looper looper = pipelineThread.getLooper();
        handler = new Handler(looper, this);

        // start encoder thread
        encoderThread = new HandlerThread("MediaTX/Encoder");
        // This thread starts even when FLAG_ENCODE_IN_BACKGROUND is clear; buildGraph uses its
        // looper only when the flag is set.
        encoderThread.start();

        mediaPipeline = new DefaultMediaPipeline(looper);
        mediaPipeline.setPipelineClient(this);
        mediaPipeline.setGraphClient(this::onBuildGraph);

        this.encoderFactory = encoderFactory;
        this.flags = flags;
    }

    private
    boolean hasTrimRange() {
        // Only the start value is checked, so a range whose start is Long.MIN_VALUE counts as no
        // trim, whatever its end.
        return Long.MIN_VALUE != trimStartUs;
    }

    /**
     * Sets up the scaler with the source rotation, a viewport cut from the source texture by
     * cropRect, and a source region and pixel format taken from the encoder's input format.
     */
    private
    void configureScaler(VideoScaler scaler, MediaFormat sourceFormat, MediaFormat destinationFormat) {
        // The rotation falls back to 0 when the source format has no rotation key.
        int rotation = MediaFormatUtils.getIntOrDefault(sourceFormat, "rotation-degrees", 0);
        scaler.setRotation(rotation);

        int effectiveWidth = destinationFormat.getInteger("width");
        int effectiveHeight = destinationFormat.getInteger("height");
        int min_x = MediaFormatUtils.getCropLeft(destinationFormat, 0);
        int min_y = MediaFormatUtils.getCropTop(destinationFormat, 0);
        // When there are no crop keys, the edges fall back to the full width and height, so a
        // 720x1280 input format gives the region (0, 0, 720, 1280).
        int max_x = MediaFormatUtils.getCropEdge(destinationFormat, effectiveWidth);
        int max_y = MediaFormatUtils.getCropEdge(destinationFormat, effectiveHeight);

        //
        // Configure destination view port
        //
        int textureWidth = MediaFormatUtils.getWidth(sourceFormat);
        int textureHeight = MediaFormatUtils.getHeight(sourceFormat);
        // A zero right or bottom stands for the texture edge, so an unset cropRect on a 1920x1080
        // texture gives the viewport (0, 0, 1920, 1080).
        scaler.setViewport(
                textureWidth, textureHeight,
                cropRect.left,
                cropRect.top,
                0 != cropRect.right ? cropRect.right : textureWidth,
                0 != cropRect.bottom ? cropRect.bottom : textureHeight);

        scaler.setSourceRegion(effectiveWidth, effectiveHeight, min_x, min_y, max_x - min_x, max_y - min_y);
        // -1 is passed when the format has no ff-pixel-format key.
        scaler.setPixelFormat(MediaFormatUtils.getIntOrDefault(destinationFormat, "ff-pixel-format", -1));
    }

    /**
     * Works out the encoder frame size and adds the encoder node under NODE_VIDEO_ENCODER. For
     * example, an unset cropRect on a 1920x1080 source with output size 1280x0 falls back to
     * 1920x1080 as the effective size, and then to a 1280x1080 destination.
     */
    private
    Supplier<? extends MediaNode> createVideoEncoder(MediaGraph graph, Looper looper, MediaFormat sourceFormat) throws Throwable {
        int effectiveWidth = cropRect.width();
        int effectiveHeight = cropRect.height();

        // If either crop dimension is zero, both fall back to the source size, so a half-set crop
        // counts as no crop.
        if (0 == effectiveWidth || 0 == effectiveHeight) {
             effectiveWidth = MediaFormatUtils.getWidth(sourceFormat);
             effectiveHeight = MediaFormatUtils.getHeight(sourceFormat);
        }
        {
            int dest_w = outputWidth;
            int dest_h = outputHeight;

            if (0 == dest_w) {
                dest_w = effectiveWidth;
            }

            if (0 == dest_h) {
                dest_h = effectiveHeight;
            }

            MediaFormat destinationFormat = MediaFormat.createVideoFormat("video/raw", dest_w, dest_h);
            destinationFormat.setString("ff-colorspace", "bt470bg");

            // The factory's result decides the node type. A CodecWrapper becomes a
            // CodecEncoderNode; anything else is cast to FrameEncoder, so the factory must return
            // one of those two.
            Object encoder = encoderFactory.createEncoder(destinationFormat);
            if (encoder instanceof CodecWrapper) {
                return graph.addNode(NODE_VIDEO_ENCODER, "VideoE", self -> new CodecEncoderNode(self, looper, (CodecWrapper) encoder));
            } else {
                return graph.addNode(NODE_VIDEO_ENCODER, "VideoE", self -> new BufferEncoderNode(self, looper, (FrameEncoder) encoder, MSG_FLAG_16));
            }
        }
    }

    /**
     * These node IDs let buildGraph find nodes added by an earlier call. onNodeComplete and
     * onNodeProgress only act on NODE_MUXER.
     */
    private static final
    int NODE_DEMUXER = 0;

    private static final
    int NODE_AUDIO_DEMUXER = 1;

    private static final
    int NODE_VIDEO_DECODER_IN = 2;

    private static final
    int NODE_VIDEO_DECODER = 3;

    private static final
    int NODE_VIDEO_DECODER_OUT = 4;

    private static final
    int NODE_VIDEO_SCALER = 5;

    private static final
    int NODE_VIDEO_ENCODER = 6;

    private static final
    int NODE_VIDEO_ENCODER_OUT = 7;

    private static final
    int NODE_MUXER = 8;

    private static final
    int NODE_VIDEO_ENCODER_IN = 9;

    private static final
    int NODE_AUDIO_QUEUE = 16;

    /**
     * 1 << 20 is 1,048,576, the audio queue capacity used when the audio format gives no maximum
     * input size.
     */
    private static final
    int AUDIO_QUEUE_BUFFER_SIZE = 1 << 20;

    /**
     * Turns the muxer's progress into a fraction of the trim length in seconds, clamped to 0..1.
     * With a trim of 0 to 10,000,000 µs the length is 10 s, so an input of 2.5 reports 0.25. The
     * second argument passed to the callback is always 0.
     */
    private
    void reportProgress(float progress) {
        if (null == progressCallback) {
            return;
        }

        float duration = (trimEndUs - trimStartUs) / 1000000.0f;
        progress = MathUtils.clamp(progress / duration, 0.0f, (float)1.0);

        progressCallback.onProgress(this, 0, progress);
    }

    /**
     * Every node is looked up first and created only if it is absent, so a second call on a partly
     * built graph adds only what is missing. Every path returns 0, including the early returns
     * that leave the graph without a muxer.
     */
    private
    int buildGraph(MediaPipeline pipeline, MediaGraph graph) throws Throwable {
        Supplier<Demuxer> demuxer = graph.findNode(NODE_DEMUXER);
        Supplier<Demuxer> demuxerDub = graph.findNode(NODE_AUDIO_DEMUXER);

        Supplier<DecoderInput> videoDecoderIn = graph.findNode(NODE_VIDEO_DECODER_IN);
        Supplier<VideoDecoder> videoDecoder = graph.findNode(NODE_VIDEO_DECODER);
        Supplier<DecoderOutput> videoDecoderOut = graph.findNode(NODE_VIDEO_DECODER_OUT);
        Supplier<VideoScaler> videoScaler = graph.findNode(NODE_VIDEO_SCALER);

        Supplier<? extends MediaNode> videoEncoder = graph.findNode(NODE_VIDEO_ENCODER);
        Supplier<EncoderOutputNode> videoEncoderOut = graph.findNode(NODE_VIDEO_ENCODER_OUT);

        Supplier<Muxer> muxer = graph.findNode(NODE_MUXER);

        Supplier<AudioQueue> audioQueue = graph.findNode(NODE_AUDIO_QUEUE);

        Looper looper = handler.getLooper();
        Looper encoderLooper;
        // With the flag set, only the video encoder gets the encoder thread's looper; the
        // demuxers, decoder and muxer always use the pipeline looper.
        if (0 < (flags & FLAG_ENCODE_IN_BACKGROUND)) {
            encoderLooper = encoderThread.getLooper();
        } else {
            encoderLooper = looper;
        }

        if (null == demuxer) {
            demuxer = graph.addNode(NODE_DEMUXER, "Demuxer", self -> new Demuxer(self, looper));
            demuxer.get().setSource(source);
            // A trim range is applied at the demuxer, so reading starts and stops at the trimmed
            // times.
            if (hasTrimRange()) {
                demuxer.get().setRange(new DemuxerRange(trimStartUs, trimEndUs));
            }
        }

        int videoStreamIndex = -1;
        MediaFormat videoFormat = null;

        int audioStreamIndex = -1;
        MediaFormat audioFormat = null;

        // The loop ends at the first index with no source port. It keeps the first video stream
        // and the first audio stream, logs any later ones of the same kind, and skips other mime
        // types.
        for (int inputIndex = 0;; ++ inputIndex) {
            Demuxer demuxerNode = demuxer.get();
            if (null == demuxerNode.getSourcePort(inputIndex)) {
                break;
            }

            MediaFormat mediaFormat = demuxerNode.getStreamFormat(inputIndex);
            String mimetype = mediaFormat.getString("mime");

            if (MediaFormatUtils.isVideoMime(mimetype)) {
                if (null == videoFormat) {
                    videoFormat = mediaFormat;
                    videoStreamIndex = inputIndex;
                } else {
                    Logger.printf(TAG, "video stream ignored: index=%d %s", inputIndex, mimetype);
                }
            } else if (MediaFormatUtils.isAudioMime(mimetype)) {
                if (null == audioFormat) {
                    audioFormat = mediaFormat;
                    audioStreamIndex = inputIndex;
                } else {
                    Logger.printf(TAG, "audio stream ignored: index=%d %s", inputIndex, mimetype);
                }
            }
        }

        if (0 <= audioStreamIndex) {
            // Audio comes from a second demuxer on the same source, with the same trim range, so
            // the audio and video streams are read independently.
            if (null == demuxerDub) {
                demuxerDub = graph.addNode(NODE_AUDIO_DEMUXER, "AudioDemuxer", unused -> new Demuxer(unused, looper));
                demuxerDub.get().setSource(source);
                if (hasTrimRange()) {
                    demuxerDub.get().setRange(new DemuxerRange(trimStartUs, trimEndUs));
                }
            }

            if (null == audioQueue) {
                audioQueue = graph.addNode(NODE_AUDIO_QUEUE, "AudioQueue", AudioQueue::new);
                audioQueue.get().setCapacity(MediaFormatUtils.getMaxInputSize(audioFormat, AUDIO_QUEUE_BUFFER_SIZE));
                // The offset moves audio timestamps so that the trim start becomes zero; a start
                // of 2,000,000 µs gives an offset of -2,000,000.
                audioQueue.get().setTimeOffset(hasTrimRange() ? -trimStartUs : 0);
                graph.connect(demuxerDub, audioStreamIndex, audioQueue, 0);
            }
        }

        if (0 <= videoStreamIndex) {
            if (null == videoDecoderIn) {
                videoDecoderIn = graph.addNode(NODE_VIDEO_DECODER_IN, "VideoD_In", unused -> new DecoderInput(unused));
                graph.connect(demuxer, videoStreamIndex, videoDecoderIn, 0);
            }
        }

        MediaFormat videoDestinationFormat = null;
        if (0 <= videoStreamIndex) {
            if (null == videoDecoderOut) {
                // create output for decoder
                RenderContext renderContext = registry.getContext(0);
                videoDecoderOut = graph.addNode(NODE_VIDEO_DECODER_OUT, "VideoD_Out", self -> new DecoderOutput(self, renderContext));
                if (hasTrimRange()) {
                    videoDecoderOut.get().setTimeRange(new TimeRange(trimStartUs, trimEndUs));
                }
            }

            Surface decoderOutputSurface = videoDecoderOut.get().getSurface();
            // With no output surface the build stops here and returns 0, so no decoder, encoder or
            // muxer is added.
            if (null == decoderOutputSurface) {
                // failed to configure decoder output
                return 0;
            }

            if (null == videoDecoder) {
                // The codec is released if configure throws, and the error is rethrown, so a
                // failed setup does not leave a codec behind.
                MediaCodec codec = MediaCodec.createDecoderByType(videoFormat.getString(MediaFormat.KEY_MIME));
                try {
                    codec.configure(videoFormat, decoderOutputSurface, null, 0);
                } catch (Throwable t) {
                    codec.release();
                    throw t;
                }
                {
                    CodecWrapper codecWrapper = new CodecWrapper(codec, videoFormat);
                    videoDecoder = graph.addNode(NODE_VIDEO_DECODER, "VideoD", self -> new VideoDecoder(self, looper, codecWrapper, true));

                    // The decode chain is DecoderInput, then VideoDecoder, then DecoderOutput,
                    // which renders onto the surface configured above.
                    graph.connect(videoDecoderIn, 0, videoDecoder, 0);
                    graph.connect(videoDecoder, 0, videoDecoderOut, 0);
                }
            }

            if (null == videoEncoder) {
                videoEncoder = createVideoEncoder(graph, encoderLooper, videoFormat);
            }

            Supplier<EncoderInput> videoEncoderIn = null;

            MediaFormat videoEncoderInputFormat;
            Surface encoderInputSurface;
            // A surface encoder provides its own input surface. A buffer encoder needs an
            // EncoderInput node, which provides the surface and passes frames on to the encoder.
            if (videoEncoder.get() instanceof SurfaceEncoderNode) {
                SurfaceEncoderNode surfaceEncoderNode = ((SurfaceEncoderNode) videoEncoder.get());
                videoEncoderInputFormat = surfaceEncoderNode.getInputFormat();
                videoDestinationFormat = surfaceEncoderNode.getOutputFormat();
                encoderInputSurface = surfaceEncoderNode.getInputSurface();
            } else {
                BufferEncoderNode bufferEncoderNode = ((BufferEncoderNode) videoEncoder.get());
                videoEncoderInputFormat = bufferEncoderNode.getInputFormat();
                videoDestinationFormat = bufferEncoderNode.getOutputFormat();
                // there should be a Input node
                videoEncoderIn = graph.findNode(NODE_VIDEO_ENCODER_IN);
                if (null == videoEncoderIn) {
                    videoEncoderIn = graph.addNode(NODE_VIDEO_ENCODER_IN, "VideoE/In", self -> new EncoderInput(self));
                    graph.connect(videoEncoderIn, 0, videoEncoder, 0);
                    videoEncoderIn.get().configure(videoEncoderInputFormat, 2);
                }

                encoderInputSurface = videoEncoderIn.get().getSurface();
            }

            // The encoder output node is added before the surface check below, so it exists even
            // when the build returns early.
            if (null == videoEncoderOut) {
                videoEncoderOut = graph.addNode(NODE_VIDEO_ENCODER_OUT, "VideoE_Out", self -> new EncoderOutputNode(self));
                graph.connect(videoEncoder, 0, videoEncoderOut, 0);
            }

            if (null == encoderInputSurface) {
                return 0;
            }

            // The scaler draws decoded frames onto the encoder's input surface. It connects to the
            // EncoderInput node when there is one, and straight to the encoder otherwise.
            if (null == videoScaler) {
                RenderContext renderContext = registry.getContext(0);
                videoScaler = graph.addNode(NODE_VIDEO_SCALER, "VideoScaler", self -> { return new VideoScaler(self, renderContext, assets); });
                videoScaler.get().setOutputSurface(encoderInputSurface);
                configureScaler(videoScaler.get(), videoFormat, videoEncoderInputFormat);
                graph.connect(videoDecoderOut, 0, videoScaler, 0);
                if (null != videoEncoderIn) {
                    graph.connect(videoScaler, 0, videoEncoderIn, 0);
                } else {
                    graph.connect(videoScaler, 0, videoEncoder, 0);
                }
            }
        }

        // A source that has video but no encoder output format gets no muxer.
        if (null != videoFormat && null == videoDestinationFormat) {
            return 0;
        }

        if (null == muxer) {

            muxer = graph.addNode(NODE_MUXER, "Muxer", self -> {
                Muxer muxerNode = new Muxer(self, looper, destination);
                muxerNode.setTracker(muxerTracker);
                return muxerNode;
            });

            // The video track is primary when present, otherwise the audio track; with neither, -1
            // is passed.
            int primaryTrack = -1;

            if (null != videoDestinationFormat) {
                int trackIndex = muxer.get().addTrack(videoDestinationFormat);
                graph.connect(videoEncoderOut, 0, muxer, trackIndex);
                primaryTrack = trackIndex;
            }

            if (null != audioFormat) {
                int trackIndex = muxer.get().addTrack(audioFormat);
                if (0 > primaryTrack) {
                    primaryTrack = trackIndex;
                }
                // audioQueue is set here, because a non-null audioFormat means an audio stream
                // index was found and the queue was found or created above.
                graph.connect(audioQueue, 0, muxer, trackIndex);
            }

            muxer.get().setPrimaryTrack(primaryTrack);
        }

        return 0;
    }

    public
    void setSource(File source) {
        // The setters only store values; nothing is checked until the graph is built.
        this.source = new MediaLocation(source);
    }

    public
    void setSource(Context context, Uri source) {
        this.source = new MediaLocation(context, source);
    }

    public
    void setMuxerTracker(MediaMuxerTracker muxerTracker) {
        this.muxerTracker = muxerTracker;
    }

    public
    void setDestination(File destination) {
        this.destination = new MediaLocation(destination);
    }

    public
    void setDestination(Context context, Uri destination) {
        this.destination = new MediaLocation(context, destination);
    }

    public
    void setProgressCallback(OnProgressCallback<? super DefaultMediaTranscoder> progressCallback) {
        this.progressCallback = progressCallback;
    }

    /**
     * Set the start time and stop time of the video segment.
     */
    public
    void setTrimRange(long startTime, long stopTime) {
        // The values are used as microseconds by DemuxerRange, TimeRange and the audio time
        // offset; a start of Long.MIN_VALUE turns trimming off.
        this.trimStartUs = startTime;
        this.trimEndUs = stopTime;
    }

    public
    void setCropRect(int left, int top, int right, int bottom) {
        // The coordinates are in source texture pixels; see cropRect for how zero values fall
        // back.
        cropRect.set(left, top, right, bottom);
    }

    /**
     * Set the destination width and height.
     */
    public
    void setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
    }

    public
    void flush() {
        // Flushing runs later on the pipeline thread, not in the caller.
        handler.sendEmptyMessage(MSG_FLUSH);
    }

    @Override
    public
    void close() {
        // Posts the release and waits up to one second for the pipeline thread to end; an
        // interrupt cuts the wait short and is swallowed.
        handler.sendEmptyMessage(MSG_RELEASE);
        try {
            pipelineThread.join(1000);
        } catch (InterruptedException ex) {

        }
    }

    private
    void flushPipeline() {
        mediaPipeline.flushNodes();
    }

    private
    void release() {
        // The pipeline is closed before the threads quit, so its cleanup runs while the pipeline
        // thread is still alive.
        mediaPipeline.close();

        ThreadUtils.quit(pipelineThread);
        ThreadUtils.quit(encoderThread);
    }

    private
    void startPipeline() {
        mediaPipeline.start();
    }

    private
    void stopPipeline() {
        mediaPipeline.stop();
    }

    @Override
    public
    boolean handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_START_PIPELINE:
            startPipeline();
            break;
        case MSG_STOP_PIPELINE:
            stopPipeline();
            break;
        case MSG_FLUSH:
            flushPipeline();
            break;
        case MSG_RELEASE:
            release();
            break;
        }

        // Returning false lets Handler also call its own handleMessage, which has nothing to do
        // for a plain Handler.
        return false;
    }

    @Override
    public
    void onError(MediaPipeline pipeline, MediaPipelineException error) {
        // The callback field is read when the posted task runs, not when the error occurs, so a
        // callback set in between is the one that gets called.
        callbackHandler.post(() -> {
            Callback callback = this.callback;
            if (null != callback) {
                callback.onError(DefaultMediaTranscoder.this, error);
            }
        });
    }

    @Override
    public
    void onStateTransition(MediaPipeline pipeline) {

    }

    @Override
    public
    void onNodeComplete(MediaPipeline pipeline, Supplier<?> node, int nodeID) {
        // Completion of the muxer stops the whole pipeline and reports completion.
        if (NODE_MUXER != nodeID) {
            return;
        }
        // The muxer finishing means the output is complete, so the whole pipeline stops before
        // completion is reported.
        pipeline.stop();

        callbackHandler.post(() -> {
            Callback callback = this.callback;
            if (null != callback) {
                callback.onComplete(DefaultMediaTranscoder.this);
            }
        });
    }

    @Override
    public
    void onNodeProgress(MediaPipeline pipeline, Supplier<?> node, float progress) {
        // The node's ID is looked up so that progress from the muxer alone is reported.
        int nodeID = pipeline.getNodeID(node);

        if (NODE_MUXER != nodeID) {
            return;
        }

        // reportProgress runs on the callback handler thread, where it reads the trim fields.
        callbackHandler.post(() -> reportProgress(progress));
    }

    public
    void start() {
        handler.sendEmptyMessage(MSG_START_PIPELINE);
    }

    public
    void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The pipeline calls this public graph callback, registered through setGraphClient in the
     * constructor, whenever it needs its node graph.
     */
    public final
    int onBuildGraph(MediaPipeline pipeline, MediaGraph graph) throws Throwable {
        return buildGraph(pipeline, graph);
    }
}
