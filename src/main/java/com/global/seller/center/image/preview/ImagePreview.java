/*
 * Handles a preview request given as JSON and reports the outcome through an IImageCallBack. A
 * request either opens one attachment as a file or launches the multi-image viewer. preview stores
 * the callback, request bundle and start index, then hands off to previewSingle or
 * previewMultiple. Those do their work on a TaskExecutor2 background task and send results back
 * through postStatus or postResult. Each posts an event to mainHandler, so onPreviewStatus and
 * onPreviewResult run on the main thread. Every event carries this helper's unique id as seq, and
 * the handlers drop events whose seq differs.
 */
package com.global.seller.center.image.preview;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.StringRes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.image.api.IImageCallBack;
import com.global.seller.center.image.api.services.IPreviewService;
import com.global.seller.center.image.upload.IsvAttachmentMeta;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.shop.sellercenter.R;

import app.context.AppContext2;
import app.media.BaseActivityHelper;
import app.task3.TaskExecutor2;

import filecenter.ErrorInfo2;

import java.util.ArrayList;
import java.util.List;

public class ImagePreview extends BaseActivityHelper implements IPreviewService {

    /**
     * When true, postStatus and postResult drop every event, and previewSingle stops after its
     * interim downloading notice.
     */
    public boolean stopped = false;
    /**
     * Passed to TaskDownload when that helper is created.
     */
    public ErrorInfo2 downloadConfig = new ErrorInfo2();
    /**
     * callback and bundle are overwritten by each preview call; the handlers read whichever
     * request was stored last.
     */
    public IImageCallBack callback;
    public JSONObject bundle;
    /**
     * Start position in the viewer; a negative value is clamped to 0 when the viewer launches.
     */
    public int index;
    /**
     * Main-looper handler through which the progress dialog and every event reach the handlers.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily on the first remote single preview and reused for later ones.
     */
    public TaskDownload taskDownload;

    /**
     * Outcome of a single preview; an event with isDownloading set is an interim notice carrying
     * no result.
     */
    public static class PreviewStatusEvent {
        public boolean isDownloading;
        public boolean isSuc;
        public int errorMsgId;
        public String path;
        public String mimeType;
        public String seq;
    }

    /**
     * Outcome of a multiple preview: locals holds local paths or base64 data, and webs holds URLs.
     */
    public static class PreviewResultEvent {
        public boolean isSuc;
        public int errorMsgId;
        public ArrayList<String> locals;
        public ArrayList<String> webs;
        public String seq;
    }


    public ImagePreview(Activity activity) {
        super(activity);
        // The activity hash code becomes the seq stamped on every event this helper posts.
        setUniqueId(String.valueOf(activity.hashCode()));
    }

