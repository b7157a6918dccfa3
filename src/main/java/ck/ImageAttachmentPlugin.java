/*
 * Collects image attachments for a caller and reports them as JSON through an IImageCallBack.
 * getFileData shows a progress dialog, requests the permissions from PermissionUtils, and on grant
 * runs downloadAttachments on a background executor. The worker downloads through a reused
 * TaskDownload, turns each attachment into a data/mimetype entry (base64 for binary, local path
 * otherwise) and wraps the list under a "success" key. Results travel back as DownloadEvent
 * objects that postDownloadState posts to the main looper; onDownloadEvent keeps only events whose
 * seq equals the current unique id, closes the dialog and routes the JSON through handleResponse.
 * onBeforeFinish cancels the task and sets cancelled, which stops further posting.
 */
package ck;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.image.api.IImageCallBack;
import com.global.seller.center.image.preview.ImagePreview;
import com.global.seller.center.image.preview.TaskDownload;
import com.global.seller.center.image.upload.IsvAttachmentMeta;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.LogHelper;
import com.shop.sellercenter.R;

import filecenter.ErrorInfo2;
import app.imagecompress.AttachmentFileUtils;
import app.imagecompress.PermissionUtils;
import permission.PermissionRequest2;
import app.task3.TaskExecutor2;
import app.media.BaseActivityHelper;

import java.util.List;

import org.json.JSONArray;

public class ImageAttachmentPlugin extends BaseActivityHelper {

  /**
   * Written by the worker thread on the first download and cleared by onBeforeFinish on the main
   * thread, hence volatile; later downloads reuse the same instance.
   */
  public volatile TaskDownload downloadTask;
  /**
   * Set in onBeforeFinish and never reset here; postDownloadState and the worker loop both read it
   * to stop reporting once the helper is finished.
   */
  public volatile boolean cancelled;
  /**
   * Holds the callback of the latest getFileData call, because the result arrives later through
   * onDownloadEvent rather than on that call.
   */
  public IImageCallBack callback;
  /**
   * The same object is handed to every TaskDownload created here, and its error JSON is what each
   * failure event carries.
   */
  public ErrorInfo2 errorInfo = new ErrorInfo2();

  public ImageAttachmentPlugin(Activity activity) {
    super(activity);
  }

  /**
   * Dialog work and event delivery go through this main-looper handler because the download runs
   * on an executor thread.
   */
  public Handler mainHandler = new Handler(Looper.getMainLooper());

