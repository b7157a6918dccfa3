package com.global.seller.center.account.silicompressor;

import com.global.seller.center.account.silicompressor.api.IVideoCompressService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the video compressor library this service wraps (there is no transcoder here): the
 * video goes into outDir unchanged, under its own name, and that copy's path is given back.
 */
public class VideoCompressServiceImpl implements IVideoCompressService {

    @Override
    public String compress(String videoPath, String outDir) {
        File out = new File(outDir, new File(videoPath).getName());
        try (InputStream in = new FileInputStream(videoPath); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                os.write(buffer, 0, n);
            }
            return out.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
