/*
 * Holds the state of a video post draft as LiveData: the chosen video, caption text, products and
 * hashtags. It also checks whether the user may post as a KOL and submits the post. submit
 * flattens the video id and product list into a JSON string through wrapContent and picks the
 * buyer or seller endpoint from the SDK runtime. It passes this object as the listener, so
 * onSuccess or onFailure later write the outcome into result and send a tracking event. init must
 * run first, since it stores the Context that onFailure and updateShowDialog read.
 */
package com.zalnotra.android.videoproduction.biz.kol;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.model.HashTagItem;
import com.zalnotra.android.videoproduction.model.ProductItem;
import com.zalnotra.android.videoproduction.network.NetService;
import com.zalnotra.android.videoproduction.network.Request;
import com.zalnotra.android.videoproduction.utils.SpmUtils;
import com.zalnotra.android.videoproduction.utils.VpSharePreference;
import com.zalnotra.android.videoproduction.vm.LoadingViewModel;
import com.zalnotra.android.videosdk.runtime.LazVideoSDKRuntime;

import java.util.ArrayList;
import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

public class KolViewModel extends LoadingViewModel implements Request.NetworkListener {

  /**
   * Sentinel values stored in result; any other value in result is an error message to show.
   */
  public static final String RESULT_BEGIN = "begin";
  public static final String RESULT_SUCCESS = "success";
  /**
   * Mirrors the boolean saved under key_laz_vp_authorized in the module's shared preferences.
   */
  private MutableLiveData<Boolean> showDialog;
  private MutableLiveData<VideoModel> videoModelData;
  private MutableLiveData<String> postContent;
  private MutableLiveData<ArrayList<ProductItem>> products;
  private MutableLiveData<ArrayList<HashTagItem>> hashTags;

  private MutableLiveData<Boolean> kolResult;
  private KolRepository repository;
  private MutableLiveData<String> result;
  private Context context;

  public KolViewModel() {
    repository = new KolRepository();
    videoModelData = new MutableLiveData<>();
    postContent = new MutableLiveData<>();
    products = new MutableLiveData<>();
    hashTags = new MutableLiveData<>();
    result = new MutableLiveData<>();
    showDialog = new MutableLiveData<>();
    kolResult = new MutableLiveData<>();
  }

  /**
   * Builds the content payload sent with a post and tracked on failure. For example, video "v1"
   * and one product with auctionId 7 give a model with videoId "v1" and one itemList entry holding
   * itemId 7 plus that product's skuId and image URL. With no video the id keeps its default, and
   * with no products the loop runs zero times.
   */
  private String wrapContent(){
    WrapContentModel wrapContentModel = new WrapContentModel();
    if(videoModelData.getValue()!=null){
      wrapContentModel.videoId = videoModelData.getValue().videoId;
    }
    for (int i = 0; products.getValue()!=null && i < products.getValue().size(); i++) {
      WrapContentModel.Product product = new WrapContentModel.Product();
      product.itemId = products.getValue().get(i).auctionId;
      product.skuId = products.getValue().get(i).skuId;
      product.imgurl = products.getValue().get(i).imageUrl;
      wrapContentModel.itemList.add(product);
    }
    return JSON.toJSONString(wrapContentModel);
  }

  public void checkKol(){
    // Status 1 marks a request in flight and 2 marks it finished, the same pair that submit and
    // the response callbacks use.
    loadingStatus.setValue(1);
    NetService.checkKol(new Request.NetworkListener() {
      @Override
      public void onSuccess(JSONObject data) {
        loadingStatus.setValue(2);
        boolean isKol = data.getObject("result", Boolean.class);
        kolResult.setValue(isKol);
      }

      @Override
      public void onFailure(MtopResponse response, String error) {

        // Any network failure is reported to observers as not a KOL.
        loadingStatus.setValue(2);
        kolResult.setValue(false);
      }
    });
  }

  public MutableLiveData<ArrayList<HashTagItem>> getHashTags() {
    return hashTags;
  }

  public MutableLiveData<Boolean> getKolResult() {
    return kolResult;
  }

