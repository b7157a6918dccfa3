/*
 * Lets script callers read and write the system clipboard as plain text. readText takes the first
 * item of the primary clip, turns it into text with coerceToText, and returns it under both "data"
 * and "text". writeText puts the "text" parameter on the clipboard as a plain-text clip. Both
 * reply with an empty map on failure, such as a missing clipboard service or nothing to read or
 * write.
 */
package com.taobao.windmill.api.basic.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

public class ClipboardBridge extends JSBridge {

    /**
     * readText stores the same value under both keys, and TEXT is also the parameter key that
     * writeText reads.
     */
    public static final String DATA = "data";
    public static final String TEXT = "text";

    @Nullable
    private CharSequence coerceToText(Context context, ClipData.Item item) {
        CharSequence text = item.getText();
        if (text != null) {
            return text;
        }
        Uri uri =  item.getUri();
        // If no text, then try to open the uri's content as text.
        if (uri != null) {
            FileInputStream stream = null;
            InputStreamReader reader = null;
            try {
                AssetFileDescriptor assetFileDescriptor = context.getContentResolver()
                        .openTypedAssetFileDescriptor(uri, "text/*", null);
                stream = assetFileDescriptor.createInputStream();
                reader = new InputStreamReader(stream, "UTF-8");
                StringBuilder builder = new StringBuilder(128);
                char[] buffer = new char[8192];
                int len;
                // Reads in chunks of 8192 chars until read returns -1 at end of stream.
                while ((len = reader.read(buffer)) > 0) {
                    builder.append(buffer, 0, len);
                }
                return builder.toString();
            } catch (FileNotFoundException | SecurityException e) {
                // Ignore and fall through to return  uri.toString().
            } catch (IOException e) {
                Log.w("Bridge", "ClippedData Failure loading text." );
            } finally {
                // The stream is closed separately as well, which covers the case where it opened
                // but the reader was never built.
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    // Ignore.
                }
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException e) {
                    // Ignore.
                }
            }
            // Reached after either caught exception, so the caller gets the URI text instead of
            // null.
            return uri.toString();
        }

        // Fall back to the intent's URI form.
        Intent intent = item.getIntent();
        if (intent != null) {
            return intent.toUri(Intent.URI_INTENT_SCHEME);
        }
        return null;
    }


    @JSBridgeMethod
    public void readText(Map<String, Object> params, JSInvokeContext context) {
        Context ctx = context.getContext();
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        Map<String, Object> map = new ArrayMap<>();

        if (clipboard != null) {
            ClipData clip =clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // Only the first clip item is used, and any others are ignored.
                CharSequence text = coerceToText(ctx, clip.getItemAt(0));
                if (text != null) {
                    map.put(DATA, text);
                    map.put(TEXT, text);
                    context.succeed(map);
                    return;
                }
            }
        }
        context.fail(map);
    }

    @JSBridgeMethod
    public void writeText(Map<String, Object> params, JSInvokeContext context) {
        Map<String, Object> map = new ArrayMap<>();
        Object inputText = params.get(TEXT);
        // A missing "text" parameter fails with an empty map. Values that are not strings are
        // turned into strings, so 42 becomes "42".
        if (inputText == null || inputText.toString() == null) {
            context.fail(map);
            return;
        }
        // The clip label is the class's simple name, "ClipboardBridge".
        ClipData clip = ClipData.newPlainText(ClipboardBridge.class.getSimpleName(), inputText.toString());
        ClipboardManager clipboard = (ClipboardManager) context.getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        // Success is reported only after setPrimaryClip has run, and the reply map is empty.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            context.succeed(map);
        } else {
            context.fail(map);
        }
    }
}
