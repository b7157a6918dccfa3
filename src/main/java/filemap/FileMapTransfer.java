/*
 * Loads and stores a flat string map as a text file of key=value lines. load skips a missing file,
 * lines beginning with "#" and any line that does not split into exactly two parts on "=",
 * trimming both sides. store rewrites the whole file from the map. A key or value containing "="
 * is written but not read back.
 */
package filemap;

import androidx.annotation.NonNull;

import app.io.FileBytesReader;

import com.taobao.android.virtual_thread.adapter.trans.Transfer;
import com.taobao.android.virtual_thread.logger.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

public class FileMapTransfer implements Transfer<File, Map<String, String>> {

    public static FileMapTransfer create() {
        return new FileMapTransfer();
    }

    @NonNull
    @Override
    public Map<String, String> load(File file) {
        final Map<String, String> map = new HashMap<>();
        BufferedReader bufferedReader = null;
        try {
            // A missing file gives an empty map; an exception stops reading and returns the
            // entries gathered so far.
            if (file.exists()) {
                bufferedReader = new BufferedReader(new FileReader(file));
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    Logger.c("File2MapTransfer", line);

                    if (!line.startsWith("#")) {
                        final String[] kv = line.split("=");
                        if (kv.length == 2) {
                            map.put(kv[0].trim(), kv[1].trim());
                        }
                    }
                }
            }

        } catch (Exception e) {
            Logger.h(e);
        } finally {
            FileBytesReader.closeQuietly(bufferedReader);
        }
        return map;
    }

    @Override
    public void store(Map<String, String> obj, File file) {
        // FileWriter truncates the file, so entries absent from the map are gone after the write.
        try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file))) {
            for (Map.Entry<String, String> entry : obj.entrySet()) {
                bufferedWriter
                        .append(entry.getKey()+"").append("=")
                        .append(entry.getValue())
                        .append("\n");
            }
        } catch (Exception e) {
            Logger.h(e);
        }
    }
}
