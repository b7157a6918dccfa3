package com.alibaba.garbero.kit.api.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import network.NetworkHelper;

import filemanager.AliyunOssFileManager;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.security.DigestInputStream;
import java.security.MessageDigest;

@Keep
public class FileUtils {


    /**
     * apUrl转FilePath
     */
    public static String apUrlToFilePath(String apUrl) {
        try {
            if (TextUtils.isEmpty(apUrl)) {
                return apUrl;
            }
            // Only URLs with this prefix are mapped; anything else, including the empty or null
            // input above, is returned as given.
            if (apUrl.startsWith("https://resource/")) {
                Uri resUri = NetworkHelper.toUri(apUrl);

                if (resUri != null && !TextUtils.isEmpty(resUri.getPath())) {
                    String[] splits = resUri.getPath().replace("/", "").split("\\.");
                    if (splits != null && splits.length > 1) {
                        String resourceName = splits[0];
                        try {
                            if (!TextUtils.isEmpty(resourceName)) {
                                String filePath = AliyunOssFileManager.getInstance().getFilePath(resourceName);
                                return filePath;
                            }
                        } catch (Exception e) {
                            RVLogger.e("", e);
                        }

                    }
                }
            }
            return apUrl;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during mapping also falls back to returning the input.
            return apUrl;
        }
    }

    /**
     * file path 转 apUrl
     */
    public static String filePathToApUrl(String filePath, String ext) {
        try {
            if (TextUtils.isEmpty(filePath)) {
                return filePath;
            }
            String resourceName = AliyunOssFileManager.getInstance().getResourceName(filePath);
            if (TextUtils.isEmpty(ext)) {
                String[] splits = new File(filePath).getName().split("\\.");
                if (splits != null && splits.length > 1) {
                    String pathExt = splits[splits.length - 1];
                    StringBuilder filePathBuilder = new StringBuilder();
                    filePathBuilder.append("https://resource/").append(resourceName).append(".").append(pathExt);
                    return filePathBuilder.toString();
                } else {
                    StringBuilder filePathBuilder = new StringBuilder();
                    filePathBuilder.append("https://resource/").append(resourceName);
                    return filePathBuilder.toString();
                }
            } else {
                StringBuilder filePathBuilder = new StringBuilder();
                filePathBuilder.append("https://resource/").append(resourceName).append(".").append(ext);
                return filePathBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return filePath;
        }
    }

    public static String getClientExtendConfig() {
        // Builds a JavaScript assignment that lists every registered bridge DSL as JSON, with
        // commas only between items. Two entries give "[a,b]"; none gives "var
        // CLIENT_EXTEND_CONFIG = {'apis':[]}".
        ExtensionManager extensionManager = RVProxy.get(RVExtensionService.class).getExtensionManager();
        String result = "var CLIENT_EXTEND_CONFIG = {'apis':[";
        if (extensionManager != null && extensionManager.getBridgeDSLs() != null && !extensionManager.getBridgeDSLs().isEmpty()) {
            int length = extensionManager.getBridgeDSLs().size();
            for (int i = 0; i < length; i++) {
                result += ((BridgeDSL) extensionManager.getBridgeDSLs().get(i)).toJSONString();
                if (i < length - 1) {
                    result += ",";
                }
            }
        }
        return result + "]}";
    }

    public static String getPagePathWithoutQuery(String path) {
        if(TextUtils.isEmpty(path)) {
            return null;
        }
        // Only a non-empty query triggers a rebuild, so "pages/index?x=1" becomes "pages/index";
        // other paths are returned as given.
        Uri uri = Uri.parse(path);
        if(!TextUtils.isEmpty(uri.getQuery())) {
            return uri.buildUpon().clearQuery().build().toString();
        }

        return path;
    }

    /**
     * 往本地写入字符串
     */
    public static String writeString2LocalFile(Context context, String fileName, String content) {
        // Writes into the cache directory with the platform default charset, replacing any file of
        // that name. The path is returned whether or not the write succeeded, since failures are
        // only logged.
        String LOCAL_DIR = context.getCacheDir().getAbsolutePath() + File.separator;
        String localPath = LOCAL_DIR + fileName;
        File tempFile = new File(localPath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tempFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            byte[] bytes = content.getBytes();
            bos.write(bytes);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            RVLogger.e("windmill", "writeString2LocalFile", e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignore) {}
            }
        }
        return tempFile.getAbsolutePath();
    }

    /**
     * 获取缓存目录下的本地文件
     */
    public static File getLocalFilePath(Context context, String content) {
        // Only builds the File object under the cache directory; nothing is created or checked.
        String LOCAL_DIR = context.getCacheDir().getAbsolutePath() + File.separator;
        String localPath = LOCAL_DIR + content;
        File tempFile = new File(localPath);
        return tempFile;
    }

    public static String loadFileOrAsset(String filePath, Context context) {
        if (!TextUtils.isEmpty(filePath)) {
            String assetName = filePath;
            File file = new File(filePath);
            // A path with no file on disk is retried as an asset name, so one string can name
            // either; an empty path gives "".
            if (!file.exists()) {
                return loadAsset(assetName, context);
            } else {
                try {
                    InputStream jsStream = new FileInputStream(file);
                    return readStreamToString(jsStream);
                } catch (FileNotFoundException e) {
                    RVLogger.w(Log.getStackTraceString(e));
                    return "";
                }
            }
        }
        return "";
    }

