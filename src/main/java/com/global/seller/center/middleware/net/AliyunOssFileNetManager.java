/*
 * Uploads local files to OSS object storage, and opens download streams from it, using short-lived
 * STS credentials (access key, secret and security token). The usual entry points are uploadFiles,
 * uploadFilesWithPrefix, uploadFilesWithAccess and openDownloadStream. Each takes a credential
 * snapshot from AliyunOssTokenManager, which refreshes the token first when it is near expiry, and
 * passes it to the lower methods. Those methods build a new OSSClient for every call, or for every
 * file. Endpoint and bucket usually come from the country locale and the build environment rather
 * than from the token. Uploads return FileUploadInfo records, and failures are logged and turned
 * into null or a shorter list instead of being thrown.
 */
package com.global.seller.center.middleware.net;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.WorkerThread;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.locale2.CountryLocale;
import logging.Logger2;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * desc   :  接入阿里云OSS,提供图片上传、下载的操作
 */

public class AliyunOssFileNetManager {

    /**
     * 根据key，endpoint,从OSS中下载指定的文件
     *
     * @param accessKey
     * @param sceretKey
     * @return OSS数据流
     */
    public static InputStream downloadObject(String accessKey, String sceretKey, String token,
                                             String bucketName, String objectName) {
        // The Indonesia locale gets the southeast-5 region endpoint and every other locale gets
        // southeast-1, so any endpoint sent with the token is ignored here.
        String endpoint = CountryLocale.isIndonesia() ? "https://oss-ap-southeast-5.aliyuncs.com" : "https://oss-ap-southeast-1.aliyuncs.com";
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKey, sceretKey, token);
        ClientConfiguration conf = new ClientConfiguration();
        // These are 15-second connect and socket timeouts, at most 5 concurrent requests and 2
        // retries, the same values as createClientConfiguration.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        // This turns on SDK logging for the whole process each time the method is called, not just
        // for this request.
        OSSLog.enableLog();
        OSS oss = new OSSClient(AppContext2.getContext(), endpoint, credentialProvider, conf);

        GetObjectRequest get = new GetObjectRequest(bucketName, objectName);

