package com.taobao.media;

/**
 * Stand-in for the native media encoder: the engine is not in the tree, so no video is cut and
 * every call answers -1 (failed) with no output file written.
 */
public class MediaEncoderMgr {
    public static int VideoSeekerAndRotationFilter(String inputPath, String outputPath, int startUs, int endUs) {
        return -1;
    }
}