  public MutableLiveData<String> getPostContent() {
    return postContent;
  }

  public MutableLiveData<ArrayList<ProductItem>> getProducts() {
    return products;
  }

  public MutableLiveData<String> getResult() {
    return result;
  }

  public MutableLiveData<Boolean> getShowDialog() {
    return showDialog;
  }

  public MutableLiveData<VideoModel> getVideoData() {
    return videoModelData;
  }

  public void init(Context context) {
    this.context = context;
    // The four draft fields are cleared with postValue, which applies later on the main thread,
    // while result and showDialog are set at once.
    videoModelData.postValue(null);
    postContent.postValue(null);
    products.postValue(null);
    hashTags.postValue(null);
    result.setValue(RESULT_BEGIN);
    SharedPreferences sharedPreferences = VpSharePreference.getPreferences(context);
    showDialog.setValue(sharedPreferences.getBoolean("key_laz_vp_authorized",false));
  }

  @Override public void onFailure(MtopResponse response, String mtopRetMsg) {
    loadingStatus.setValue(2);
    // The raw response body is read as text so an errCode can be pulled from its data object.
    // SECURITY_ERROR maps to a localized message. Every other case, including a body that parses
    // to null or lacks data, falls back to the message passed in.
    String errMsg = new String(response.getBytedata());
    JSONObject errObj = JSON.parseObject(errMsg);
    if (errObj != null) {
      JSONObject data = errObj.getJSONObject("data");
      if (data != null) {
        String errCode = data.getString("errCode");
        if ("SECURITY_ERROR".equals(errCode)) {
          result.setValue(context.getString(R.string.vp_sumbit_fail_security));
        } else {
          result.setValue(mtopRetMsg);
        }
      } else {
        result.setValue(mtopRetMsg);
      }
    } else {
      result.setValue(mtopRetMsg);
    }
    // The failure event carries the raw body, the caption and the payload rebuilt from the current
    // draft.
    HashMap<String, String> args = new HashMap<>();
    args.put("_field_arg2","failed");
    args.put("_field_arg3",errMsg);
    args.put("title",postContent.getValue());
    args.put("content",wrapContent());
    SpmUtils.sendCustomTrack("sv_post_detail","video_submit_result",args);
  }

  @Override public void onSuccess(JSONObject resultJSON) {
    loadingStatus.setValue(2);
    result.setValue(RESULT_SUCCESS);
    HashMap<String, String> args = new HashMap<>();
    args.put("_field_arg2","succeed");
    SpmUtils.sendCustomTrack("sv_post_detail","video_submit_result",args);
  }

  public void submit() {

    // Returns early while a request is still in flight, so repeated taps send one post.
    if (getLoadingStatus() == 1) {
      return;
    }
    loadingStatus.setValue(1);
    SpmUtils.sendClick("sv_post_detail","video_submit_click",null);
    // Hashtag items are copied one by one into a fastjson array; a null list gives an empty array.
    JSONArray hashtagsArray = new JSONArray();
    for (int i = 0; hashTags.getValue()!=null && i < hashTags.getValue().size(); i++) {
      hashtagsArray.add(hashTags.getValue().get(i));
    }
      // 根据不同入口选择不同发布接口 buyer、seller
    if (LazVideoSDKRuntime.getInstance().isInLazadaBuyer()) {
      NetService.postDetail(postContent.getValue(), "VIDEO",
              wrapContent(), hashtagsArray, this);
    } else if (LazVideoSDKRuntime.getInstance().isInLazadaSeller()) {
      String storeId = LazVideoSDKRuntime.getInstance().getIVideoSDKRuntimeProvider().getShopId();
      NetService.postDetailBySeller(postContent.getValue(), "VIDEO",
          wrapContent(), hashtagsArray, storeId,this);
    }
  }
  public void updateShowDialog(){
    SharedPreferences preferences = VpSharePreference.getPreferences(context);
    showDialog.setValue(preferences.getBoolean("key_laz_vp_authorized", false));
  }

  public void updateVideoModel(VideoModel videoModel){
    videoModelData.setValue(videoModel);
  }
}
