/*
 * Stores text rows as newline-terminated lines in one file in the app cache directory, as a
 * minimal append-only store behind ILiteDb. insert appends one row while the file is under a size
 * cap, select reads every line back, and delete removes the whole file. There is no per-row
 * removal, so callers read all rows and then clear the file. insert and select both call
 * ensureFileExists first, so a missing path becomes an empty file before use.
 */
package com.alibaba.triver.monitor;

import android.content.Context;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class FileLiteDb implements ILiteDb {
    /**
     * Fixed at construction from the application context's cache directory; every method works on
     * this same path.
     */
    public final File dbFile;

    public FileLiteDb() {
        final Context androidContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        dbFile = new File(androidContext.getCacheDir() + "/garbero.db");
    }

    /**
     * Creates the file if it is absent; if a directory sits at the path, it is deleted and
     * replaced by an empty file. Creation errors propagate to the caller's catch block.
     */
    public final void ensureFileExists() throws Exception {
        if (!dbFile.exists()) {
            dbFile.createNewFile();
        } else {
            if (dbFile.isDirectory()) {
                dbFile.delete();
                dbFile.createNewFile();
            }
        }
    }

    @Override
    public void delete() {
        if (dbFile.exists()) {
            dbFile.delete();
        }
    }

    @Override
    public void insert(String row) {
        try {
            ensureFileExists();
            // Rows are dropped silently once the file reaches 4 MiB (4194304 bytes). The check
            // runs before writing, so a file of 4194303 bytes still accepts a row and can end
            // slightly over the cap.
            if (dbFile.length() < 1024 * 1024 * 4) { //限制文件大小在4M内
                FileWriter fileWriter = null;
                try {
                    // The true flag opens the file in append mode so earlier rows are kept.
                    fileWriter = new FileWriter(dbFile, true);
                    fileWriter.append(row).append("\n");
                } finally {
                    if (fileWriter != null) {
                        fileWriter.close();
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @Override
    public List<String> select() {
        try {
            ensureFileExists();
            // An empty file returns null, not an empty list, just as a read failure does, so
            // callers must null-check.
            if (dbFile.length() <= 0) {
                return null;
            }
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(dbFile));
                List<String> rows = new ArrayList<>();
                String line = bufferedReader.readLine();
                while (line != null) {
                    rows.add(line);
                    line = bufferedReader.readLine();
                }
                return rows;
            } finally {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            }

        } catch (Exception e) {
            // read failures are ignored
        }
        return null;
    }
}