        get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            @Override
            public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                Logger2.log("AliyunOssFileNetManager", "getobj_progress: " + currentSize + "  total_size: " + totalSize);
            }
        });
        try {
            GetObjectResult getResult = oss.getObject(get);
            Logger2.debug("Content-Length", "" + getResult.getContentLength());
            // The returned stream reads the object body from the network, so the caller owns it
            // and should close it after reading.
            InputStream in = getResult.getObjectContent();
            Logger2.debug("ContentType", getResult.getMetadata().getContentType());
            return in;
        } catch (ClientException e) {
            // A client-side failure is only printed, while a service failure logs its request id,
            // error code, host id and raw message; both cases fall through to return null.
            e.printStackTrace();
        } catch (ServiceException e) {
            Logger2.error("RequestId", e.getRequestId());
            Logger2.error("ErrorCode", e.getErrorCode());
            Logger2.error("HostId", e.getHostId());
            Logger2.error("RawMessage", e.getRawMessage());
        }
        return null;
    }

    /**
     * This is identical to downloadObject except that the caller supplies the endpoint.
     * openDownloadStreamForBiz uses it to pass the endpoint carried by the token.
     */
    public static InputStream downloadObjectWithEndpoint(String accessKey, String sceretKey, String token, String endpoint,
                                             String bucketName, String objectName){
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKey,sceretKey, token);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSSLog.enableLog();
        OSS oss = new OSSClient(AppContext2.getContext(), endpoint, credentialProvider, conf);

        GetObjectRequest get = new GetObjectRequest(bucketName, objectName);

        get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            @Override
            public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                Logger2.log("AliyunOssFileNetManager", "getobj_progress: "+currentSize+"  total_size: "+ totalSize);
            }
        });
        try {
            GetObjectResult getResult = oss.getObject(get);
            Logger2.debug("Content-Length", ""+getResult.getContentLength());
            InputStream in = getResult.getObjectContent();
            Logger2.debug("ContentType", getResult.getMetadata().getContentType());
            return  in;
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            Logger2.error("RequestId", e.getRequestId());
            Logger2.error("ErrorCode", e.getErrorCode());
            Logger2.error("HostId", e.getHostId());
            Logger2.error("RawMessage", e.getRawMessage());
        }
        return  null;
    }

    /**
     * 根据endpoint, token, key information, 上传图片
     *
     * @param accessKey      AccessKeyId
     * @param secretKey      AccessKeySecret
     * @param token          SecurityToken
     * @param endPoint:      oss endpoint
     * @param bucketName:    oss bucket name
     * @param objectKeyPrefix:oss object key prefix
     * @param localUri:       local file uri
     * @return info about uploaded file
     */
    @WorkerThread
    public static FileUploadInfo uploadObject(String accessKey, String secretKey, String token, String endPoint,
                                              String bucketName, String objectKeyPrefix, Uri localUri) {
        // A new client is built for every call, with the shared createClientConfiguration
        // settings.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKey, secretKey, token);
        OSS oss = new OSSClient(AppContext2.getContext(), endPoint, credentialProvider, createClientConfiguration());

        // The display name comes from the content resolver and may be null, in which case Java
        // string concatenation makes the key end in "-null".
        String displayName = getDisplayName(localUri);
        // Unlike the list-upload methods, the key keeps the original display name: prefix "img/"
        // and name "photo.jpg" give "img/<random uuid>-photo.jpg".
        String objectKey = UUID.randomUUID().toString() + "-" + displayName;
        if (objectKeyPrefix != null) {
            objectKey = objectKeyPrefix + objectKey;
        }
        // The content Uri is uploaded directly, so no file-system path is needed.
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, localUri);

        try {
            oss.putObject(put);
            FileUploadInfo uploadedFileInfo = new FileUploadInfo();
            uploadedFileInfo.objectKey = objectKey;
            uploadedFileInfo.originName = displayName;
            // The extension is derived from the MIME type the resolver reports, not from the name.
            // mimeType and url stay null in this result.
            uploadedFileInfo.fileExt = getFileExtension(localUri);
            return uploadedFileInfo;
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 上传一个或多个本地图片，返回给后台上传成功的图片key，localPaths是ulr，多个本地图片用逗号(，)连接的字符串
     *
     * @param accessKey   OSS的accessKey
     * @param secretKey   OSS的secretKey
     * @param token       OSS的token
     * @param endPoint    OSS的endPoint
     * @param prefix      OSS的保存路径
     * @param localPaths  本地图片的路径 用逗号(，)连接的字符串
     * @param isImportant //是否需要返回图片的URL
     * @return //返回图片的key以及url
     */
    @WorkerThread
    public static List<FileUploadInfo> uploadLocalFiles(String accessKey, String secretKey, String token, String endPoint,
                                                        String bucketName, String localPaths, String prefix, boolean isImportant) {
        // Null input yields null. Any other input yields a list, which may be empty if every
        // upload fails.
        if (localPaths == null) {
            return null;
        }
        // The whole string is decoded once before splitting, so an encoded comma also acts as a
        // separator between paths.
        String decodeLocalPaths = Uri.decode(localPaths);
        String[] strings = decodeLocalPaths.split(",");
        String pathUrl;
        if (strings == null) {
            return null;
        }
        List<FileUploadInfo> uploadedFileInfos = new ArrayList<>();
        // Each entry is uploaded on its own, and an entry whose upload throws is skipped, so the
        // result can be shorter than the input.
        for (String uri : strings) {
            URL url = null;

            try {
                url = new URL(uri);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            if (url != null && url.getHost() != null
                    && url.getHost().equals("jdylocal")) {
                pathUrl = url.getQuery();
            } else if (uri.startsWith("file://localpath=")) {
                pathUrl = uri.substring(17);
            } else {
                pathUrl = uri;
            }

            String fileName = getFileName(pathUrl);

            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKey, secretKey, token);
            // A fresh client is built for every file, and these upload paths allow 3 retries
            // instead of the 2 used for downloads.
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(3);
            OSS oss = new OSSClient(AppContext2.getContext(), endPoint, credentialProvider, conf);

            // The stored key replaces the file name with a generated one and keeps only the
            // extension, with the prefix put in front.
            String objectKey = AliyunOssFileNetManager.generateObjectKey(fileName);
            if (prefix != null) {
                objectKey = prefix + objectKey;
            }
            PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, pathUrl);

            // An empty metadata object is attached, so the SDK fills in the object's headers
            // itself.
            ObjectMetadata metadata = new ObjectMetadata();
            put.setMetadata(metadata);

            try {
                PutObjectResult putResult = oss.putObject(put);

                String serverCallbackReturnBody = putResult.getServerCallbackReturnBody();
                String eTag = putResult.getETag();
                String requestId = putResult.getRequestId();

                FileUploadInfo uploadedImage = new FileUploadInfo();
                uploadedImage.objectKey = objectKey;
                uploadedImage.originName = fileName;
                // The extension and MIME type come from the file name, not the file content.
                uploadedImage.fileExt = MimeTypeMap.getFileExtensionFromUrl(fileName);
                uploadedImage.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(uploadedImage.fileExt);
                String domain = endPoint;
                if (endPoint.startsWith("http")) {
                    String[] split = domain.split("//");
                    domain = "." + split[1] + "/";
                } else {
                    domain = "." + endPoint + "/";
                }
                // A URL is produced only when isImportant is set. It always uses http and puts the
                // bucket in front of the endpoint host.
                if (isImportant) {
                    uploadedImage.url = "http://" + bucketName + domain + (objectKey);
                }
                uploadedFileInfos.add(uploadedImage);
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (ServiceException e) {
                e.printStackTrace();
            }
        }
        return uploadedFileInfos;
    }

    /**
     * This works like uploadLocalFiles, but the endpoint is chosen by locale and the bucket by
     * mIsPublic rather than being passed in. The token's fileDirectory is put in front of the key.
     */
    @WorkerThread
    public static List<FileUploadInfo> uploadFileUrls(final String accessKey, final String secretKey, final String token,
                                                      final String fileDirectory, String localPaths, final String prefix,final boolean mIsPublic) {
        if (localPaths == null) {
            return null;
        }
        String decodeLocalPaths = Uri.decode(localPaths);
        String[] strings = decodeLocalPaths.split(",");
        String pathUrl;
        if (strings == null) {
            return null;
        }
        List<FileUploadInfo> uploadedFileInfos = new ArrayList<>();
        for (String uri : strings) {
            URL url = null;

            try {
                url = new URL(uri);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            if (url != null && url.getHost() != null
                    && url.getHost().equals("jdylocal")) {
                pathUrl = url.getQuery();
            } else if (uri.startsWith("file://localpath=")) {
                pathUrl = uri.substring(17);
            } else {
                pathUrl = uri;
            }

            String fileName = getFileName(pathUrl);

            // Endpoint and bucket are recomputed for every file, although they cannot differ
            // between files within a single call.
            String endPoint = CountryLocale.isIndonesia() ? "https://oss-ap-southeast-5.aliyuncs.com" : "https://oss-ap-southeast-1.aliyuncs.com";
            String bucketName = mIsPublic ? getBucketName(true) : getBucketName(false);
            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKey, secretKey, token);
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(3);
            OSS oss = new OSSClient(AppContext2.getContext(), endPoint, credentialProvider, conf);

            String objectKey = AliyunOssFileNetManager.generateObjectKey(fileName);
            if (prefix != null) {
                objectKey = prefix + objectKey;
            }
            // The directory is added after the prefix, so it ends up first: fileDirectory "dir/",
            // prefix "p/" and generated "k.jpg" give "dir/p/k.jpg".
            if (!TextUtils.isEmpty(fileDirectory)) {
                objectKey = fileDirectory + objectKey;
            }
            PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, pathUrl);

            ObjectMetadata metadata = new ObjectMetadata();
            put.setMetadata(metadata);

            try {
                PutObjectResult putResult = oss.putObject(put);

                String serverCallbackReturnBody = putResult.getServerCallbackReturnBody();
                String eTag = putResult.getETag();
                String requestId = putResult.getRequestId();

                FileUploadInfo uploadedImage = new FileUploadInfo();
                uploadedImage.objectKey = objectKey;
                uploadedImage.originName = fileName;
                uploadedImage.fileExt = MimeTypeMap.getFileExtensionFromUrl(fileName);
                uploadedImage.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(uploadedImage.fileExt);
                // Only public-bucket uploads get a URL. It uses https, the public bucket name and
                // the same locale region host that the upload used.
                if (mIsPublic){
                    String domain = CountryLocale.isIndonesia() ? ".oss-ap-southeast-5.aliyuncs.com/" : ".oss-ap-southeast-1.aliyuncs.com/";
                    uploadedImage.url = "https://"+ getBucketName(mIsPublic)+ domain +(objectKey);
                }
                uploadedFileInfos.add(uploadedImage);
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (ServiceException e) {
                e.printStackTrace();
            }
        }
        return uploadedFileInfos;
    }

    @WorkerThread
    public static InputStream openDownloadStream(String resourcePath) {
        // Plain downloads always read from the private bucket.
        return openDownloadStreamForBiz(resourcePath, false);
    }

    @WorkerThread
    public static InputStream openDownloadStreamForBiz(String resourcePath, boolean isPublicBucket) {
        // This call may block on a synchronous token refresh before returning.
        AliyunOssTokenManager.OssTokenSnapshot tokenSnapshot = AliyunOssTokenManager.getInstance().getTokenSnapshot();
        // 未下发endpoint或bucket时使用默认值
        if (AppConfigManager.getInstance().getAppConfig().isTaiwanSettingPage()) {
            // The snapshot is a separate object, so writing defaults into it leaves the manager's
            // stored token unchanged.
            if (TextUtils.isEmpty(tokenSnapshot.endPoint)) {
                if (CountryLocale.isIndonesia()) {
                    tokenSnapshot.endPoint = "https://oss-ap-southeast-5.aliyuncs.com";
                } else {
                    tokenSnapshot.endPoint = "https://oss-ap-southeast-1.aliyuncs.com";
                }

            }
            if (TextUtils.isEmpty(tokenSnapshot.bucket)) {
                tokenSnapshot.bucket = getBucketName(isPublicBucket);
            }
            // Only this branch uses the endpoint carried by the token.
            return downloadObjectWithEndpoint(tokenSnapshot.accessKeyId, tokenSnapshot.accessKeySecret,
                    tokenSnapshot.securityToken, tokenSnapshot.endPoint, tokenSnapshot.bucket, resourcePath);

        }
        // In this branch any endpoint or bucket from the token is ignored. downloadObject picks
        // the endpoint by locale, and getBucketName picks the bucket by environment and locale.
        return downloadObject(tokenSnapshot.accessKeyId, tokenSnapshot.accessKeySecret,
                tokenSnapshot.securityToken, getBucketName(isPublicBucket), resourcePath);
    }

    /**
     * 文件名存取（保存OSS）
     *
     * @param uploadFileName 待上传文件名
     * @return KeyID 加上原后缀
     */
    public static String generateObjectKey(String uploadFileName) {
        // 文件名
        String fileName = uploadFileName;
        // A null or empty name is returned unchanged with an error logged. The callers then build
        // the key from the prefix alone.
        if (TextUtils.isEmpty(fileName)) {
            Logger2.error("AliyunOssFileNetManager", "generateObjectKeyFromName: fileName is null");
            return fileName;
        }
        String postfix;
        // The name must have a dot after its first character. For "photo.jpg" the key is the
        // 24-character tail of the MD5 hex of the current time in milliseconds, then "-", a random
        // UUID and ".jpg". Names like "README" or ".hidden" get just a UUID, with no extension.
        if (fileName.lastIndexOf(".") > 0) {
            postfix = uploadFileName.substring(uploadFileName.lastIndexOf(".") + 1);
            String keyID = KeyEncoder.md5OfString(System.currentTimeMillis() + "").substring(8)
                    + "-" + UUID.randomUUID().toString();
            fileName = keyID + "." + postfix;
        } else {
            fileName = UUID.randomUUID().toString();
        }
        return fileName;
    }

    /**
     * The daily environment takes precedence over the locale. Indonesia has its own pair of
     * buckets, and every other locale shares the last pair.
     */
    public static final String getBucketName(boolean isPublic) {
        if (EnvConfig.isDaily()){
            return isPublic ? "asc-public-daily":"asc-daily";
        } else if (CountryLocale.isIndonesia()) {
            return !isPublic ? "sc-import-export-id" : "asc-public-id";
        }
        return isPublic ? "asc-public" : "sc-import-export";
    }

    /**
     * The method returns the DISPLAY_NAME of the first row the resolver returns for the Uri, or
     * null when the query gives no cursor. The cursor is closed in all cases.
     */
    public static String getDisplayName(Uri androidFileUri) {
        ContentResolver contentResolver = AppContext2.getContext().getContentResolver();
        Cursor cursor = contentResolver.query(androidFileUri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
        } finally {
            cursor.close();
        }
    }

    /**
     * This keeps the part after the last separator, so "/sdcard/DCIM/a.jpg" gives "a.jpg". A
     * string with no separator is returned whole.
     */
    public static String getFileName(String pathandname) {
        int start = pathandname.lastIndexOf(File.separator);
        if (start >= 0) {
            pathandname = pathandname.substring(start + 1, pathandname.length());
        }
        return pathandname;
    }

    /**
     * This is the client configuration used by uploadObject: 15-second timeouts, 5 concurrent
     * requests and 2 retries.
     */
    public static ClientConfiguration createClientConfiguration() {
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setConnectionTimeout(15 * 1000);
        clientConfiguration.setSocketTimeout(15 * 1000);
        clientConfiguration.setMaxConcurrentRequest(5);
        clientConfiguration.setMaxErrorRetry(2);
        return clientConfiguration;
    }

    /**
     * The extension is looked up from the resolver's MIME type; for example, "image/jpeg" maps to
     * "jpg".
     */
    public static String getFileExtension(Uri androidFileUri) {
        ContentResolver cR = AppContext2.getContext().getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String type = cR.getType(androidFileUri);
        return mime.getExtensionFromMimeType(type);
    }

    @WorkerThread
    public static List<FileUploadInfo> uploadFiles(String localPaths) {
        // Files go to the private bucket with an empty prefix.
        return uploadFilesWithPrefix(localPaths, "", false);
    }

    @WorkerThread
    public static List<FileUploadInfo> uploadFilesWithPrefix(String localPaths, String prefix, boolean mIsPublic) {
        AliyunOssTokenManager.OssTokenSnapshot tokenInfo = AliyunOssTokenManager.getInstance().getTokenSnapshot();
        // If any credential field is empty, a custom analytics event is sent and null is returned,
        // so no upload is attempted.
        if (tokenInfo == null ||
                TextUtils.isEmpty(tokenInfo.accessKeyId) ||
                TextUtils.isEmpty(tokenInfo.securityToken) ||
                TextUtils.isEmpty(tokenInfo.accessKeySecret)) {
            UTHitBuilders.UTHitBuilder uploadTokenBrokenBuilder = new UTOriginalCustomHitBuilder("oss_upload", 2101,
                    "oss_upload_file_token_broken", null, null, null);

            UTAnalytics.getInstance().getDefaultTracker().send(uploadTokenBrokenBuilder.build());
            return null;
        }
        // Only the credentials and fileDirectory are taken from the token; uploadFileUrls chooses
        // the endpoint and bucket itself.
        return AliyunOssFileNetManager.uploadFileUrls(tokenInfo.accessKeyId, tokenInfo.accessKeySecret,
                tokenInfo.securityToken, tokenInfo.fileDirectory, localPaths, prefix,mIsPublic);
    }

    @WorkerThread
    public static List<FileUploadInfo> uploadFilesWithAccess(String localPaths, boolean mIsPublic) {
        return uploadFilesWithPrefix(localPaths, "", mIsPublic);
    }

}