  // Hands the download state over to the main thread, unless the helper was already finished.
  public final void postDownloadState(final boolean isDownloading, final boolean isSuc, final int errorMsgId, final String json,
                                 final String seq) {

    // Checked only at posting time; an event already queued is still delivered after cancellation,
    // since onDownloadEvent does not test this flag.
    if (cancelled) {
      return;
    }
    final DownloadEvent event = new DownloadEvent();
    event.isDownloading = isDownloading;
    event.isSuccess = isSuc;
    event.errorMsgId = errorMsgId;
    event.json = json;
    event.seq = seq;

    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        onDownloadEvent(event);
      }

    });
  }

  public void getFileData(JSONObject jsonObject, final IImageCallBack iImageCallBack) {

    this.callback = iImageCallBack;

    // A null jsonObject leaves uris null, and that null is passed on to the attachment parser as
    // is.
    final String puris = null == jsonObject ? null : jsonObject.getString("uris");

    mainHandler.post(new Runnable() {

      @Override
      public void run() {
        showProgressDialog(R.string.ecloud_preparing_data);
      }
    });

    // The id is set before the permission request so the seq captured on grant matches what
    // onDownloadEvent later compares against.
    setUniqueId("getFileData");
    final String fileUris = puris;

    PermissionRequest2.build(activity, PermissionUtils.getRequiredPermissions())
        .setHint(activity.getResources().getString(R.string.lazada_plugin_getfiledata_permission_request_hint))
        .onGranted(new Runnable() {

          @Override
          public void run() {
            downloadAttachments(fileUris, getUniqueId());
          }
        })
        .onDenied(new Runnable() {

          @Override
          public void run() {

            // The denied branch closes the dialog, shows a toast and fails the callback with code
            // 1 directly, without any DownloadEvent.
            mainHandler.post(new Runnable() {
              @Override
              public void run() {
                dismissProgressDialog();
              }
            });
            showToast(activity.getResources().getString(R.string.lazada_plugin_getfiledata_permission_request_failed));
            if (null != callback) {
              callback.fail(1, activity.getResources().getString(R.string.lazada_plugin_getfiledata_permission_request_failed));
            }
          }
        })
        .request();
  }

  public String convertResponse(String response) {
    // At most one rewrite applies: the attachments marker wins, the crop marker is checked only
    // when it is absent, and with neither the string comes back unchanged.
    if (AttachmentFileUtils.hasAttachmentsMarker(response)) {
      response = AttachmentFileUtils.inlineAttachmentFiles(response);
    } else if (AttachmentFileUtils.hasCropMarker(response)) {
      response = AttachmentFileUtils.inlineCropImage(response);
    }

    return response;
  }

  /**
   * The callback is used without a null check on every path. Non-empty text that fails to parse
   * goes to success verbatim, empty text fails with "unknown", an object with a fail or error key
   * fails with its msg field, a success key yields only the converted inner object, and anything
   * else yields the whole converted object.
   */
  public final void handleResponse(IImageCallBack callback, String responsStr) {
    JSONObject response = null;
    if (!TextUtils.isEmpty(responsStr)) {
      try {
        response = JSON.parseObject(responsStr);
      } catch (Exception e) {
        LogHelper.info("parse json object for caller failed!", e.getMessage());
      }
    }
    if (response == null) {
      if (!TextUtils.isEmpty(responsStr)) {
        callback.success(responsStr);
      } else {
        callback.fail(1, "unknown");
      }
    } else if (response.containsKey("fail")) {
      callback.fail(1, response.getString("msg"));
    } else if (response.containsKey("error")) {
      callback.fail(1, response.getString("msg"));
    } else if (response.containsKey("success")) {
      // Example: the worker's output {"success":{"res":[...],...}} lands here, so the caller
      // receives only the inner object holding res and the fill-data flag, after conversion.
      response = JSON.parseObject(convertResponse(response.toJSONString()));
      callback.success(response.getJSONObject("success").toString());
    } else {
      response = JSON.parseObject(convertResponse(response.toJSONString()));
      callback.success(response.toString());
    }
  }

  /**
   * Value object carried from the worker thread to the main thread; seq ties it to the request
   * that produced it.
   */
  public static class DownloadEvent {

    public boolean isDownloading;
    public boolean isSuccess;
    public int errorMsgId;
    public String json;
    public String seq;
  }

  public void onDownloadEvent(DownloadEvent event) {
    // Events tagged with a different seq than the current unique id are dropped.
    if (event == null || !getUniqueId().equals(event.seq)) {
      return;
    }

    // The start-of-download event only passes the seq check; the dialog stays open until a final
    // event arrives.
    if (event.isDownloading) {
      return;
    }

    dismissProgressDialog();

    // A success event with blank JSON counts as failure. Every postDownloadState call in this
    // class passes 0 as errorMsgId, so for them no toast is shown and only the generic failure is
    // sent.
    if (event.isSuccess && !StringUtils2.isBlank(event.json)) {
      handleResponse(callback, event.json);
    } else {
      if (event.errorMsgId > 0) {
        showToastById(event.errorMsgId);
      }
      if (callback != null) {
        callback.fail(1, "prepare data failed");
      }
    }
  }

  public void downloadAttachments(final String uris, final String seq) {
    final List<IsvAttachmentMeta> attachments = ImagePreview.parseAttachmentString(uris);
    // An empty or null list fails the callback right away on the calling thread instead of through
    // a DownloadEvent, so no seq check applies.
    if (attachments == null || attachments.size() == 0) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          dismissProgressDialog();
        }
      });
      if (callback != null) {
        callback.fail(1, "data attachment is null");
      }
      return;
    }
    TaskExecutor2.getInstance().submitNamedRunnable(
        new Runnable() {

          @Override
          public void run() {

            try {
              org.json.JSONObject result = new org.json.JSONObject();
              JSONArray imageArray = new JSONArray();
              result.put("res", imageArray);
              // The volatile field is read once into a local, so this run keeps one instance even
              // if onBeforeFinish clears the field meanwhile.
              TaskDownload task = downloadTask;
              if (task == null) {
                task = new TaskDownload(errorInfo);
                downloadTask = task;
              }
              postDownloadState(true, false, 0, null, seq);
              try {
                task.downloadAttachments(0L, attachments, null);
              } catch (TaskDownload.DownloadErrorException e) {

                postDownloadState(false, false, 0, errorInfo.getErrorJson(), seq);
                return;
              }

              for (IsvAttachmentMeta attachment : attachments) {
                // Cancellation is checked per attachment; returning here posts no final event.
                if (cancelled) {
                  return;
                }

                // binary attachments are passed as base64, others by their local path
                String resp = null;
                if (attachment.getAttachmentType() == IsvAttachmentMeta.AttachmentType.BIN) {
                  resp = attachment.getBase64ImgData();
                } else {
                  resp = attachment.getLocalPath();
                }

                // A value equal to this sentinel aborts the whole batch with the shared error
                // JSON, discarding entries already built.
                if (resp != null && resp.equals("IsvAttachmentsManager_no_sdcard")) {
                  postDownloadState(false, false, 0, errorInfo.getErrorJson(), seq);
                  return;
                }

                org.json.JSONObject itemJson = new org.json.JSONObject();
                itemJson.put("data", resp);
                // A missing mime type is written as an empty string so each entry carries both
                // keys.
                itemJson.put("mimetype", attachment.getMimeType() == null ? "" : attachment.getMimeType());
                imageArray.put(itemJson);
              }
              result.put("IsvAttachmentsManager_needfilldata", "true");
              org.json.JSONObject paier = new org.json.JSONObject();
              paier.put("success", result);
              postDownloadState(false, true, 0, paier.toString(), seq);
            } catch (Exception e) {

              // Any other exception, including a JSONException from put, becomes a failure event
              // with the shared error JSON.
              postDownloadState(false, false, 0, errorInfo.getErrorJson(), seq);
            }
          }
        },
        "opt", true);
  }

  @Override
  public void onBeforeFinish() {
    super.onBeforeFinish();
    // Cancels an in-flight download and drops the instance so the next download creates a new one.
    if (null != downloadTask) {
      downloadTask.cancel();
      downloadTask = null;
    }
    cancelled = true;
  }

}
