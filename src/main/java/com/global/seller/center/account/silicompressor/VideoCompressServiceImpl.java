package com.global.seller.center.account.silicompressor;

import com.global.seller.center.account.silicompressor.api.IVideoCompressService;
import com.global.seller.center.middleware.kit.utils.FileHelper;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the video compressor library this service wraps (there is no transcoder here): the
 * video goes into outDir unchanged, under its own name, and that copy's path is given back.
 */
public class VideoCompressServiceImpl implements IVideoCompressService {

    @Override
    public String compress(String videoPath, String outDir) {
        File out = new File(outDir, new File(videoPath).getName());
        try {
            return FileHelper.copyFile(new File(videoPath), out) ? out.getPath() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
