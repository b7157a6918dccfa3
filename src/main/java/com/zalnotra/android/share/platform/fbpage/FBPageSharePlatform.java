/*
 * Share platform for posting to a Facebook Page. share(Context, ShareInfo, IShareListener) first
 * logs out, which leaves no current token, then stores a CallbackManager and a soft reference to
 * the context, joins the event bus and passes this platform to
 * ShareAdapterUtility.shareWithActivity. share(Activity) starts a login that asks for the page
 * permissions, and the activity result reaches the CallbackManager through onEventMainThread.
 * After a successful login, the operation text is copied to the clipboard and ShareInfo goes to
 * FBPageControllerImpl. Each end helper tells the IShareListener, closes a panel ShareInfo
 * carries, logs out and clears all state.
 */
package com.zalnotra.android.share.platform.fbpage;

import android.app.Activity;
import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.core.ShareActivityResult;
import com.zalnotra.android.share.core.ShareAdapterUtility;
import com.zalnotra.android.share.evenbus.LazadaEventBus;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.ClipboardUtils;
import com.zalnotra.android.share.utils.StringUtil;
import com.shop.sellercenter.R;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

public class FBPageSharePlatform extends AbsSchemeSharePlatform {

 private IShareListener shareListener;


 private ShareInfo shareInfo;
 private FBPageControllerImpl fbPageController;
 private CallbackManager cm;

 /**
  * Holds the context from share(Context, ...) until the login result arrives, and is cleared on
  * every login outcome.
  */
 private SoftReference<Context> contextSoftReference;
 // fb page mgr
 private Collection<String> permissionShare = Arrays.asList(
         "public_profile",
         "manage_pages",
         "publish_pages",
         "pages_show_list");


 @Override
 public ShareRequest.SHARE_PLATFORM getPlatformType() {
  return ShareRequest.SHARE_PLATFORM.FACEBOOK_PAGE;
 }

 @Override
 public int getName() {
  return R.string.laz_share_platform_fb_page;
 }

 @Override
 public int getIconRes() {
  return R.drawable.share_sdk_icon_fb_page;
 }