    /**
     * 将AttachmentArray中的数据转化成为List.
     */
    public static List<IsvAttachmentMeta> parseAttachmentArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        try {
            List<IsvAttachmentMeta> result = new ArrayList<IsvAttachmentMeta>(array.size());
            addParsed(array, result);
            // If no element parses on its own, the whole array is serialized and retried through
            // parseAttachmentString.
            if (result.isEmpty()) {
                String jsonString = array.toJSONString();
                result = parseAttachmentString(jsonString);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析一个逗号分隔的字符串,将其转换为一个IsvAttachmentMeta列表.
     */
    public static List<IsvAttachmentMeta> parseAttachmentString(String uris) {
        if (uris == null) {
            return null;
        }
        try {
            // An empty string splits into one empty piece, so the loop still runs once.
            String[] metaStrs = uris.split(",");
            int num = metaStrs.length;
            List<IsvAttachmentMeta> result = new ArrayList<IsvAttachmentMeta>(num);
            for (int i = 0; i < num; i++) {
                IsvAttachmentMeta meta = IsvAttachmentMeta.parseFromUriString(metaStrs[i]);
                if (meta != null) {
                    result.add(meta);
                }
            }
            // If no comma-separated piece parsed, the text is retried as a JSON array, entry by
            // entry.
            if (result.isEmpty()) {
                // Text that is not a JSON array throws here and ends in the catch, returning null.
                JSONArray array = JSON.parseArray(uris);
                if (array == null) {
                    return null;
                }
                addParsed(array, result);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appends to result without clearing it, and skips each element whose string parses to null.
     */
    private static void addParsed(JSONArray array, List<IsvAttachmentMeta> result) {
        for (int i = 0; i < array.size(); i++) {
            IsvAttachmentMeta meta = IsvAttachmentMeta.parseFromUriString(array.getString(i));
            if (meta != null) {
                result.add(meta);
            }
        }
    }

    /**
     * A missing resource gives an empty string, so callback.fail still receives a message.
     */
    public final String getResString(@StringRes int resId) {
        try {
            return AppContext2.getContext().getString(resId);
        } catch (Resources.NotFoundException e) {
        }
        return "";
    }

    /**
     * A failure is reported only when errorMsgId is positive. Success events from previewMultiple
     * also carry a nonzero id, but isSuc keeps them out of the failure branch.
     */
    public void onPreviewResult(ImagePreview.PreviewResultEvent event) {
        if (event == null) {
            return;
        }

        if (!getUniqueId().equals(event.seq)) {
            return;
        }
        dismissProgressDialog();
        if (!event.isSuc && event.errorMsgId > 0) {
            showToastById(event.errorMsgId);
            callback.fail(1, getResString(event.errorMsgId));
            return;
        }
        // Example: an index of -1 opens the viewer at position 0.
        QTaskAttachmentDetailActivity.start(getActivity(), 0, event.locals, event.webs, Math.max(this.index, 0));
        callback.success(bundle == null ? "" : bundle.toJSONString());
    }

    /**
     * Interim downloading events return before the dialog is dismissed, so it stays up until the
     * final event arrives.
     */
    @MainThread
    public void onPreviewStatus(final ImagePreview.PreviewStatusEvent event) {
        if (event == null) {
            return;
        }
        if (!getUniqueId().equals(event.seq)) {
            return;
        }
        if (event.isDownloading) {
            return;
        }
        dismissProgressDialog();
        if (!event.isSuc && event.errorMsgId > 0) {
            showToastById(event.errorMsgId);
            callback.fail(1, getResString(event.errorMsgId));
            return;
        }

        // tryOpenFile returns 0 when the file opened, otherwise a string resource id.
        int resMsg = tryOpenFile(0, event.path, event.mimeType);
        if (resMsg > 0) {
            showToastById(resMsg);
            callback.fail(1, getResString(resMsg));
        } else {
            callback.success(bundle == null ? "" : bundle.toJSONString());
        }
    }

    /**
     * Opens through TaskOpenFile with an empty first argument. It returns the errorMsgId from
     * OpenFileErrorException, or 0 when no exception is thrown.
     */
    public int tryOpenFile(long pUserID, String localPath, String mimeType) {
        TaskOpenFile task = new TaskOpenFile();
        try {
            task.openFile("", localPath, mimeType);
        } catch (TaskOpenFile.OpenFileErrorException e) {
            return e.errorMsgId;
        }
        return 0;
    }

    /**
     * A parse failure is posted at once, without the background task. LOCAL and BIN attachments
     * resolve without downloading; any other type goes through TaskDownload.
     */
    public void previewSingle(final long pUserID, String uriStr, final String seq) {
        final IsvAttachmentMeta meta = IsvAttachmentMeta.parseFromUriString(uriStr);
        if (meta == null) {
            postStatus(false, false, R.string.attachment_view_data_is_null, null, null, seq);
            return;
        }

        TaskExecutor2.getInstance().submitNamedRunnable(new Runnable() {

            @Override
            public void run() {
                if (meta.getAttachmentType() == IsvAttachmentMeta.AttachmentType.LOCAL
                        || meta.getAttachmentType() == IsvAttachmentMeta.AttachmentType.BIN) {

                    // For BIN, the base64 data stands in as the path handed to the file opener.
                    String localPath = meta.getAttachmentType() == IsvAttachmentMeta.AttachmentType.LOCAL ? meta.getLocalPath() : meta.getBase64ImgData();
                    // This exact marker string means no storage card is available, and the preview
                    // fails with that message.
                    if (localPath != null && localPath.equals("IsvAttachmentsManager_no_sdcard")) {
                        postStatus(false, false, R.string.attachment_sdcard_not_exist, null, null, seq);
                        return;
                    }
                    // BIN data cannot be opened without a mime type.
                    if (meta.getAttachmentType() == IsvAttachmentMeta.AttachmentType.BIN && StringUtils2.isEmpty(meta.getMimeType())) {
                        postStatus(false, false, R.string.attachment_view_file_param_is_null, null, null, seq);
                        return;
                    }

                    postStatus(false, true, 0, localPath, meta.getMimeType(), seq);
                    return;
                }
                if (taskDownload == null) {
                    taskDownload = new TaskDownload(downloadConfig);
                }
                // The downloading notice is posted before stopped is checked; if stopped is
                // already set, postStatus drops it too.
                postStatus(true, false, 0, null, null, seq);
                if (stopped) {
                    return;
                }
                try {
                    ArrayList<IsvAttachmentMeta> atts = new ArrayList<>();
                    atts.add(meta);
                    // The download gets a one-element list, and the meta's local path is read only
                    // after it returns.
                    taskDownload.downloadAttachments(pUserID, atts, null);
                    postStatus(false, true, 0, meta.getLocalPath(), meta.getMimeType(), seq);
                } catch (TaskDownload.DownloadErrorException e) {
                    // The error id comes from the exception's errotMsgId field.
                    postStatus(false, false, e.errotMsgId, null, null, seq);
                }
            }
        }, "optview", true);
    }

    public void previewMultiple(final long pUserID, JSONArray objs, final String seq) {
        final List<IsvAttachmentMeta> metas = parseAttachmentArray(objs);
        // A null list (parse failure) and an empty list both end in the same failure event.
        if (metas == null || metas.size() == 0) {
            postResult(false, R.string.attachment_view_data_is_null, null, null, seq);
            return;
        }
        TaskExecutor2.getInstance().submitNamedRunnable(new Runnable() {

            @Override
            public void run() {
                ArrayList<String> local = new ArrayList<String>();
                ArrayList<String> web = new ArrayList<String>();
                // Empty paths and URLs are skipped, and types other than these three contribute
                // nothing.
                for (IsvAttachmentMeta meta : metas) {
                    switch (meta.getAttachmentType()) {
                        case LOCAL:
                            String localPath = meta.getLocalPath();
                            if (!TextUtils.isEmpty(localPath)) {
                                local.add(localPath);
                            }
                            break;
                        case WEBHTTP:
                            String webPath = meta.getUrl();
                            if (!TextUtils.isEmpty(webPath)) {
                                web.add(webPath);
                            }
                            break;
                        case BIN:
                            String b64Path = meta.getBase64ImgData();
                            if (!TextUtils.isEmpty(b64Path)) {
                                local.add(b64Path);
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Example: two WEBHTTP entries with empty URLs leave both lists empty, so the
                // preview fails.
                if (local.isEmpty() && web.isEmpty()) {
                    postResult(false, R.string.attachment_view_data_is_null, null, null, seq);
                    return;
                }

                postResult(true, R.string.attachment_view_data_is_null, local, web, seq);
            }
        }, "optview", true);
    }

    @Override
    public void preview(JSONObject json, IImageCallBack callback) {
        this.callback = callback;
        bundle = json;

        // json must not be null, since it is dereferenced here before any check.
        String format = json.getString("format");
        String indexStr = json.getString("index");
        String uriStr = null;
        JSONArray uris = null;

        // If "uris" does not read as an array, it is read as a plain string. If the index does not
        // parse, it keeps its earlier value.
        try {
            uris = json.getJSONArray("uris");
        } catch (JSONException e) {
            uriStr = json.getString("uris");
        }
        try {
            index = Integer.parseInt(indexStr);
        } catch (NumberFormatException e) {
        }
        // Example: format "0" with uris ["x","y"] previews only "x" through the single path.
        if ("0".equals(format) && uris != null && uris.size() > 0) {
            uriStr = uris.getString(0);
        }

        // An empty array passes this check when format is not "0". previewMultiple then reports
        // the failure through postResult.
        if (StringUtils2.isEmpty(uriStr) && uris == null) {
            showToastById(R.string.attachment_view_data_is_null);
            callback.fail(1, getResString(R.string.attachment_view_data_is_null));
            return;
        }

        // The dialog is shown through the handler. A failure event that previewSingle posts
        // immediately is queued after it, so the dismiss runs after the show.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(R.string.ecloud_preparing_data);
            }
        });


        // A non-empty uriStr takes precedence over the array; both paths pass user id 0 and this
        // helper's unique id as seq.
        if (!StringUtils2.isEmpty(uriStr)) {
            previewSingle(0, uriStr, getUniqueId());
        } else {
            previewMultiple(0, uris, getUniqueId());
        }
    }

    /**
     * Builds a result event and queues onPreviewResult on the main thread, unless stopped is set.
     */
    public final void postResult(final boolean isSuc, final int errorMsgId,
                                 final ArrayList<String> locals, final ArrayList<String> webs, final String seq) {
        if (this.stopped) {
            return;
        }
        final PreviewResultEvent event = new ImagePreview.PreviewResultEvent();
        event.isSuc = isSuc;
        event.errorMsgId = errorMsgId;
        event.locals = locals;
        event.webs = webs;
        event.seq = seq;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onPreviewResult(event);
            }
        });
    }

    /**
     * Builds a status event and queues onPreviewStatus on the main thread, unless stopped is set.
     */
    public final void postStatus(final boolean isDownloading, final boolean isSuc,
                                 final int errorMsgId, final String path, final String mimeType, final String seq) {
        if (this.stopped) {
            return;
        }
        final PreviewStatusEvent event = new PreviewStatusEvent();
        event.isDownloading = isDownloading;
        event.isSuc = isSuc;
        event.errorMsgId = errorMsgId;
        event.path = path;
        event.mimeType = mimeType;
        event.seq = seq;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onPreviewStatus(event);
            }
        });
    }
}
