package app.imagecompress;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.context.AppContext2;
import app.util.Base64Codec;

import com.global.seller.center.image.upload.IsvAttachmentMeta;
import com.global.seller.center.middleware.core.utils.FileTools;
import com.global.seller.center.middleware.kit.utils.StringUtils2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentFileUtils {

    /**
     * 判断api是否为文件api
     */
    public static boolean isFileApi(String api) {
        if (null == api) {
            return false;
        }
        // Exact, case-sensitive match against seven fixed API names; any other string, including
        // an empty one, is not a file API.
        if ("getFiles".equals(api)
                || "previewFile".equals(api)
                || "uploadFiles".equals(api)
                || "uploadFilesToPerson".equals(api)
                || "uploadFilesToCDN".equals(api)
                || "getFileData".equals(api)
                || "saveFile".equals(api)) {
            return true;
        }
        return false;
    }

    /**
     * 结果中是否包含待内联的文件
     */
    public static boolean hasAttachmentsMarker(String res) {
        if (null == res) {
            return false;
        }
        // Plain substring search over the raw result text, so the marker is found wherever it
        // appears, without parsing the JSON.
        return res.contains("IsvAttachmentsManager_needfilldata");
    }

    /**
     * 结果中是否包含待内联的裁剪图片
     */
    public static boolean hasCropMarker(String res) {
        // Same substring check as hasAttachmentsMarker, but for the crop marker that
        // inlineCropImage removes.
        if (null == res) {
            return false;
        }
        return res.contains("Crop_Image_needfilldata");
    }

    /**
     * 读取文件，并将文件内容的二进制以base64编码
     */
    public static String readFileData(String path) {
        // A null or empty path returns null, while the later failures below return the fail JSON
        // string, so callers must handle both forms.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        JSONObject result = new JSONObject();
        FileInputStream fis = null;
        ByteArrayOutputStream out = null;

        try {
            // 读取文件
            File file;
            // A path that does not exist gives the fail JSON rather than null.
            if (StringUtils2.isEmpty(path) || !(file = new File(path)).exists()) {
                return buildFailResult();
            }

            out = new ByteArrayOutputStream();
            fis = new FileInputStream(file);
            // copyStream reports a read failure with false; whatever was buffered is discarded and
            // the fail JSON is returned.
            if (!FileTools.copyStream(fis, out)) {
                // 文件流读取出错
                return buildFailResult();
            }

            // base64 encode
            byte[] rawData;
            try {
                rawData = out.toByteArray();
                result.put("data", new String(Base64Codec.encode(rawData), "UTF-8"));
            } catch (OutOfMemoryError e) {
                return buildFailResult();
            }

            // The value returned is the bare base64 string, not the JSON object built into result.
            return new String(Base64Codec.encode(rawData), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return buildFailResult();
        } finally {
            // 关闭文件流
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将res中的所有图片转base64，插入到json中
     */
    public static String inlineAttachmentFiles(String res) {
        if (null == res) {
            return null;
        }

        FileInputStream fis = null;
        ByteArrayOutputStream out = null;

        try {
            // Expects success to hold an object, or its string form, with a res array, e.g.
            // {"success":{"res":[{"data":"/path/a.jpg"}],"IsvAttachmentsManager_needfilldata":…}};
            // the marker key is dropped from the rebuilt result.
            JSONObject resultJson = new JSONObject(res);
            String success = resultJson.optString("success");
            JSONObject successJson = new JSONObject(success);
            successJson.remove("IsvAttachmentsManager_needfilldata");

            // 获取每个json object -> res -> data
            JSONArray dataArray = successJson.optJSONArray("res");
            File file;
            // If res is absent, dataArray is null and length() throws; the outer catch turns that,
            // like a null item, into the fail JSON.
            int size = dataArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject dataItem = dataArray.optJSONObject(i);
                String path = dataItem.optString("data");
                // One empty or missing path aborts the whole batch with the fail JSON, and items
                // already converted are discarded.
                if (StringUtils2.isEmpty(path) || !(file = new File(path)).exists()) {
                    return buildFailResult();
                }

                // Streams from the previous iteration are closed before being replaced, so at most
                // one file is open at a time and finally only has to close the last pair.
                if (null != out) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                out = new ByteArrayOutputStream();
                if (null != fis) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                fis = new FileInputStream(file);
                if (!FileTools.copyStream(fis, out)) {
                    return buildFailResult();
                }

                try {
                    byte[] rawData = out.toByteArray();
                    // Each item's data value changes in place from a file path to that file's
                    // base64 content.
                    dataItem.put("data", new String(Base64Codec.encode(rawData), "UTF-8"));
                } catch (OutOfMemoryError e) {
                    return buildFailResult();
                }
            }

            // success is written back as a nested object, even if it arrived as a string.
            resultJson.put("success", successJson);
            return resultJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return buildFailResult();
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 裁剪结果特殊处理：data指向的文件转base64后放入res
     */
    public static String inlineCropImage(String res) {
        if (null == res) {
            return null;
        }

        FileInputStream fis = null;
        ByteArrayOutputStream out = null;

        try {
            // Unlike the attachment case, res here is a single object or its string form, e.g.
            // {"success":{"res":{"data":"/tmp/c.jpg"},"Crop_Image_needfilldata":…}}.
            JSONObject resultJson = new JSONObject(res);
            String success = resultJson.optString("success");
            JSONObject successJson = new JSONObject(success);
            successJson.remove("Crop_Image_needfilldata");

            // 获取json object -> res -> data
            String resString = successJson.optString("res");
            JSONObject data = new JSONObject(resString);
            File file;
            String path = data.optString("data");
            if (StringUtils2.isEmpty(path) || !(file = new File(path)).exists()) {
                return buildFailResult();
            }

            out = new ByteArrayOutputStream();
            fis = new FileInputStream(file);
            if (!FileTools.copyStream(fis, out)) {
                return buildFailResult();
            }

            try {
                byte[] rawData = out.toByteArray();
                // The path under data is removed and the content is stored under res, so the
                // object becomes {"res":"<base64>"} plus any other fields it already had.
                data.remove("data");
                data.put("res", new String(Base64Codec.encode(rawData), "UTF-8"));
            } catch (OutOfMemoryError e) {
                return buildFailResult();
            }

            // success is replaced by the inner res object, so other keys of successJson do not
            // appear in the output.
            resultJson.put("success", data);
            return resultJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return buildFailResult();
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取文件，并将文件内容的二进制以base64编码
     */
    public static String readFileBase64(String path) {
        // Same read-and-encode steps as readFileData, but every failure returns null instead of
        // the fail JSON: an empty path, a missing file, a read error, an exception or an
        // OutOfMemoryError.
        FileInputStream fis = null;
        ByteArrayOutputStream out = null;

        try {
            // 读取文件
            File file;
            if (StringUtils2.isEmpty(path) || !(file = new File(path)).exists()) {
                return null;
            }

            out = new ByteArrayOutputStream();
            fis = new FileInputStream(file);
            if (!FileTools.copyStream(fis, out)) {
                return null;
            }

            // base64 encode
            try {
                byte[] rawData = out.toByteArray();
                return new String(Base64Codec.encode(rawData), "UTF-8");
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally { // 关闭文件流
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a caught Exception, since every path through the try returns
        // directly.
        return null;
    }

    /**
     * 获取下载缓存根路径
     */
    public static String getDownloadCacheDir(Context context) {
        // The external cache is preferred and the internal cache is the fallback; the result is
        // null only when both are unavailable.
        File defaultCacheDir = context.getExternalCacheDir();
        if (defaultCacheDir == null) {
            defaultCacheDir = context.getCacheDir();
        }
        if (defaultCacheDir == null) {
            return null;
        }

        // If download_cache cannot be created, the cache root itself is returned rather than a
        // subfolder that does not exist.
        File cacheDir = new File(defaultCacheDir, "download_cache");
        if (!cacheDir.exists()) {
            if (cacheDir.mkdir()) {
                defaultCacheDir = cacheDir;
            }
        } else {
            defaultCacheDir = cacheDir;
        }
        return defaultCacheDir.getAbsolutePath();
    }

    /**
     * 替换json中uris或uri字段里的图片uri（以stream://开头）
     */
    public static String resolveStreamUris(String uri) {
        if (uri == null) {
            return null;
        }

        try {
            // uris takes precedence over uri when both keys are present; an object with neither
            // key comes back re-serialized with the same content.
            JSONObject jsonObject = new JSONObject(uri);
            if (jsonObject.has("uris")) {
                String uris = jsonObject.optString("uris");
                String resolvedUris = resolveStreamUriList(uris);
                jsonObject.put("uris", resolvedUris);
                return jsonObject.toString();
            } else if (jsonObject.has("uri")) {
                String singleUri = jsonObject.optString("uri");
                String resolvedUris = saveStreamUri(singleUri);
                jsonObject.put("uri", resolvedUris);
                return jsonObject.toString();
            }
            return jsonObject.toString();
        } catch (Exception e) {
            // 解析失败时原样返回
        }
        // Input that is not JSON, or any error during resolution, returns the original string
        // untouched.
        return uri;
    }

    /**
     * 替换uri列表中的单个图片uri（以stream://开头）
     */
    public static String resolveStreamUriList(String urisString) {
        try {
            if (StringUtils2.isEmpty(urisString)) {
                return urisString;
            }

            String[] uris = urisString.split(",");
            StringBuffer resolvedUris = new StringBuffer();
            for (String uri : uris) {
                if (uri != null && uri.startsWith("stream://")) {
                    uri = saveStreamUri(uri);
                }

                // The comma is written only between items, so the result has no leading separator.
                if (resolvedUris.length() == 0) {
                    resolvedUris.append(uri);
                } else {
                    resolvedUris.append(",");
                    resolvedUris.append(uri);
                }

            }
            return resolvedUris.toString();
        } catch (Exception e) {
        }
        // Any exception makes the whole list resolve to null.
        return null;
    }

    /**
     * 单个图片uri（以stream://开头）替换成下载缓存目录中的本地文件uri
     */
    public static String saveStreamUri(String uri) {
        try {
            if (uri != null && uri.startsWith("stream://")) {
                IsvAttachmentMeta meta = IsvAttachmentMeta.parseFromUriString(uri);
                if (meta != null && meta.getBase64ImgData() != null) {
                    String cacheDir = getDownloadCacheDir(AppContext2.getContext());
                    if (cacheDir == null) {
                        // Without a cache directory, the image data is replaced by a marker string
                        // instead of a path, so the receiver can tell that no file was written.
                        meta.setBase64ImgData("IsvAttachmentsManager_no_sdcard");
                        return meta.toUriString();
                    }

                    // A millisecond timestamp plus a random UUID gives each call its own file
                    // name; e.g. with mime type image/png the path becomes
                    // <cacheDir>/<millis>_<uuid>.png.
                    String imagePath = cacheDir + File.separator + System.currentTimeMillis() + "_" + UUID.randomUUID();
                    if (meta.getMimeType() != null) {
                        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                        String ext = mimeTypeMap.getExtensionFromMimeType(meta.getMimeType());
                        if (ext != null) {
                            imagePath += ("." + ext);
                        }
                    }

                    // Decode or write errors fall to the silent catch below, and the original uri
                    // is returned unchanged.
                    byte[] bytes = Base64Codec.decode(meta.getBase64ImgData().getBytes("UTF-8"));
                    FileTools.writeStreamToFile(new ByteArrayInputStream(bytes), imagePath);
                    // The field that held base64 text now holds the file path, so the rebuilt URI
                    // points at the saved file instead of embedding the image.
                    meta.setBase64ImgData(imagePath);
                    uri = meta.toUriString();
                }
            }
        } catch (Exception e) {
        }
        return uri;
    }

    /**
     * 构造失败结果
     */
    public static String buildFailResult() {
        // Produces {"fail":-1}; if the put threw, the empty object {} would be returned instead.
        JSONObject failResult = new JSONObject();
        try {
            failResult.put("fail", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return failResult.toString();
    }

}
