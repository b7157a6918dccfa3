package com.global.seller.center.account.silicompressor.api;

/**
 * Compresses a video; looked up through the service locator.
 */
public interface IVideoCompressService {

    /** Compresses the video at videoPath into the folder outDir; the compressed file's path, or null. */
    String compress(String videoPath, String outDir);
}