    public static String loadAsset(String assetName, Context context) {
        // Returns null for a missing context or name, and "" for an asset that cannot be opened.
        if (context == null || TextUtils.isEmpty(assetName)) {
            return null;
        }
        try {
            return readStreamToString(context.getAssets().open(assetName));
        } catch (IOException e) {
            RVLogger.e("windmill", "loadAsset", e);
        }
        return "";
    }

    public static String readStreamToString(InputStream jsStream) {
        StringBuilder builder = null;
        BufferedReader reader = null;
        try {
            // available() serves only as a size hint. The text is decoded with the platform
            // default charset in 4096-char chunks, and both the reader and the stream are closed
            // on every path.
            builder = new StringBuilder(jsStream.available()+ 10);
            reader = new BufferedReader(new InputStreamReader(jsStream));
            char[] tmp = new char[1 << 12];
            int l;
            while ((l = reader.read(tmp)) > 0) {
                builder.append(tmp, 0, l);
            }
            return builder.toString();
        } catch (IOException e) {
            RVLogger.w(Log.getStackTraceString(e));
            return "";
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ignore) {}
            try {
                if (jsStream != null) {
                    jsStream.close();
                }
            } catch (IOException ignore) {}
        }
    }

    public static byte[] loadResourceByte(Node provider, String url) {
        if (provider == null || url == null) {
            return null;
        }
        // Resource loading goes through the ResourceLoadPoint extension bound to the given node,
        // with the URL as origin; a null resource gives null.
        ResourceLoadPoint resourceLoadPoint = ExtensionPoint.as(ResourceLoadPoint.class).node(provider).create();

        Resource resource = resourceLoadPoint.load(ResourceLoadContext.newBuilder()
                .originUrl(url)
                .build());
        if (resource == null) {
            return null;
        }
        return resource.getBytes();
    }


    /**
     * 按url读取资源内容
     * @return 资源内容字符串
     */
    public static String loadResourceString(Node provider, String url) {
        if (provider == null || url == null) {
            return null;
        }
        byte[] output  = loadResourceByte(provider, url);
        if (output == null) {
            return null;
        }

        // The bytes are always decoded as UTF-8.
        return new String(output, Charset.forName("UTF-8"));
    }


    public static byte[] webResourceResponseToByteArray(WebResourceResponse webResourceResponse) {
        InputStream inputStream = null;
        try {
            //webResourceResponse转 字节数组
            inputStream = webResourceResponse.getData();
            // The response stream is drained into memory in 1 KB chunks; an IOException yields
            // null after logging.
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int size = 0;
            while ((size = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, size);
            }
            inputStream.close();
            return output.toByteArray();
        } catch (IOException e) {
            RVLogger.e("GarbeRoFileUtils", "webResourceResponseToStr close stream error", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignore) {}
            }
        }
        return null;
    }


    public static String webResourceResponseToStr(WebResourceResponse webResourceResponse) {

        InputStream inputStream = null;
        try {
            //webResourceResponse转 字符串
            inputStream = webResourceResponse.getData();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int size = 0;
            while ((size = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, size);
            }
            inputStream.close();
            // Decoded as UTF-8 regardless of any encoding the response declares.
            return output.toString("UTF-8");
        } catch (IOException e) {
            RVLogger.e("GarbeRoFileUtils", "webResourceResponseToStr close stream error", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignore) {}
            }
        }
        return null;
    }

    public static void deleteFiles(File file) {
        //如果是文件则删除
        if (file != null && !file.isDirectory()) {
            file.delete();
        } else if (file != null && file.isDirectory()) {
            File[] dir = file.listFiles();
            for (File f : dir) {
                if (f.isDirectory()) {
                    deleteFiles(f);
                } else {
                    f.delete();
                }
            }
            // Children are removed first because File.delete only removes empty directories; no
            // result is returned.
            file.delete();
        }
    }

    public static boolean checkWriteable(File dir) {
        if (dir == null) {
            return false;
        }
        // A null directory counts as not writable, which lets getParentPath pass directories that
        // the platform may return as null.
        return dir.canWrite();
    }

    /**
     * 指定删除文件或目录
     *
     * @param path ：文件路径
     * @return 删除结果
     */
    public static boolean delete(String path) {
        File file = new File(path);
        // Nonexistent paths give false; files and directories go to their own deleters, and
        // anything else also gives false.
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return deleteSingleFile(path);
        } else if (file.isDirectory()) {
            return deleteDirectory(path);
        }
        return false;
    }

    /**
     * 删除文件
     *
     * @param filePath : 文件路径
     * @return 删除状态
     */
    public static boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        // 路径为文件且不为空则进行删除
        if (file.exists() && file.isFile()) {
            // Returns true only when the path exists, is a regular file and File.delete succeeds.
            if (file.delete()) {
                boolean result = true;
                RVLogger.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "成功！");
                return result;
            } else {
                return false;
            }
        }
        return false;

    }

    /**
     * 删除目录
     *
     * @param filePath : 目录路径
     * @return 删除状态
     */
    public static boolean deleteDirectory(String filePath) {
        if(!filePath.endsWith(File.separator)){
            //路径不以文件名分隔符结束,则加上文件分隔符
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        // 如果目录不存在或者不是目录则直接返回
        if(!dirFile.exists() || !dirFile.isDirectory()){
            return false;
        }

        //是否删除成功
        boolean flag = true;
        // 删除子目录：文件以及目录
        File[] files = dirFile.listFiles();
        // Removal stops at the first child that fails, leaving later entries in place. The
        // directory itself is deleted only when every child is gone; an empty directory skips the
        // loop and is deleted directly.
        for (File file : files) {
            // 删除文件
            if (file.isFile()) {
                flag = deleteSingleFile(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
            // 删除目录
            else if (file.isDirectory()) {
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }

        // 如果子目录删除失败或者自己删除失败:直接返回false;否则返回true
        if (flag == false){
            return false;
        } else {
            // 删除目录自己本身
            if (dirFile.delete()) {
                RVLogger.e("--Method--", "Copy_Delete.deleteDirectory: 删除目录" + filePath + "成功！");
            } else {
                // A failed deletion of the directory itself returns false even though its contents
                // are gone.
                return false;
            }
        }

        return flag;
    }

    public static String byteArrayToHex(byte[] byteArray) {
        // 首先初始化一个字符数组，用来存放每个16进制字符
        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        // new一个字符数组，这个就是用来组成结果字符串的（解释一下：一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方））
        char[] resultCharArray = new char[byteArray.length * 2];
        // 遍历字节数组，通过位运算，转换成字符放到字符数组中去
        int index = 0;
        for (byte b : byteArray) {
            // A byte is sign-extended to int before >>>, so & 0xf keeps only its high nibble. For
            // example, 0xAB (-85) becomes 0xFFFFFFAB, >>> 4 gives 0x0FFFFFFA, and & 0xf gives 0xA;
            // the next line gives 0xB, writing "AB". The output is uppercase with two chars per
            // byte, and byteArray must not be null.
            resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }
        // 字符数组组合成字符串返回
        return new String(resultCharArray);
    }

    /**
     * 计算文件的MD5
     */
    public static String getMD5(File file) {
        String md5 = null;
        FileInputStream fileInputStream = null;
        DigestInputStream digestInputStream = null;
        try {
            // The DigestInputStream updates the digest with every byte read, so the empty loop
            // below only pulls the whole file through in 256 KB reads. The result is 32 uppercase
            // hex chars.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // 创建文件输入流
            fileInputStream = new FileInputStream(file);
            // 创建摘要输入流
            digestInputStream = new DigestInputStream(fileInputStream, messageDigest);
            // 声明缓冲区
            byte[] buffer = new byte[256 * 1024];
            // 循环将文件读取到输入流中
            while (digestInputStream.read(buffer) > 0) {
            }
            // 获取输入流并获取摘要
            messageDigest = digestInputStream.getMessageDigest();
            // 转换为16进制字符串
            byte[] resultByteArray = messageDigest.digest();
            md5 = byteArrayToHex(resultByteArray);

        } catch (Exception e) {
        } finally {
            // Each close is wrapped on its own, so a stream left null by an earlier failure
            // neither blocks the other close nor escapes. Any failure leaves md5 null.
            try {
                digestInputStream.close();
            } catch (Exception e) {
            }
            try {
                fileInputStream.close();
            } catch (Exception e) {
            }
        }
        return md5;
    }

    public static void removeFilesInDirectory(File downloadFile) {
        //清空目录下的所有内容，目录本身保留
        if (downloadFile != null && downloadFile.isDirectory()) {
            // Null or non-directory input is ignored; files are deleted, and subdirectories are
            // removed whole through deleteFiles.
            File[] dir = downloadFile.listFiles();
            for (File f : dir) {
                if (f.isDirectory()) {
                    deleteFiles(f);
                } else {
                    f.delete();
                }
            }
        }
    }

    /**
     * 依次选取可写的内部文件目录、外部文件目录、外部缓存目录、内部缓存目录
     */
    public static File getParentPath(Context context) {
        // Each candidate is used only if it is non-null and canWrite holds. External directories
        // are tried only when the storage state is MEDIA_MOUNTED, and null is returned when no
        // directory qualifies.
        File dir = context.getFilesDir();
        if (checkWriteable(dir)) {
            return dir;
        }
        // 判断SDCard是否可用
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalFilesDir(null) gives the app's top-level external files directory, not a
            // typed subfolder.
            File externalFilesDir = context.getExternalFilesDir(null);
            if (checkWriteable(externalFilesDir)) {
                return externalFilesDir;
            }
            File externalCacheDir = context.getExternalCacheDir();
            if (checkWriteable(externalCacheDir)) {
                return externalCacheDir;
            }
        }
        File cacheDir = context.getCacheDir();
        if (checkWriteable(cacheDir)) {
            return cacheDir;
        }
        return null;
    }

}