 @Override
 public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
  return new AbsMedia.SHARE_MEDIA_TYPE[]{AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB};
 }

 @Override
 public boolean isNeedInstalled() {
  return false;
 }

 @Override
 public String getPlatformPackage() {
  return "com.facebook.katana";
 }

 /**
  * Receives the share activity's result from the event bus; passing it to the CallbackManager is
  * what fires the login callbacks registered in getPublishPermissions. Exceptions are only
  * printed.
  */
 public void onEventMainThread(ShareActivityResult result) {
  try {
   if (cm != null) {
    cm.onActivityResult(result.requestCode, result.resultCode, result.intent);
   }
  } catch (Exception e) {
   e.printStackTrace();
  }
 }

 @Override
 public void share(Activity context) {
  // cm was created in share(Context, ...) before the share activity started, so it is the same
  // manager that onEventMainThread feeds.
  getPublishPermissions(context,cm);
 }

 /**
  * Registers the callback before logIn so the result has somewhere to go. Each outcome unregisters
  * it and clears the context reference, so a later login does not re-enter this flow.
  */
 public void getPublishPermissions(final Activity context, final CallbackManager callbackManager) {
  LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
   @Override
   public void onSuccess(LoginResult loginResult) {
    // Uses the softly held context share() was called with, not the share activity, which
    // finishes once it has delivered the login result. Without an Activity there, the share ends
    // with an error.
    Context tempContext = contextSoftReference.get();
    // clean the callback manager
    LoginManager.getInstance().unregisterCallback(callbackManager);
    if (tempContext instanceof Activity) {

     showPages((Activity) tempContext);
    } else {
     onErrorCallback(new Exception("no activity to show the pages on"));
    }
    contextSoftReference.clear();

   }

   @Override
   public void onCancel() {
    onCancelCallback();
    LoginManager.getInstance().unregisterCallback(callbackManager);
    contextSoftReference.clear();

   }

   @Override
   public void onError(FacebookException error) {
    onErrorCallback(error);
    LoginManager.getInstance().unregisterCallback(callbackManager);
    contextSoftReference.clear();
   }
  });
  LoginManager.getInstance().logIn(context, permissionShare);
 }

 private void showPages(Activity context) {

   // The text is copied to the clipboard in every case, and ShareInfo keeps its own operation text
   // when it already has one.
   final String opText = getOperationText(shareInfo);
   ClipboardUtils.copyText(opText);
   if (StringUtil.isEmpty(shareInfo.getOperationText())) {
    shareInfo.setOperationText(opText);
   }
   fbPageController.init(context, shareInfo, new IFBPageController.FBPageCallBack() {
    @Override
    public void onSuccess() {
     onSuccessCallback();
    }

    @Override
    public void onFail(Throwable t) {
     onErrorCallback(t);
    }

    @Override
    public void onCancel() {
     onCancelCallback();
    }
   });

 }

 @Override
 public void share(Context context, ShareInfo shareInfo, IShareListener shareListener) {
  try {

   this.shareListener = shareListener;
   this.shareInfo = shareInfo;
   fbPageController = new FBPageControllerImpl();
   // Logging out clears the current token, so checkSharePermission returns false and the login
   // path below runs.
   LoginManager.getInstance().logOut();
   if(checkSharePermission()){
    if (context instanceof Activity) {
     showPages((Activity) context);
    }
   } else {
    cm = CallbackManager.Factory.create();
    contextSoftReference=new SoftReference<>(context);
    registerEvent();
    ShareAdapterUtility.shareWithActivity(context, this);
   }

  } catch (Exception e) {
   e.printStackTrace();
   if(shareListener !=null){
    shareListener.onError(getPlatformType(),new Throwable(e));
   }
  }

 }

 /**
  * True only when a non-expired token holds all four page permissions. With public_profile and
  * manage_pages granted but publish_pages missing, granted becomes true, true, then false, and the
  * loop breaks.
  */
 public boolean checkSharePermission() {
  if (!isLogin()) {
   return false;
  }
  final boolean[] granted = {false};
  Set<String> permissions = AccessToken.getCurrentAccessToken().getPermissions();
  for (String permission : permissionShare) {

   if (!permissions.contains(permission)) {
    granted[0] = false;
    break;
   } else {
    granted[0] = true;

   }
  }
  return granted[0];
 }

 public boolean isLogin() {
  AccessToken accessToken = AccessToken.getCurrentAccessToken();
  return accessToken != null && !accessToken.isExpired();
 }

 @Override
 public void registerEvent() {
  try {
   LazadaEventBus.obtain().unregister(this);
  } catch (Exception e) {
   e.printStackTrace();
  }
  try {
   LazadaEventBus.obtain().register(this);
  } catch (Exception e) {
   e.printStackTrace();
  }
 }

 public void unRegisterEvent() {
  try {
   LazadaEventBus.obtain().unregister(this);
  } catch (Exception e) {
   e.printStackTrace();
  }
 }

 /**
  * Final step of every outcome: logs out, leaves the event bus and drops the listener, controller,
  * ShareInfo and CallbackManager.
  */
 private void releasePageInfo() {

  LoginManager.getInstance().logOut();
  unRegisterEvent();
  shareListener = null;
  fbPageController = null;
  shareInfo = null;
  cm = null;
 }

 /**
  * Reads shareInfo before releasePageInfo nulls it. Only a panel supplied through ShareInfo is
  * closed; a default panel created by the controller is not reachable from here.
  */
 private void onCancelCallback() {
  if (shareListener != null) {
   shareListener.onCancel(getPlatformType());
  }
  final IFBPagePanel tmpPanel = shareInfo.fbPagePanel;
  if (tmpPanel != null) {
   tmpPanel.closePanel(false);
  }
  releasePageInfo();
 }

 private void onErrorCallback(Throwable e) {
  if (shareListener != null) {
   shareListener.onError(getPlatformType(), e);
  }
  final IFBPagePanel tmpPanel = shareInfo.fbPagePanel;
  if (tmpPanel != null) {
   tmpPanel.closePanel(false);
  }
  releasePageInfo();
 }

 private void onSuccessCallback() {
  if (shareListener != null) {
   shareListener.onSuccess(getPlatformType());
  }
  final IFBPagePanel tmpPanel = shareInfo.fbPagePanel;
  if (tmpPanel != null) {
   tmpPanel.closePanel(true);
  }
  releasePageInfo();
 }



}
