/*
 * Wraps a native muxer handle that writes encoded or raw PCM samples to an output reached through
 * an IOContext. Construction creates the handle. addTrack turns a MediaFormat into a native track
 * chosen by mime, joining its codec-specific data into one direct buffer. start, the two write
 * methods and stop forward to native calls and turn negative results into IOException. The handle
 * is the shared state: once close zeroes it, addTrack, the write methods, start and stop throw
 * IllegalStateException.
 */
package com.taobao.taopai.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.media.ff.IOContext;

import vendor.media.core.util.format.MediaFormatUtils;
import base.kit.core.media.audio.AudioEncodingMapper;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaMuxer implements Closeable {
    /**
     * Native muxer handle. A live object only holds zero after close, because the constructor
     * throws instead of keeping a zero handle.
     */
    private long nativeMuxer;
    /**
     * Kept so that close() also closes the output this muxer was built on.
     */
    private final IOContext ioContext;

    /**
     * Builds an IOContext from the path and passes the same path as the destination, with null
     * output format and id.
     */
    public MediaMuxer(String path) throws IOException {
        this(new IOContext(path, true), null, path, null);
    }

    public MediaMuxer(@NonNull IOContext out, @Nullable String oformat, @Nullable String dest, @Nullable String id) throws IOException {
        this.ioContext = out;
        // The native muxer is built around the value that claim(this) returns. The context is
        // closed here on failure because no close() can run on an object whose constructor threw.
        this.nativeMuxer = nInitialize(out.claim(this), oformat, dest, id);
        if (0 == this.nativeMuxer) {
            out.close();
            throw new IOException("unable to create " + "native muxer with AVIOContext");
        }
    }

    private int addAudioTrack(int trackType, MediaFormat format, ByteBuffer csd, int csd0Size, int csd1Size, int csd2Size) {
        // getInteger is called without defaults, so a format lacking either key throws here
        // instead of adding a track.
        int sampleRate = format.getInteger("sample-rate");
        int channelCount = format.getInteger("channel-count");
        return nAddAudioTrack(this.nativeMuxer, trackType, sampleRate, channelCount, csd, csd0Size, csd1Size, csd2Size);
    }

    private int addUncodedAudioTrack(MediaFormat format) {
        int sampleRate = MediaFormatUtils.getSampleRate(format);
        int channelCount = MediaFormatUtils.getChannelCount(format);
        // The PCM encoding is mapped to the native sample format code, and raw audio passes no
        // codec-specific data.
        int headerType = AudioEncodingMapper.toNativeSampleFormat(MediaFormatUtils.getPcmEncoding(format));
        return nAddUncodedAudioTrack(this.nativeMuxer, sampleRate, channelCount, headerType);
    }

    /**
     * The display matrix is set only when the native call returns a non-negative stream id. It also
     * needs crop right and bottom above zero, so a format without crop keys (defaults 0) gets
     * none.
     */
    private int addVideoTrack(int trackType, MediaFormat format, ByteBuffer csd, int csd0Size, int csd1Size, int csd2Size) {
        int width = MediaFormatUtils.getWidth(format);
        int height = MediaFormatUtils.getHeight(format);
        // A negative stream id from native code means failure and is returned unchanged to
        // addTrack's caller.
        int streamId = nAddVideoTrack(this.nativeMuxer, trackType, width, height, csd, csd0Size, csd1Size);
        if (streamId >= 0) {
            // Rotation defaults to 0 when absent, and these keys are read only after the track was
            // added.
            int rotation = MediaFormatUtils.getRotation(format, 0);
            int cropRectLeft = MediaFormatUtils.getCropLeft(format, 0);
            int cropRectTop = MediaFormatUtils.getCropTop(format, 0);
            int cropRectRight = MediaFormatUtils.getCropRight(format, 0);
            int cropRectBottom = MediaFormatUtils.getCropBottom(format, 0);
            if (cropRectRight > 0 && cropRectBottom > 0) {
                nSetVideoDisplayMatrix(this.nativeMuxer, streamId, cropRectLeft, cropRectTop, cropRectRight, cropRectBottom, rotation);
            }
        }
        return streamId;
    }

    /**
     * Guard used by addTrack: zero means the muxer was closed.
     */
    private void ensureOpen() {
        if (0 == this.nativeMuxer) {
            throw new IllegalStateException();
        }
    }

    public int addTrack(MediaFormat format) {
        ensureOpen();
        String mime = format.getString("mime");
        // Raw PCM is routed before any csd lookup, so an audio/raw format needs none of the csd
        // keys.
        if (mime.equals("audio/raw")) {
            return addUncodedAudioTrack(format);
        }
        ByteBuffer csd0 = format.getByteBuffer("csd-0");
        // A missing csd entry counts as size 0, so it adds nothing to the combined buffer below.
        int csd0Size = csd0 != null ? csd0.remaining() : 0;
        ByteBuffer csd1 = format.getByteBuffer("csd-1");
        int csd1Size = csd1 != null ? csd1.remaining() : 0;
        ByteBuffer csd2 = format.getByteBuffer("csd-2");
        int csd2Size = csd2 != null ? csd2.remaining() : 0;
        // 0: video track, 1: audio track
        int trackType = 0;
        // codec id passed to the native muxer
        int mimeType;
        // Each supported mime first checks the csd entries it requires, then picks its codec id.
        // Any other mime throws, including other audio codecs.
        switch (mime) {
            case "video/hevc":
                if (csd0 == null) {
                    throw new IllegalArgumentException("hevc: missing csd-0");
                }
                mimeType = 174;
                break;
            case "audio/mp4a-latm":
                if (csd0 == null) {
                    throw new IllegalArgumentException("aac: missing csd-0");
                }
                // Only AAC takes the audio path; both video cases keep the default 0.
                trackType = 1;
                mimeType = 86018;
                break;
            case "video/avc":
                if (csd0 == null || csd1 == null) {
                    throw new IllegalArgumentException("avc: missing csd-0 or csd-1");
                }
                mimeType = 28;
                break;
            default:
                throw new IllegalArgumentException("unsupported mime: " + mime);
        }
        // Concatenates the csd entries that are present, in order, into one direct buffer, and the
        // sizes passed with it mark where each part begins. For example, a 25-byte csd-0, an
        // 8-byte csd-1 and no csd-2 give a 33-byte buffer: csd-0 at bytes 0..24 and csd-1 at bytes
        // 25..32.
        ByteBuffer codecConfig = ByteBuffer.allocateDirect(csd0Size + csd1Size + csd2Size);
        if (csd0 != null) {
            codecConfig.put(csd0);
        }
        if (csd1 != null) {
            codecConfig.put(csd1);
        }
        if (csd2 != null) {
            codecConfig.put(csd2);
        }
        switch (trackType) {
            case 0:
                return addVideoTrack(mimeType, format, codecConfig, csd0Size, csd1Size, csd2Size);
            case 1:
                return addAudioTrack(mimeType, format, codecConfig, csd0Size, csd1Size, csd2Size);
            default:
                // Unreachable, because trackType is only ever set to 0 or 1 above.
                throw new AssertionError("BUG");
        }
    }

    /**
     * Adapts a MediaCodec output buffer: offset and size come from bufferInfo. BufferInfo carries
     * no decode timestamp, so the presentation time is also passed as dts.
     */
    public void writeSample(int trackIndex, @NonNull ByteBuffer byteBuf, @NonNull MediaCodec.BufferInfo bufferInfo) throws IOException {
        // flag bit 1 marks a key frame
        writeSampleData(trackIndex, byteBuf, bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.presentationTimeUs, (bufferInfo.flags & 1) > 0 ? 1 : 0);
    }

    public void writeSampleData(int trackIndex, @NonNull ByteBuffer byteBuf, int offset, int size, long presentationTimeUs, long dts, int flag) throws IOException {
        if (0 == this.nativeMuxer) {
            throw new IllegalStateException();
        }
        // Writes bytes offset..offset+size of byteBuf. A negative native result becomes an
        // IOException carrying the code; zero or positive counts as success.
        int result = nWriteSampleData(this.nativeMuxer, trackIndex, byteBuf, offset, size, presentationTimeUs, dts, flag);
        if (result < 0) {
            throw new IOException("failed to write: " + result);
        }
    }

    public void start() throws IOException {
        if (0 == this.nativeMuxer) {
            throw new IllegalStateException();
        }
        // Same convention as writes: only a negative result is a failure.
        int result = nStart(this.nativeMuxer);
        if (result < 0) {
            throw new IOException("failed to start: " + result);
        }
    }

    public void stop() throws IOException {
        if (0 == this.nativeMuxer) {
            throw new IllegalStateException();
        }
        int result = nStop(this.nativeMuxer);
        if (result < 0) {
            throw new IOException("failed to stop: " + result);
        }
    }

    @Override
    public void close() {
        // The zero check makes every close after the first do nothing, including the one from
        // finalize.
        if (0 != this.nativeMuxer) {
            this.ioContext.close();
            nClose(this.nativeMuxer);
            this.nativeMuxer = 0;
        }
    }

    @Override
    public void finalize() {
        // Releases the native handle and the IOContext when the owner never called close.
        close();
    }

    private static native int nAddAudioTrack(long muxer, int codecId, int sampleRate, int channelCount, ByteBuffer csd, int csd0Size, int csd1Size, int csd2Size);

    private static native int nAddUncodedAudioTrack(long muxer, int sampleRate, int channelCount, int sampleFormat);

    private static native int nAddVideoTrack(long muxer, int codecId, int width, int height, ByteBuffer csd, int csd0Size, int csd1Size);

    private static native void nClose(long muxer);

    /**
     * Returns 0 on failure, which the constructor turns into an IOException.
     */
    private static native long nInitialize(long ioContext, String oformat, String dest, String id);

    private static native int nSetVideoDisplayMatrix(long muxer, int streamId, int left, int top, int right, int bottom, int rotation);

    private static native int nStart(long muxer);

    private static native int nStop(long muxer);

    private static native int nWriteSampleData(long muxer, int trackIndex, ByteBuffer buffer, int offset, int size, long pts, long dts, int flags);
}
