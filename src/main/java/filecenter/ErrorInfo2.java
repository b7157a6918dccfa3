package filecenter;

import android.webkit.MimeTypeMap;

import app.context.AppContext2;
import app.imagecompress.AttachmentFileUtils;

import com.global.seller.center.middleware.core.utils.FileTools;

import java.io.File;

/**
 * Where attachment downloads are written: each download gets a fresh file in the download cache,
 * named by the time, which takes its content type's extension once that is known. A failed
 * preparation reports the attachment helpers' fail result.
 */
public class ErrorInfo2 {

    /**
     * Null when no cache directory can be had; the download task reports that as a missing sdcard.
     */
    public String createDownloadPath() {
        String cacheDir = AttachmentFileUtils.getDownloadCacheDir(AppContext2.getContext());
        if (cacheDir == null) {
            return null;
        }
        return cacheDir + File.separator + System.currentTimeMillis();
    }

    /**
     * The downloaded file renamed with the extension of its content type; the file as it is when
     * the type has no known extension or the rename fails.
     */
    public String resolveTargetPath(String file, String contentType) {
        if (file == null || contentType == null) {
            return file;
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType.split(";")[0].trim());
        if (ext == null) {
            return file;
        }
        String target = file + "." + ext;
        return FileTools.renameFile(file, target, true) ? target : file;
    }

    public String getErrorJson() {
        return AttachmentFileUtils.buildFailResult();
    }
}
