/*
 * Writes a print job's HTML as a UTF-8 file under the cache folder and returns the file's absolute
 * path.
 */
package com.global.seller.center.print;

import android.content.Context;

import com.global.seller.center.print.api.IPrintService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import app.context.AppContext2;

/**
 * Keeps each print job's HTML in the app's cache folder "print".
 */
public class PrintServiceImpl implements IPrintService {

    @Override
    public String saveHtmlStr2File(String html) {
        Context context = AppContext2.getContext();
        File dir = new File(context.getCacheDir(), "print");
        // Returns null only when the folder is missing and cannot be created; an existing folder
        // is reused.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "print_" + System.currentTimeMillis() + ".html");
        try (OutputStream out = new FileOutputStream(file)) {
            // A null HTML is written as an empty file rather than failing.
            out.write((html == null ? "" : html).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Any write error gives null, as the interface promises.
            return null;
        }
        return file.getAbsolutePath();
    }
}
