/*
 * Drives the Facebook Graph API work behind posting to a Page the user manages. init picks a
 * panel, which is either the one ShareInfo carries or a new FBPagePanelDemo, hands it this
 * controller and at once fetches the user's pages. The panel shows that list and calls back into
 * share2FbPage or createPage2FB. A share posts text to the page feed, or an image to the page
 * photos, or first uploads several images through FBPhotoUploadTask and then posts a feed entry
 * that attaches their media ids. Share and page-list outcomes go to the FBPageCallBack given to
 * init, while page creation and category lookup report to their own callbacks.
 */
package com.zalnotra.android.share.platform.fbpage;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.sc.lazada.share.facebook.pojo.FacebookPageListResponse;
import com.zalnotra.android.share.platform.fbpage.pojo.PageCategory;
import com.zalnotra.android.share.platform.fbpage.pojo.PageCreateEntry;
import com.zalnotra.android.share.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBPageControllerImpl implements IFBPageController {

 /**
  * Set by init, so shareInfo and fbPageCallBack are only usable after it: shareToPage reads
  * shareInfo without a null check.
  */
 private IFBPagePanel fbPagePanel;
 private ShareInfo shareInfo;
 private FBPageCallBack fbPageCallBack;

 public FBPageControllerImpl() {
 }

 /**
  * shareInfo must be non-null. Every field is assigned before the panel's init runs, so the panel
  * can call straight back into this controller; the page list request starts last and its result
  * arrives later through showPageListInfo.
  */
 public void init(Activity activity,ShareInfo shareInfo,  FBPageCallBack callBack) {

  if (shareInfo.fbPagePanel != null) {
   this.fbPagePanel = shareInfo.fbPagePanel;
  } else {
   this.fbPagePanel = new FBPagePanelDemo();
  }

  this.shareInfo = shareInfo;
  this.fbPageCallBack = callBack;
  fbPagePanel.init(activity, this,shareInfo);
  getPageInfo();
 }

 /**
  * Requests /me/accounts for the current token's user with only id, name, picture and
  * access_token; the page's own access_token is what startShare later posts with. An error ends
  * the whole share through onErrorCallback, and a success goes to the panel.
  */
 private void getPageInfo() {
  GraphRequest request = GraphRequest.newGraphPathRequest(
          AccessToken.getCurrentAccessToken(),
          "/me/accounts",
          new GraphRequest.Callback() {
           @Override
           public void onCompleted(GraphResponse response) {
            if(response.getError() != null){
             onErrorCallback(response.getError().getException());
            }else{
             // fastjson maps the raw JSON body; if it yields null, the panel gets null, which
             // FBPagePanelDemo treats like an empty list.
             FacebookPageListResponse pages = JSON.parseObject(response.getRawResponse(), FacebookPageListResponse.class);
             fbPagePanel.showPageListInfo(pages, FBPageControllerImpl.this);
            }
           }
          });
  Bundle parameters = new Bundle();
  parameters.putString("fields", "id,name,picture,access_token");
  request.setParameters(parameters);
  request.executeAsync();
 }

 @Override
 public void share2FbPage(FacebookPageListResponse.PageData pageData, String message) {
  shareToPage(pageData, message);
 }

 @Override
 public void createPage2FB(PageCreateEntry pageCreateEntry, FBPageCreateCallBack callBack) {

  // About, category, cover photo URL and name must each be non-empty, and a failure is reported
  // only when a callback was given; picture is not checked here.
  if (pageCreateEntry == null || StringUtil.isEmpty(pageCreateEntry.getAbout()) || StringUtil.isEmpty(pageCreateEntry.getCategoryEnum()) ||
          StringUtil.isEmpty(pageCreateEntry.getCoverPhotoUrl()) || StringUtil.isEmpty(pageCreateEntry.getName())) {

   if(callBack!=null){
    callBack.onFail(new Exception("pageCreateEntry and field must not empty"));
   }
   return ;
  }

  // Reads the current token without a null check, so a logged-in session is a precondition.
  String userId = AccessToken.getCurrentAccessToken().getUserId();
  GraphRequest request = GraphRequest.newPostRequest(
          AccessToken.getCurrentAccessToken(),
          userId + "/accounts",
          null,
          new GraphRequest.Callback() {
           @Override
           public void onCompleted(GraphResponse response) {
            if (response.getError() == null) {
             // Re-fetches the page list so the panel receives a fresh list, including the new
             // page, through showPageListInfo.
             getPageInfo();
             if(callBack!=null){
              callBack.onSuccess();
             }
            }else{
             if(callBack !=null){
              callBack.onFail(response.getError().getException());
             }
            }

           }
          });
  Bundle parameters = new Bundle();
  parameters.putString("name", pageCreateEntry.getName());
  parameters.putString("category_enum", pageCreateEntry.getCategoryEnum());
  parameters.putString("about", pageCreateEntry.getAbout());
  // A bitmap, when set, takes priority over the picture URL for the same parameter.
  if(pageCreateEntry.getBitmap() != null) {
   parameters.putParcelable("picture", pageCreateEntry.getBitmap());
  }else{
   parameters.putString("picture", pageCreateEntry.getPicture());
  }

  // Built by string concatenation, so for cover URL u the value is the JSON object {"url":"u"}.
  parameters.putString("cover_photo","{\"url\":\""+pageCreateEntry.getCoverPhotoUrl()+"\"}");
  request.setParameters(parameters);
  request.executeAsync();

 }

 @Override
 public void getPageCategory(@NonNull CategoryCallBack callBack) {
  // With no callback there is no one to receive the categories, so no request is sent.
  if(callBack ==null){
   return;
  }
  GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/fb_page_categories", null, HttpMethod.GET, new GraphRequest.Callback(){
   public void onCompleted(GraphResponse response) {
    if(response.getError() != null){
     callBack.onFail(response.getError().getErrorMessage() ,response.getError().getException());
    }
    else{
     // Only the parsed data list reaches the callback; a null parse result becomes a failure whose
     // message and exception share the same text.
     PageCategory pageCategory = JSON.parseObject(response.getRawResponse(), PageCategory.class);
     if(pageCategory !=null){
      callBack.onSuccess(pageCategory.getData());
     }else{
      callBack.onFail("page category response could not be parsed", new Exception("page category response could not be parsed"));
     }
    }
   }
  });
  request.executeAsync();

 }

 /**
  * Picks the edge and payload from shareInfo in order: a media list that passes StringUtil.isNull,
  * then a single image, then text only. For example, a page with id P and one image with URL u
  * posts message and url to P/photos, while an image with an empty URL falls back to message only
  * on P/feed.
  */
 public void shareToPage(final FacebookPageListResponse.PageData pageData, String content) {

  String uri = pageData.id + "/feed";

  final JSONObject graphObject = new JSONObject();

  try {
   graphObject.put("message", content);
   if (!StringUtil.isNull(shareInfo.getMediaList())) {//multi-photo upload

    ArrayList<String> imageUrls = getImageUrls();
    FBPhotoUploadTask fbPhotoUploadTask = new FBPhotoUploadTask();
    fbPhotoUploadTask.uploadMultiPhtots(pageData, imageUrls, new FBPhotoUploadTask.UploadCallBack() {
     @Override
     public void onSuccess(List<String> mediaFbIds) {
      try {
       JSONArray tagJsonArray = new JSONArray();
       for (String mediaFbId : mediaFbIds) {
        JSONObject obj = new JSONObject();
        obj.put("media_fbid", mediaFbId);
        tagJsonArray.put(obj);
       }
       // Stored as a JSON array string, for example [{"media_fbid":"1"},{"media_fbid":"2"}] for
       // ids 1 and 2. The feed post is made only after the upload task reports success.
       graphObject.put("attached_media", tagJsonArray.toString());

       startShare(pageData, graphObject, pageData.id + "/feed");

      } catch (JSONException e) {
       e.printStackTrace();
      }
     }

     @Override
     public void onError(Exception e) {
      onErrorCallback(e);
     }
    });

    // The feed post happens inside the upload callback; without this return the bare message would
    // also be posted right away.
    return;
   } //single photo upload

   else if(shareInfo.getImage()!=null){
    String imageUrl = shareInfo.getImage().getImageUrl();
    if(!StringUtil.isEmpty(imageUrl)){
     uri = pageData.id + "/photos";
     graphObject.put("url", imageUrl);
    }
   }
  } catch (JSONException e) {
   onErrorCallback(e);
  }
  startShare(pageData, graphObject, uri);
 }

 /**
  * Posts with the page's token rather than the user's. A new AccessToken wraps
  * pageData.access_token together with the current app id and user id, and leaves the remaining
  * fields null. Success and failure both end the share through the callback helpers below.
  */
 private void startShare(FacebookPageListResponse.PageData pageData, JSONObject graphObject, String uri) {
  String accessToken = pageData.access_token;
  GraphRequest request = GraphRequest.newPostRequest(
          new AccessToken(accessToken,
                  AccessToken.getCurrentAccessToken().getApplicationId(),
                  AccessToken.getCurrentAccessToken().getUserId(),
                  null, null, null, null, null, null, null)
          , uri, graphObject, new GraphRequest.Callback() {
   @Override
   public void onCompleted(GraphResponse response) {
    if (response.getError() == null) {
     onSuccessCallback();
    } else {
     onErrorCallback(response.getError().getException());
    }
   }
  });
  request.executeAsync();
 }

 /**
  * The end helpers share one order: tell the init callback, if any, and then run release.
  */
 private void onErrorCallback(Exception e) {

  if (fbPageCallBack != null) {
   fbPageCallBack.onFail(e);
  }
  release();

 }

 @NonNull
 private ArrayList<String> getImageUrls() {
  ArrayList<String> imageUrls = new ArrayList<>();
  List<AbsMedia> medias = shareInfo.getMediaList();
  for (AbsMedia media : medias) {
   if (media instanceof MediaImage) {
    String imageUrl = ((MediaImage) media).getImageUrl();
    if (!StringUtil.isEmpty(imageUrl)) {
     imageUrls.add(imageUrl);
    }
   }
  }
  return imageUrls;
 }

 private void onSuccessCallback() {
  if (fbPageCallBack != null) {
   fbPageCallBack.onSuccess();
  }
  release();
 }

 private void onCancelCallback() {
  if (fbPageCallBack != null) {
   fbPageCallBack.onCancel();
  }
  release();
 }

 private void release() {
 }


}
