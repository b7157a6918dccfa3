/*
 * Holds process-wide popup defaults in static fields (dark background, animation duration, shadow
 * and mask colors, last touch point) with accessors, plus a touch-tracking helper and a permission
 * helper. PopupBuilder collects settings into one final PopupInfo through chained setters; each
 * build or show method sets the matching PopupType, constructs the view, and assigns that same
 * PopupInfo object to it. Because those methods write the type themselves, an earlier setPopupType
 * call is overwritten. Building two popups from one builder leaves both holding the same info
 * object. None of the methods here calls anything to display the view it returns.
 */
package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.global.seller.center.globalui.xpopup.core.AttachPopupView;
import com.global.seller.center.globalui.xpopup.core.BasePopupView;
import com.global.seller.center.globalui.xpopup.core.BottomPopupView;
import com.global.seller.center.globalui.xpopup.core.CenterPopupView;
import com.global.seller.center.globalui.xpopup.core.ImageViewerPopupView;
import com.global.seller.center.globalui.xpopup.core.PositionPopupView;
import com.global.seller.center.globalui.xpopup.enums.PopupAnimation;
import com.global.seller.center.globalui.xpopup.enums.PopupPosition;
import com.global.seller.center.globalui.xpopup.enums.PopupType;
import com.global.seller.center.globalui.xpopup.impl.ConfirmPopupView;
import com.global.seller.center.globalui.xpopup.impl.InputConfirmPopupView;
import com.global.seller.center.globalui.xpopup.impl.LoadingPopupView;
import com.global.seller.center.globalui.xpopup.interfaces.OnCancelListener;
import com.global.seller.center.globalui.xpopup.interfaces.OnConfirmListener;
import com.global.seller.center.globalui.xpopup.interfaces.OnInputConfirmListener;
import com.global.seller.center.globalui.xpopup.interfaces.OnSrcViewUpdateListener;
import com.global.seller.center.globalui.xpopup.interfaces.XPopupCallback;
import com.global.seller.center.globalui.xpopup.interfaces.XPopupImageLoader;
import com.global.seller.center.globalui.xpopup.util.XPermission;

import dj.PopupAnimator;

import ej.PopupInfo;

import java.util.List;

/**
 * Description: 全局配置
 * --------------------------------------
 */
public class PopupDefaults {
  /**
   * Public and mutable; setDarkBgColor writes it and getDarkBgColor reads it, and nothing here
   * pushes a change to popups already built.
   */
  public static int darkBgColor = Color.parseColor("#121212");
  /**
   * Public and mutable; only setAnimationDuration enforces the non-negative rule, so a direct
   * write to the field bypasses it.
   */
  public static int animationDuration = 350;
  /**
   * There is no setter for the shadow color here, so it changes only by writing the public field.
   */
  public static int shadowColor = Color.parseColor("#55000000");
  public static int maskColor = Color.parseColor("#7F000000");
  /**
   * Null until the first ACTION_DOWN on a view wired by attachTouchTracker; each later press on
   * any tracked view overwrites it, so it holds the most recent press.
   */
  public static PointF touchPoint = null;

