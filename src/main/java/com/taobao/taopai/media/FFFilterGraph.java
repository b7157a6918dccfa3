/*
 * Owns a native filter graph handle from construction until close sets it to zero. Every public
 * method except close and finalize calls checkOpen first, so any use after close throws
 * IllegalStateException. Sources and sinks are addressed by integer index; findSourceNode and
 * findSinkNode look an index up by name. Node properties are read through one int and one long
 * native getter, keyed by node kind and a property code. Audio goes in and out through
 * ByteBuffers, and the buffer's current position and remaining byte count are passed to native
 * code.
 */
package com.taobao.taopai.media;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.nio.ByteBuffer;

public class FFFilterGraph implements Closeable {
    /**
     * Zero means closed; close clears it after nClose, so nClose is called at most once per graph.
     */
    private long nativeGraph;

    public FFFilterGraph() {
        this.nativeGraph = nInitialize();
    }

    /**
     * Guards every native call, so native code never gets a zero graph handle.
     */
    private void checkOpen() {
        if (0 == nativeGraph) {
            throw new IllegalStateException();
        }
    }

    /**
     * These helpers pass NODE_SOURCE or NODE_SINK as the node kind, so one pair of native getters
     * serves both sides.
     */
    private int getSourcePropertyInt(int index, int property) {
        checkOpen();
        return nGetNodePropertyI(nativeGraph, NODE_SOURCE, index, property);
    }

    private long getSourcePropertyLong(int index, int property) {
        checkOpen();
        return nGetNodePropertyJ(nativeGraph, NODE_SOURCE, index, property);
    }

    private int getSinkPropertyInt(int index, int property) {
        checkOpen();
        return nGetNodePropertyI(nativeGraph, NODE_SINK, index, property);
    }


    public int configure() {
        checkOpen();

        return nConfigure(nativeGraph);
    }

    public int findSourceNode(String name) {
        checkOpen();

        return nFindNodeByName(nativeGraph, NODE_SOURCE, name);
    }

    /**
     * Calling close again is a no-op, which lets finalize call it even after an explicit close.
     */
    @Override
    public void close() {
        if (0 != nativeGraph) {
            nClose(nativeGraph);
            nativeGraph = 0;
        }
    }

    public int findSinkNode(String name) {
        checkOpen();

        return nFindNodeByName(nativeGraph, NODE_SINK, name);
    }

    public int getBufferSinkBufferSize(int index) {
        checkOpen();

        return nGetBufferSinkBufferSize(nativeGraph, index);
    }

    public int getSourceFlags(int index) {
        return getSourcePropertyInt(index, PROP_FLAGS);
    }

    @Override
    public void finalize() {
        // A graph that is never closed is still freed here when it is collected.
        close();
    }

    public long getSourceTimestamp(int index) {
        return getSourcePropertyLong(index, PROP_TIMESTAMP);
    }

    public int getSourceCount() {
        checkOpen();

        return nGetNodeCount(nativeGraph, NODE_SOURCE);
    }

    public int getSourceType(int index) {
        return getSourcePropertyInt(index, PROP_TYPE);
    }

    public int getSourceSize(int index) {
        return getSourcePropertyInt(index, PROP_SIZE);
    }

    public int getSourceLink(int index) {
        return getSourcePropertyInt(index, PROP_LINK);
    }

    public long getBufferSinkTimestamp(int index) {
        checkOpen();

        return nGetBufferSinkTimestamp(nativeGraph, index);
    }

    public int getSinkCount() {
        checkOpen();

        return nGetNodeCount(nativeGraph, NODE_SINK);
    }

    public int getSinkType(int index) {
        return getSinkPropertyInt(index, PROP_TYPE);
    }

    public int getBufferSourceRequests(int index) {
        checkOpen();

        return nGetBufferSourceRequestCount(nativeGraph, index);
    }

    public int parse(String description) {
        checkOpen();

        return nParse(nativeGraph, description);
    }

    public int readAudio(int index, @NonNull ByteBuffer bb) {
        checkOpen();
        // Passes the remaining byte count, not the buffer's limit; position 16 with limit 1040
        // gives byteStart 16 and byteLimit 1024.
        return nReadAudio(nativeGraph, index, bb, bb.position(), bb.remaining());
    }

    public int setAudioBufferSink(int index, @Nullable int[] samples, @Nullable int[] channels, @Nullable long[] layouts, @Nullable int[] formats) {
        checkOpen();
        // Only the first element of each array is used. A null or empty array gives the default:
        // rate 0, channel count -1, layout 0 and format 0. For example, samples {44100, 48000}
        // sends 44100.
        int sampleRate = (null != samples && 0 < samples.length) ? samples[0] : 0;
        int channelCount = (null != channels && 0 < channels.length) ? channels[0] : -1;
        long channelLayout = (null != layouts && 0 < layouts.length) ? layouts[0] : 0;
        int sampleFormat = (null != formats && 0 < formats.length) ? formats[0] : 0;
        return nSetAudioBufferSink(nativeGraph, index, sampleRate, channelCount, channelLayout, sampleFormat);
    }

    public int setBufferSinkFrameSize(int bufferSink, int frameSize) {
        checkOpen();

        return nSetBufferSinkFrameSize(nativeGraph, bufferSink, frameSize);
    }

    public int writeAudio(int index, ByteBuffer bb, long pts) {
        checkOpen();

        // The byte range is worked out as in readAudio, with the timestamp passed through
        // unchanged.
        return nWriteAudio(nativeGraph, index, bb, bb.position(), bb.remaining(), pts);
    }

    public int writeEndOfStream(int bufferSource) {
        checkOpen();

        return nWriteEndOfStream(nativeGraph, bufferSource);
    }

    /**
     * These property codes select which field the native getters return for a node.
     */
    private static final int PROP_TYPE = 1;
    private static final int PROP_LINK = 2;
    private static final int PROP_SIZE = 3;

    private static final int PROP_TIMESTAMP = 4;
    private static final int PROP_FLAGS = 5;

    /**
     * The node kind passed to native code, so that an index refers to either a source or a sink.
     */
    private static final int NODE_SOURCE = 1;
    private static final int NODE_SINK = 2;

    private static native long nInitialize();
    private static native void nClose(long graph);

    private static native int nConfigure(long graph);
    private static native int nParse(long graph, String description);

    private static native int nFindNodeByName(long graph, int type, String nick);
    private static native int nGetNodeCount(long graph, int type);

    private static native int nGetNodePropertyI(long graph, int type, int index, int property);
    private static native long nGetNodePropertyJ(long graph, int type, int index, int property);

    private static native int nSetAudioBufferSink(long graph, int index, int sampleRate, int channelCount, long layout, int format);
    private static native int nSetBufferSinkFrameSize(long graph, int index, int size);
    private static native int nGetBufferSinkBufferSize(long graph, int index);
    private static native long nGetBufferSinkTimestamp(long graph, int index);
    private static native int nGetBufferSourceRequestCount(long graph, int index);
    private static native int nReadAudio(long graph, int index, ByteBuffer dst, int byteStart, int byteLimit);
    private static native int nWriteAudio(long graph, int index, ByteBuffer src, int byteStart, int byteLimit, long timestamp);
    private static native int nWriteEndOfStream(long graph, int index);
}
