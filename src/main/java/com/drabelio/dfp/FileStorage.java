/*
 * Reads and writes small text files in a subdirectory of the public DCIM directory on external
 * storage. The path is built by appending the caller's path to the DCIM name. readFile passes the
 * file stream through readStream, and writeFile creates the directories and file before
 * overwriting it.
 */
package com.drabelio.dfp;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileStorage {

    public static String readStream(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder();
        String line;
        // Appends "\n" after every line, including the last, so a one-line file without a trailing
        // newline comes back with one; an empty file gives "".
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    public static String readFile(String path, String fileName) throws Exception {
        // For example, "DCIM" plus "/.drabelio/temp" resolves to DCIM/.drabelio/temp under the
        // external storage root.
        File dirFile= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + path);
        File file = new File(dirFile, fileName);

        // A missing file throws FileNotFoundException to the caller.
        FileInputStream fr = new FileInputStream(file);
        String data;
        try {
            data = readStream(fr);
        } finally {
            fr.close();
        }

        return data;
    }

    public static void writeFile(String data, String path, String fileName) {
        File dirFile= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        File file = new File(dirFile, fileName);

        try {
            // Does nothing if the file already exists; the FileOutputStream below then truncates
            // its old content.
            file.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            try {
                myOutWriter.append(data);

                myOutWriter.close();

                fOut.flush();
                fOut.close();
            } finally {
                try {
                    myOutWriter.close();
                } finally {
                    fOut.close();
                }
            }
        } catch (IOException e) {
            // Write failures are only logged, and the caller gets no signal.
            Log.e("FileStorage", new StringBuilder().append("File write failed: ").append(e.toString()).toString());
        }
    }
}
