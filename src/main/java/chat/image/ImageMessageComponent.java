/*
 * Renders image chat messages in a message list and turns raw message maps into ImageContent. On
 * each bind, the view holder gets its common data from the MessageFlowAdapter2 delegate. The
 * content's URLs are then saved to or restored from UrlCache, the bubble is sized from the image's
 * dimensions, and the image is loaded from the best available source. When an image is loaded by
 * its oss key alone, the resolved URL is written back into the content and sent as an
 * "aus_get_url" event to every registered listener. flowDelegate is only built in onCreate, so
 * view-type, view-holder and bind calls need onCreate to have run first.
 */
package chat.image;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Pair;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.image.ImageContent;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.opensdk.component.msgflow.message.MessageContentConverter;
import com.taobao.message.opensdk.util.DisplayUtil;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.text.NumberFormat;
import java.util.Map;

import app.chat.flow.MessageListView;
import app.chat.ui.MessageFlowAdapter2;
import cache.UrlCache;

public class ImageMessageComponent extends MessageListView<ImageContent, MessageViewHolder> implements
    MessageContentConverter<ImageContent> {

  /**
   * Null until onCreate; supplies view types, view holders and the shared binding for both bubble
   * sides.
   */
  public MessageFlowAdapter2 flowDelegate;

  public ImageMessageComponent(String tag) {
    this.tag = tag;
  }

  /**
   * Width and height go through toInt, so missing or unparseable sizes become 0, which bubbleSize
   * treats as an unknown size. Any exception, such as a non-String value under a string key, makes
   * the method return null rather than a partly filled content.
   */
  @Override
  public ImageContent convert(Map<String, Object> content, Map<String, String> componentData) {
    try {
      ImageContent imageContent = new ImageContent(
          (String) content.get("osskey"),
          (String) content.get("imgUrl"),
          toInt(content.get("width")),
          toInt(content.get("height"))
      );
      // imgUrl fills both the constructor argument and webImgUrl; since buildImageTag checks
      // webImgUrl before imageUrl, a message carrying imgUrl loads from it even when realImageUrl
      // is also given.
      imageContent.webImgUrl = 
           (String) content.get("imgUrl");
      if (componentData != null) {
        // componentData values override the parsed ones; "realImageUrl" is the same key name the
        // presenter writes into a message's local data after a URL is resolved.
        if (componentData.containsKey("localUrl")) {
          imageContent.localUrl = componentData.get("localUrl");
        }
        if (componentData.containsKey("realImageUrl")) {
          imageContent.imageUrl = componentData.get("realImageUrl");
        }
        //大图
          if (componentData.containsKey("realBigImageUrl")) {
              imageContent.imageBigUrl = componentData.get("realBigImageUrl");
          }
        
      }
      return imageContent;
    } catch (Exception e) {
      //do nothing 
    }
    return null;
  }

  public static void postImageUrl(ImageMessageComponent messageComponent, MessageVO messageVO,
                                  String imageUrl) {
    messageComponent.fireGetUrlEvent(messageVO, imageUrl);
  }

  /**
   * 获取默认的图片
   */
  @Nullable
  public final Drawable loadDrawable(int resId) {
    return ResourcesCompat.getDrawable(Env.getApplication().getResources(), resId, Env
        .getApplication().getTheme());
  }

  /**
   * One spinner per view: the drawable is stored on the view under R.id.place_holder and returned
   * on later calls, so rebinding neither creates nor restarts another one.
   */
  public final CircularProgressDrawable getPlaceHolderDrawable(View view) {
    Object object = view.getTag(R.id.place_holder);
    if (object instanceof CircularProgressDrawable) {
      return (CircularProgressDrawable) object;
    }
    CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(
        view.getContext());
    circularProgressDrawable.setColorSchemeColors(Color.GRAY);
    circularProgressDrawable.setStrokeWidth(DisplayUtil.dip2px(3));
    circularProgressDrawable.setCenterRadius(DisplayUtil.dip2px(10));
    circularProgressDrawable.start();
    view.setTag(R.id.place_holder, circularProgressDrawable);
    return circularProgressDrawable;
  }

  /**
   * Skips all work when the view's R.id.image_url tag already holds this content's key. That tag
   * is written only inside the pre-draw callback, so the check can match only after the view has
   * passed a pre-draw since the last load request.
   */
  public final void loadImage(@NonNull MessageUrlImageView view, @NonNull ImageContent imageContent,
                              @Nullable GetResultListener listener) {

    ImageUrlTag imageTag = buildImageTag(imageContent);
    if(isSameImageTag(view, imageTag)) {
      return;
    }

    final Drawable error = loadDrawable(R.drawable.message_error_drawable);
    final Drawable placeHolder = getPlaceHolderDrawable(view);
    final ImageContent content = imageContent;

    view.setSkipAutoSize(true);
    view.setAutoRelease(false);
    view.setPlaceHoldForeground(placeHolder);
    view.setErrorImageResId(R.drawable.message_error_drawable);
    view.keepImageIfShownInLastScreen(true);

    // Loading waits for the next pre-draw pass, which comes after layout, so it runs with the size
    // applySize set; the listener removes itself so it fires once per call, and returns true so
    // the frame still draws.
    view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        // Each branch records the same key buildImageTag computed, so a later bind of the same
        // content is caught by isSameImageTag.
        if (imageTag.type == ImageUrlTag.LOCAL_TYPE) {
          view.setTag(R.id.image_url, ImageUrlTag.buildHashKey(content.ossUrl, content.localUrl));
          view.setLocalImageUrl(content.ossUrl, content.localUrl, placeHolder, error);
        } else if (imageTag.type == ImageUrlTag.WEB_TYPE) {
          view.setTag(R.id.image_url, ImageUrlTag.buildHashKey(content.ossUrl, content.webImgUrl));
          view.setImageUrl(content.ossUrl, content.webImgUrl, placeHolder, error, null);
        } else if (imageTag.type == ImageUrlTag.REAL_TYPE) {
          view.setTag(R.id.image_url, ImageUrlTag.buildHashKey(content.ossUrl, content.imageUrl));
          view.setImageUrl(content.ossUrl, content.imageUrl, placeHolder, error, null);
        } else if(imageTag.type == ImageUrlTag.OSS_TYPE) {
          view.setTag(R.id.image_url, ImageUrlTag.buildHashKey(content.ossUrl));
          // Only this branch passes the listener, so a resolved URL is reported back only when the
          // image is fetched by oss key alone.
          view.setImageUrl(content.ossUrl, null, placeHolder, error, listener);
        }
        return true;
      }
    });


  }

  /**
   * Source priority is a local file that exists on disk, then webImgUrl, then imageUrl, then the
   * oss key alone. For example, with no local file, an empty webImgUrl and imageUrl "u", the tag
   * is REAL_TYPE keyed by the hash of ossUrl + "|u".
   */
  public static ImageUrlTag buildImageTag(@NonNull ImageContent content) {
    if(FileUtil.isFileExists(content.localUrl)) {
      return new ImageUrlTag(ImageUrlTag.LOCAL_TYPE, ImageUrlTag.buildHashKey(content.ossUrl, content.localUrl));
    } else if(!TextUtils.isEmpty(content.webImgUrl)) {
      return new ImageUrlTag(ImageUrlTag.WEB_TYPE, ImageUrlTag.buildHashKey(content.ossUrl, content.webImgUrl));
    } else if(!TextUtils.isEmpty(content.imageUrl)) {
      return new ImageUrlTag(ImageUrlTag.REAL_TYPE, ImageUrlTag.buildHashKey(content.ossUrl, content.imageUrl));
    }
    return new ImageUrlTag(ImageUrlTag.OSS_TYPE, ImageUrlTag.buildHashKey(content.ossUrl));
  }

  public static boolean isSameImageTag(MessageUrlImageView view, ImageUrlTag imageTag) {
    String url = (String) view.getTag(R.id.image_url);
    // An untagged view never matches, so it always loads.
    return !TextUtils.isEmpty(url) && TextUtils.equals(url, imageTag.url);
  }



  /**
   * Numbers truncate through intValue, so 12.7 gives 12; anything else is parsed as text with the
   * default locale's NumberFormat, which reads a leading number and ignores the rest, so "300px"
   * gives 300. Null, empty text or a parse failure gives 0.
   */
  public static int toInt(Object tgt) {
    int result = 0;
    try {
      if (null == tgt) {
        return result;
      } else if (tgt instanceof Number) {
        return ((Number) tgt).intValue();
      } else {
        String s = String.valueOf(tgt);
        if (!TextUtils.isEmpty(s)) {
          return NumberFormat.getInstance().parse(s).intValue();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  @Override
  public int getType(MessageVO<ImageContent> messageVO, int position) {
    return flowDelegate.getItemViewType(messageVO, position);
  }

  @Override
  public void onBindViewHolder(MessageViewHolder viewHolder, MessageVO<ImageContent> messageVO,
                               int position) {
    // A null holder or message skips binding entirely; a null content below still gets the common
    // binding but no image.
    if (viewHolder == null || messageVO == null) {
      return;
    }
    super.onBindViewHolder(viewHolder, messageVO, position);

    flowDelegate.bindData(viewHolder, messageVO, position);
    flowDelegate.updateItemVisibility(viewHolder, messages, position);

    // The layouts given to flowDelegate must supply a MessageUrlImageView as contentView, or this
    // cast throws.
    MessageUrlImageView imageView = (MessageUrlImageView) viewHolder.contentView;
    final ImageContent content = messageVO.content;
    if (content == null) {
      return;
    }
    // Order matters: cacheImageUrls can fill localUrl and imageUrl from the cache, which changes
    // the source buildImageTag picks inside loadImage.
    cacheImageUrls(content);
    applySize(imageView, content);
    loadImage(imageView, content, new GetResultListener<String, Object>() {
      @Override public void onError(String errorCode, String errorMsg, Object context) {

      }

      // Storing the URL on the content lets the next bind cache it under the oss key for other
      // messages with the same key.
      @Override public void onSuccess(String s, Object o) {
        content.imageUrl = s;
        postImageUrl(ImageMessageComponent.this, messageVO, s);
      }
    });
  }

  @Override
  public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    return flowDelegate.createViewHolder(viewGroup, i);
  }

  @Override
  public boolean isSupportType(MessageVO messageVO) {
    if (messageVO == null) {
      return false;
    }
    // Image messages are those whose type string is "3".
    return TextUtils.equals(messageVO.type,
        String.valueOf(3));
  }

  /**
   * Delivers synchronously to each listener in list order, with the URL in arg1;
   * ImageMessagePresenter handles this event name.
   */
  public final void fireGetUrlEvent(MessageVO messageVO, String imageUrl) {
    Event event = new Event("aus_get_url", messageVO);
    event.arg1 = imageUrl;
    for (EventListener listener : getListenerList()) {
      listener.onEvent(event);
    }
  }

  /**
   * Shares URLs between contents with the same oss key: a non-empty localUrl or imageUrl is stored
   * under the key plus a suffix, and an empty one is replaced by whatever the cache returns for
   * that key. Content without an oss key is left untouched.
   */
  public final void cacheImageUrls(@NonNull ImageContent content) {
    String globalKey = content.ossUrl;
    if (TextUtils.isEmpty(globalKey)) {
      return;
    }
    String localUrl = content.localUrl;
    String localKey = globalKey + "_suffix_localurl";
    if (!TextUtils.isEmpty(localUrl)) {
      UrlCache.getInstance().put(localKey, localUrl);
    } else {
      localUrl = UrlCache.getInstance().get(localKey);
      content.localUrl = localUrl;
    }
    String realImageUrl = content.imageUrl;
    String realKey = globalKey + "_suffix_imageurl";
    if (!TextUtils.isEmpty(realImageUrl)) {
      UrlCache.getInstance().put(realKey, realImageUrl);
    } else {
      realImageUrl = UrlCache.getInstance().get(realKey);
      content.imageUrl = realImageUrl;
    }
  }

  public final void applySize(@NonNull MessageUrlImageView view, @NonNull ImageContent content) {
    // The wrapper and its inner image view get the same size.
    Pair<Integer, Integer> viewSize = bubbleSize(content.width, content.height);
    setViewSize(view, viewSize);
    setViewSize((TUrlImageView) view.getImageView(), viewSize);
  }

  /**
   * The image's size scaled to fit a 160dp square bubble, keeping its ratio and at least 40dp a
   * side; an image of unknown size gets the full square.
   */
  public static Pair<Integer, Integer> bubbleSize(int width, int height) {
    int max = DisplayUtil.dip2px(160);
    int min = DisplayUtil.dip2px(40);
    if (width <= 0 || height <= 0) {
      return new Pair<>(max, max);
    }
    // For 800×200 the scale is 160dp/800, giving 160dp × 40dp; for 1000×100 the height would be
    // 16dp and is raised to 40dp, so the ratio is not kept then. A 50×50 image is scaled up to the
    // full 160dp square.
    float scale = Math.min((float) max / width, (float) max / height);
    return new Pair<>(Math.max(min, Math.round(width * scale)), Math.max(min, Math.round(height * scale)));
  }

  /**
   * Expects the view to already have layout params; they are changed in place and set again so a
   * new layout is requested.
   */
  public final void setViewSize(@NonNull View view, @NonNull Pair<Integer, Integer> size) {
    ViewGroup.LayoutParams params = view.getLayoutParams();
    params.width = size.first;
    params.height = size.second;
    view.setLayoutParams(params);
  }


  @Override
  public void onCreate(MessageView.Host host) {
    super.onCreate(host);
    // Gives the delegate the left and right bubble layouts along with the component's listener
    // list and tag.
    flowDelegate = new MessageFlowAdapter2(host, getListenerList(),
        R.layout.chatting_item_msg_image_left, R.layout.chatting_item_msg_image_right,
        tag);
  }
}