  /**
   * record the touch-down point and keep the parent from intercepting moves until the finger is lifted.
   * 记录按下位置，并在抬起前阻止父布局拦截滑动
   */
  public static void attachTouchTracker(View view) {
    // The listener replaces any touch listener already on the view, and returning false leaves the
    // event to the view's own handling such as clicks.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          PopupDefaults.touchPoint = new PointF(event.getRawX(), event.getRawY());
        }
        // Moves are shielded from parent interception only while the "xpopup" tag is present;
        // ACTION_UP clears it, so after the first completed gesture this branch stops firing
        // unless the tag is set again.
        if ("xpopup".equals(v.getTag()) && event.getAction() == MotionEvent.ACTION_MOVE) {
          v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
          v.getParent().requestDisallowInterceptTouchEvent(false);
          v.setTag(null);
        }
        return false;
      }
    });
    // Arms the MOVE branch above for one gesture; this is the only place in this class that sets
    // the tag.
    view.setTag("xpopup");
  }

  /**
   * set background color for dark theme.
   * 设置暗黑主题背景颜色
   *
   * @param darkBgColor default is parseColor("#121212")
   */
  public static void setDarkBgColor(int darkBgColor) {
    PopupDefaults.darkBgColor = darkBgColor;
  }

  public static int getDarkBgColor() {
    return darkBgColor;
  }

  /**
   * set mask color.
   * 设置遮罩颜色
   *
   * @param maskColor default is parseColor("#7F000000")
   */
  public static void setMaskColor(int maskColor) {
    PopupDefaults.maskColor = maskColor;
  }

  public static int getMaskColor() {
    return maskColor;
  }

  /**
   * set global popup animation duration, negative values are ignored.
   * 设置动画时间
   *
   * @param animationDuration animation time. default 350
   */
  public static void setAnimationDuration(int animationDuration) {
    // Example: -1 leaves the previous value (350 by default) in place, while 0 is accepted.
    if (animationDuration >= 0) PopupDefaults.animationDuration = animationDuration;
  }

  public static int getAnimationDuration() {
    return animationDuration;
  }

  /**
   * 构建一个弹窗
   *
   */
  public static class PopupBuilder {
    /**
     * Final and created once per builder; views built here receive a reference to this object, not
     * a copy, so setter calls made after building also change the settings those views see.
     */
    public final PopupInfo popupInfo = new PopupInfo();
    public Context context;

    /**
     * The context is used only to construct views; no settings are read from it.
     */
    public PopupBuilder(Context context) {

      this.context = context;
    }

    /**
     * set popup type.
     * 设置弹窗类型
     * @param popupType 当前类型
     */
    public PopupBuilder setPopupType(PopupType popupType) {
      // Every build and show method calls this itself, so a type set by hand is overwritten; it
      // survives only for a view passed to attachPopup that matches none of its type checks.
      popupInfo.popupType = popupType;
      return this;
    }

    /**
     * 手动设置最大宽度
     * @param maxWidth 最大宽度
     */
    public PopupBuilder setMaxWidth(int maxWidth) {
      // Stored as given with no range check; the built view reads it from popupInfo.
      popupInfo.maxWidth = maxWidth;
      return this;
    }

    /**
     * 手动设置最大高度
     * @param maxHeight 最大高度
     */
    public PopupBuilder setMaxHeight(int maxHeight) {
      // Like setMaxWidth, the value is stored without validation.
      popupInfo.maxHeight = maxHeight;
      return this;
    }

    /**
     * Make it dark theme
     * 使用黑暗模式
     */
    public PopupBuilder setDarkTheme(boolean isDarkTheme) {
      popupInfo.darkTheme = isDarkTheme;
      return this;
    }

    /**
     * should auto dismiss.
     */
    public PopupBuilder setAutoDismiss(boolean autoDismiss) {
      popupInfo.autoDismiss = autoDismiss;
      return this;
    }

    /**
     * has shadow background or not.
     * 是否包含背景
     */
    public PopupBuilder setHasShadowBg(Boolean hasShadowBg) {
      popupInfo.hasShadowBg = hasShadowBg;
      return this;
    }

    /**
     * 绑定依附的View，并记录按下时的触摸点
     */
    public PopupBuilder setAttachView(View attachView) {
      // Unlike attachTouchTracker, this records the press in popupInfo.touchPoint instead of the
      // static field, so each builder keeps its own point. It replaces any touch listener the view
      // had, returns false so clicks still work, and needs a non-null view because the listener is
      // set on it.
      popupInfo.attachView = attachView;
      attachView.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          if (event.getAction() == MotionEvent.ACTION_DOWN) {
            popupInfo.touchPoint = new PointF(event.getRawX(), event.getRawY());
          }

          return false;
        }
      });
      return this;
    }

    /**
     * 锚点View
     */
    public PopupBuilder setAnchorView(View anchorView) {
      // Only the reference is stored; unlike setAttachView, no listener is installed, so no touch
      // point is recorded.
      popupInfo.anchorView = anchorView;
      return this;
    }


    /**
     * popup's background is blur or not.
     * 拥有背景模糊
     */
    public PopupBuilder setHasBlur(boolean hasBlur) {
      popupInfo.hasBlur = hasBlur;
      return this;
    }

    /**
     * is light status bar or not.
     */
    public PopupBuilder setLightStatusBar(boolean isLightStatusBar) {
      popupInfo.lightStatusBar = isLightStatusBar;
      return this;
    }

    /**
     * has status bar shadow or not.
     * 是否拥有状态栏阴影
     */
    public PopupBuilder setStatusBarShadow(boolean statusBarShadowChoice) {
      popupInfo.hasStatusBarShadow = statusBarShadowChoice;
      return this;
    }

    /**
     * hide status bar or not.
     * 是否隐藏状态栏
     */
    public PopupBuilder setHideStatusBar(boolean hideStatusBar) {
      popupInfo.hideStatusBar = hideStatusBar;
      return this;
    }

    /**
     * has navigation bar or not.
     */
    public PopupBuilder setHasNavigationBar(boolean isHaveNavigationBar) {
      popupInfo.hasNavigationBar = isHaveNavigationBar;
      return this;
    }

    /**
     * destroy popup on dismiss or not.
     */
    public PopupBuilder setDestroyOnDismiss(boolean destroyOnDismiss) {
      popupInfo.destroyOnDismiss = destroyOnDismiss;
      return this;
    }

    /**
     * pass a listener.
     * 设置回调
     */
    public PopupBuilder setCallback(XPopupCallback callback) {
      popupInfo.xPopupCallback = callback;
      return this;
    }

    /**
     * set margin.
     * 设置安全边距
     */
    public PopupBuilder setMargin(int margin) {
      // Stored raw; the builder applies no bounds to the margin.
      popupInfo.margin = margin;
      return this;
    }

    /**
     * offset x for popup
     * 水平偏移
     */
    public PopupBuilder setOffsetX(int offsetX) {
      // The X, Y and Z offsets are stored unchanged; the builder does no unit conversion or
      // clamping.
      popupInfo.offsetX = offsetX;
      return this;
    }

    /**
     * offset y for popup
     * 垂直偏移
     */
    public PopupBuilder setOffsetY(int offsetY) {
      popupInfo.offsetY = offsetY;
      return this;
    }
    /**
     * offset z for popup
     * Z轴偏移
     */
    public PopupBuilder setOffsetZ(int offsetZ) {
      popupInfo.offsetZ = offsetZ;
      return this;
    }

    /**
     * enable drag or not.
     */
    public PopupBuilder isEnableDrag(boolean isEnableDrag) {
      popupInfo.enableDrag = isEnableDrag;
      return this;
    }

    /**
     * custom animator.
     */
    public PopupBuilder setAnimator(PopupAnimator popupAnimator) {
      // Stored independently of setPopupAnimation; setting one does not clear the other.
      popupInfo.customAnimator = popupAnimator;
      return this;
    }

    /**
     * has popup animation or not
     * 是否有动画
     */
    public PopupBuilder setHasAnimation(Boolean hasAnimation) {
      popupInfo.hasAnimation = hasAnimation;
      return this;
    }

    /**
     * set status bar offset.
     */
    public PopupBuilder setStatusBarOffset(int statusBarOffset) {
      popupInfo.statusBarOffset = statusBarOffset;
      return this;
    }


    /**
     * has status bar padding or not.
     */
    public PopupBuilder setHasStatusBarPadding(boolean hasStatusBarPadding) {
      popupInfo.hasStatusBarPadding = hasStatusBarPadding;
      return this;
    }


    /**
     * has show animation or not.
     * 弹出动画
     */
    public PopupBuilder setHasEnterAnim(Boolean hasEnterAnim) {
      popupInfo.hasEnterAnim = hasEnterAnim;
      return this;
    }


    /**
     * has dismiss animation or not.
     * 退场动画
     */
    public PopupBuilder setHasExitAnim(Boolean hasExitAnim) {
      popupInfo.hasExitAnim = hasExitAnim;
      return this;
    }


    /**
     * needs auto focus EditText or not.
     * 是否自动获取焦点
     */
    public PopupBuilder setAutoFocus(boolean autoFocus) {
      popupInfo.autoFocus = autoFocus;
      return this;
    }

    /**
     * if init popup view asynchronized before showing.
     * 是否进入初始化步骤异步化
     */
    public PopupBuilder setAsyncShow(boolean isAsync) {
      popupInfo.asyncShow = isAsync;
      return this;
    }

    /**
     * cancelable or not.
     */
    public PopupBuilder setHasCancelable(Boolean asyncShow) {
      popupInfo.cancelable = asyncShow;
      return this;
    }

    /**
     * has shadow or not.
     */
    public PopupBuilder setHasShadow(Boolean hasShadow) {
      popupInfo.hasShadow = hasShadow;
      return this;
    }

    /**
     * dialog scale.
     * 缩放比例
     */
    public PopupBuilder setScale(float scale) {
      // Stored with no range check, so zero or negative scales pass through to popupInfo.
      popupInfo.scale = scale;
      return this;
    }

    /**
     * popup animation.
     */
    public PopupBuilder setPopupAnimation(PopupAnimation popupAnimation) {
      popupInfo.popupAnimation = popupAnimation;
      return this;
    }

    /**
     * popup's position
     * 设置最终显示的位置
     */
    public PopupBuilder setPopupPosition(PopupPosition popupPosition) {
      popupInfo.popupPosition = popupPosition;
      return this;
    }

    /**
     * auto size or not.
     */
    public PopupBuilder setAutoSize(boolean autoSize) {
      popupInfo.autoSize = autoSize;
      return this;
    }

    /**
     * show placeholder or not.
     */
    public PopupBuilder setShowPlaceholder(boolean showPlaceholder) {
      popupInfo.showPlaceholder = showPlaceholder;
      return this;
    }

    /**
     * 构建confirmPopup
     */
    public ConfirmPopupView showConfirm(CharSequence title, CharSequence content, OnConfirmListener confirmListener) {
      // Passes null cancel and confirm texts, no cancel listener, a visible cancel button and 0 as
      // bindLayout to buildConfirm.
      return buildConfirm(title, content, null, null, confirmListener, null, false, 0);
    }

    /**
     * 构建confirmpopup
     */
    public ConfirmPopupView showConfirmWithCancel(CharSequence title, CharSequence content, OnConfirmListener confirmListener, OnCancelListener cancelListener) {
      return buildConfirm(title, content, null, null, confirmListener, cancelListener, false, 0);
    }

    /**
     * 构建confirmpopup
     */
    public ConfirmPopupView showConfirmFull(CharSequence title, CharSequence content, CharSequence cancelText, CharSequence confirmText, OnConfirmListener confirmListener, OnCancelListener cancelListener, boolean hideCancel) {
      return buildConfirm(title, content, cancelText, confirmText, confirmListener, cancelListener, hideCancel, 0);
    }

    public ConfirmPopupView buildConfirm(CharSequence title, CharSequence content, CharSequence cancelText, CharSequence confirmText, OnConfirmListener confirmListener, OnCancelListener cancelListener, boolean hideCancel, int bindLayout) {
      // Forces the Center type into the shared info before the view receives it, overriding any
      // earlier setPopupType.
      setPopupType(PopupType.Center);
      ConfirmPopupView confirmPopupView = new ConfirmPopupView(context, bindLayout);
      // The third slot is the one buildInput uses for the hint; a confirm popup passes null there.
      confirmPopupView.setTitleContent(title, content, null);
      confirmPopupView.setCancelText(cancelText);
      confirmPopupView.setConfirmText(confirmText);
      confirmPopupView.setListener(confirmListener, cancelListener);
      confirmPopupView.isHideCancel = hideCancel;
      // The shared builder info is attached last; the view holds a reference to it, not a copy.
      confirmPopupView.popupInfo = popupInfo;
      return confirmPopupView;
    }

    /**
     * 附着，根据自定义弹窗类型，自动匹配内部类型，设置自定义弹窗.
     *
     * @param popupView 弹窗实现
     */
    public BasePopupView attachPopup(BasePopupView popupView) {
      // The checks run in this order and the first match wins; a view of none of these types keeps
      // whatever type popupInfo already had.
      if (popupView instanceof CenterPopupView) {
        setPopupType(PopupType.Center);
      } else if (popupView instanceof BottomPopupView) {
        setPopupType(PopupType.Bottom);
      } else if (popupView instanceof AttachPopupView) {
        setPopupType(PopupType.AttachView);
      } else if (popupView instanceof ImageViewerPopupView) {
        setPopupType(PopupType.ImageViewer);
      } else if (popupView instanceof PositionPopupView) {
        setPopupType(PopupType.Position);
      }
      // Unlike the build methods, this configures the caller's own view, so any popupInfo it had
      // is replaced by the builder's shared object.
      popupView.popupInfo = popupInfo;
      return popupView;
    }

    /**
     * 显示图片预览
     * Show Image preview.
     *
     * @param srcView            the clicked ImageView
     * @param imageUrls          source images
     */
    public ImageViewerPopupView showImageViewer(ImageView srcView, int position, List<Object> imageUrls, OnSrcViewUpdateListener srcViewUpdateListener, XPopupImageLoader imageLoader) {
      // Defaults passed on: not infinite, placeholder shown, placeholder color, stroke color and
      // radius all -1, save button shown, background Color.rgb(32, 36, 46).
      return buildImageViewer(srcView, position, imageUrls, false, true, -1, -1, -1, true, Color.rgb(32, 36, 46), srcViewUpdateListener, imageLoader);
    }

    public ImageViewerPopupView buildImageViewer(ImageView srcView,
                                                 int position,
                                                 List<Object> imageUrls,
                                                 boolean isInfinite,
                                                 boolean isShowPlaceholder,
                                                 int placeholderColor,
                                                 int placeholderStrokeColor,
                                                 int placeholderRadius,
                                                 boolean isShowSaveButton,
                                                 int bgColor,
                                                 OnSrcViewUpdateListener srcViewUpdateListener,
                                                 XPopupImageLoader imageLoader) {
      setPopupType(PopupType.ImageViewer);
      // Each chained setter returns the view, so construction and configuration form one
      // expression; popupInfo is a field, so it is assigned separately afterwards.
      ImageViewerPopupView imageViewerPopupView = new ImageViewerPopupView(context)
          .setSrcView(srcView, position)
          .setImageUrls(imageUrls)
          .isInfinite(isInfinite)
          .isShowPlaceholder(isShowPlaceholder)
          .setPlaceholderColor(placeholderColor)
          .setPlaceholderStrokeColor(placeholderStrokeColor)
          .setPlaceholderRadius(placeholderRadius)
          .isShowSaveButton(isShowSaveButton)
          .setBgColor(bgColor)
          .setSrcViewUpdateListener(srcViewUpdateListener)
          .setXPopupImageLoader(imageLoader);
      imageViewerPopupView.popupInfo = popupInfo;
      return imageViewerPopupView;
    }

    /**
     * view a single pic
     * 查看单个图片
     */
    public ImageViewerPopupView showSingleImage(ImageView srcView, Object url, XPopupImageLoader imageLoader) {
      setPopupType(PopupType.ImageViewer);
      // Only the source view, url and loader are set here; placeholder, save button and background
      // are left as the view's own values.
      ImageViewerPopupView imageViewerPopupView = new ImageViewerPopupView(context).setSingleSrcView(srcView, url)
          .setXPopupImageLoader(imageLoader);
      imageViewerPopupView.popupInfo = popupInfo;
      return imageViewerPopupView;
    }

    /**
     * Exposes the settings that showSingleImage leaves alone, but takes no isShowPlaceholder or
     * update-listener parameter, unlike buildImageViewer.
     */
    public ImageViewerPopupView buildSingleImage(ImageView srcView,
                                                 Object url,
                                                 boolean isInfinite,
                                                 int placeholderColor,
                                                 int placeholderStrokeColor,
                                                 int placeholderRadius,
                                                 boolean isShowSaveButton,
                                                 int bgColor,
                                                 XPopupImageLoader imageLoader) {
      setPopupType(PopupType.ImageViewer);
      ImageViewerPopupView imageViewerPopupView = new ImageViewerPopupView(context)
          .setSingleSrcView(srcView, url)
          .isInfinite(isInfinite)
          .setPlaceholderColor(placeholderColor)
          .setPlaceholderStrokeColor(placeholderStrokeColor)
          .setPlaceholderRadius(placeholderRadius)
          .isShowSaveButton(isShowSaveButton)
          .setBgColor(bgColor)
          .setXPopupImageLoader(imageLoader);
      imageViewerPopupView.popupInfo = popupInfo;
      return imageViewerPopupView;
    }

    /**
     * 显示输入弹窗
     */
    public InputConfirmPopupView showInput(CharSequence title, CharSequence content, OnInputConfirmListener inputConfirmListener) {
      // Calls buildInput with no prefilled text, no hint, no cancel listener and 0 as bindLayout.
      return buildInput(title, content, null, null, inputConfirmListener, null, 0);
    }

    /**
     * Show input popup
     */
    public InputConfirmPopupView showInputWithContent(CharSequence title, CharSequence content, CharSequence inputContent, OnInputConfirmListener inputConfirmListener) {
      return buildInput(title, content, inputContent, null, inputConfirmListener, null, 0);
    }

    /**
     * 显示一个完整弹窗
     */
    public InputConfirmPopupView showInputFull(CharSequence title, CharSequence content, CharSequence inputContent, CharSequence hint, OnInputConfirmListener inputConfirmListener) {
      return buildInput(title, content, inputContent, hint, inputConfirmListener, null, 0);
    }

    public InputConfirmPopupView buildInput(CharSequence title,
                                            CharSequence content,
                                            CharSequence inputContent,
                                            CharSequence hint,
                                            OnInputConfirmListener inputConfirmListener,
                                            OnCancelListener cancelListener, int bindLayout) {
      setPopupType(PopupType.Center);
      InputConfirmPopupView inputConfirmPopupView = new InputConfirmPopupView(context, bindLayout);
      // The hint travels through setTitleContent, while the prefilled text is written straight
      // into the view's inputContent field.
      inputConfirmPopupView.setTitleContent(title, content, hint);
      inputConfirmPopupView.inputContent = inputContent;
      inputConfirmPopupView.setListener(inputConfirmListener, cancelListener);
      inputConfirmPopupView.popupInfo = popupInfo;
      return inputConfirmPopupView;
    }

    /**
     * Init loading Dialog.
     * 初始化一个加载弹窗
     */
    public LoadingPopupView showLoading() {
      // Delegates with a null title, which reaches setTitle unchanged.
      return showLoadingWithTitle(null);
    }

    /**
     * Init loading Dialog.
     * 初始化一个加载弹窗
     */
    public LoadingPopupView showLoadingWithTitle(CharSequence title) {
      return buildLoading(title, 0);
    }

    public LoadingPopupView buildLoading(CharSequence title, int bindLayout) {
      setPopupType(PopupType.Center);
      // setTitle returns the view, so construction and title share one expression before the
      // shared info is attached.
      LoadingPopupView loadingPopupView = new LoadingPopupView(context, bindLayout).setTitle(title);
      loadingPopupView.popupInfo = popupInfo;
      return loadingPopupView;
    }
  }

  /**
   * 权限请求
   */
  @RequiresApi(api = Build.VERSION_CODES.M)
  public static void requestPermission(Context context, final XPermission.SimpleCallback simpleCallback) {
    // Below API level 23 (M), Android has no runtime permissions, so the callback is granted at
    // once without a prompt; otherwise the request goes through XPermission.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      simpleCallback.onGranted();
      return;
    }
    XPermission.p(context).F(simpleCallback);
  }

}
