/*
 * Drives a toolbar's look and menus: initViews builds the navigation drawable and the overflow
 * wrapper, inflates an optional menu and wires clicks to one listener. Menus are built from a menu
 * resource or from item lists, and every click goes through menuItemClickListener. The last cart
 * count, message count and view type, and tint color are kept in fields so pickDefaultMenus can
 * apply them again after it rebuilds the menu. The image views inside action views are re-found by
 * findSpecialMenu after each rebuild, so tinting only reaches current views. The navigation
 * methods do nothing until initViews has created the drawable.
 */
package com.zalnotra.android.base.appbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.base.LazToolbar.ENavIcon;
import com.zalnotra.core.view.lazbar.view.DrawerArrowDrawable;
import com.shop.sellercenter.R;

import java.util.List;

public class LazToolbarViewImpl implements ILazToolbarView {
  private Context mContext;
  private LazToolbar mToolbar;

  /**
   * Receives navigation, bar and menu-item clicks; once cleared by onDestroy, clicks are ignored
   * and menu clicks report unhandled.
   */
  private ILazToolbarClickListener mListener;

  /**
   * Created in initViews; while null, animateNavigation and setNavigationIcon return early.
   */
  private DrawerArrowDrawable navIconDrawable;
  /**
   * Set only if the toolbar had an overflow icon when initViews ran, so overflow badges depend on
   * the theme supplying one.
   */
  private OverflowDrawable overflowDrawable;
  private TextView txtGoodsCount;
  /**
   * Image views inside the cart, search and share action views, found by findSpecialMenu and
   * tinted by setNavigationColor; clearMenu drops them.
   */
  private ImageView iv_cart, iv_search, iv_share;
  private MenuItem cartMenu, msgMenu;
  /**
   * Stored even when no cart view exists, so pickDefaultMenus can show the count again on the
   * rebuilt cart item.
   */
  private int cartGoodsCount;
  private int msgCount;
  /**
   * 0 selects the dot title and 1 the number title in getNotificationTitle; other values give the
   * plain title.
   */
  private int msgViewType;

  private ENavIcon navIconStatus;

  /**
   * Target icon height in pixels, computed once on first use as 32dp rounded; at density 2.625 it
   * is 84.5 truncated to 84.
   */
  private int desireHeight = 0;
  /**
   * Built once and reused; the number title keeps its count current through titleNumDrawable
   * rather than being rebuilt.
   */
  private CharSequence numMsgTitle, dotMsgTitle;
  private Drawable titleDotDrawable;
  private NumBubbleDrawable titleNumDrawable;
  /**
   * Stays null until the first setNavigationColor; once set, pickDefaultMenus forces it onto the
   * rebuilt menu.
   */
  private Integer tintColor = null;
  /**
   * Read in initViews to decide which inflated items are visible.
   */
  private ToolbarConfig toolbarConfig;

  public LazToolbarViewImpl(Context context, LazToolbar toolbar) {
    mContext = context;
    mToolbar = toolbar;
    toolbarConfig = ToolbarConfig.getInstance(context);
  }

  /**
   * Binds a link to the {@link MenuItem} through its intent.
   */
  private void bindLinkToMenuItem(MenuItem item, String link) {
    // A null or empty link leaves the item's intent unchanged; otherwise any existing intent is
    // replaced.
    if (!TextUtils.isEmpty(link)) {
      Intent intent = new Intent();
      intent.putExtra("link", link);
      item.setIntent(intent);
    }
  }

  /**
   * MenuItem that needs to be operated after initialization, such as the shopping cart,
   * message and other relative objects.
   */
  private void findSpecialMenu() {
    // Must run after each inflate or clear, because the fields point into the current menu's
    // action views. An empty menu returns early, leaving earlier references in place.
    Menu menu = mToolbar.getMenu();
    if (menu == null || menu.size() <= 0) {
      return;
    }

    // findItem gives null when the id is absent, which makes onNotificationChanged and
    // setCartCount skip their menu updates.
    msgMenu = menu.findItem(R.id.laz_ui_item_message);
    cartMenu = menu.findItem(R.id.laz_ui_item_cart);
    // When the cart item is missing, txtGoodsCount and iv_cart keep whatever they held before.
    if (cartMenu != null) {
      View cartActionView = cartMenu.getActionView();
      if (cartActionView != null) {
        txtGoodsCount = (TextView) cartActionView.findViewById(R.id.txt_goods_count);
        iv_cart = (ImageView) cartActionView.findViewById(R.id.iv_cart);
      }
    }

    MenuItem searchMenu = menu.findItem(R.id.laz_ui_item_search);
    if (searchMenu != null) {
      View searchActionView = searchMenu.getActionView();
      if (searchActionView != null) {
        iv_search = (ImageView) searchActionView.findViewById(R.id.iv_search);
      }
    }

    MenuItem shareMenu = menu.findItem(R.id.laz_ui_item_share);
    if (shareMenu != null) {
      View shareActionView = shareMenu.getActionView();
      if (shareActionView != null) {
        iv_share = (ImageView) shareActionView.findViewById(R.id.iv_share);
      }
    }
  }

  /**
   * Only a string starting with "data:" yields a drawable; every other case, and any decode
   * failure caught below, returns null, so callers leave the item without an icon.
   */
  private Drawable getMenuIconDrawable(String basE64OrUrl) {
    if (desireHeight == 0) {
      // Computed before the empty check, so even a call with no icon sets desireHeight.
      desireHeight = (int) (mContext.getResources().getDisplayMetrics().density * 32 + 0.5f);
    }
    if (TextUtils.isEmpty(basE64OrUrl)) {
      return null;
    }
    if (basE64OrUrl.startsWith("data:")) {
      // base64
      try {
        byte[] data = Base64.decode(basE64OrUrl.substring(basE64OrUrl.indexOf(",")), Base64.DEFAULT);
        BitmapFactory.Options option = new BitmapFactory.Options();
        // The first pass decodes bounds only, filling outWidth and outHeight without allocating
        // pixels.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, option);
        option.inJustDecodeBounds = false;
        // Integer division picks the subsample factor. An image 200 tall with desireHeight 84
        // gives 2, so the decoder returns about 100 rows. A factor of 0 or 1 means full size.
        option.inSampleSize = option.outHeight / desireHeight;
        option.outWidth = option.outWidth * desireHeight / option.outHeight;
        option.outHeight = desireHeight;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, option);
        // scale to the desired height if sampling did not reach it
        if (bitmap.getHeight() != desireHeight) {
          Matrix matrix = new Matrix();
          float scale = desireHeight * 1.0f / bitmap.getHeight();
          matrix.postScale(scale, scale);
          Bitmap abmap = Bitmap.createBitmap(
              bitmap,
              0,
              0,
              bitmap.getWidth(),
              bitmap.getHeight(),
              matrix,
              true);
          // createBitmap may return the same instance; only a distinct source is recycled, so the
          // returned bitmap is never recycled.
          if (abmap != bitmap) {
            bitmap.recycle();
          }
          bitmap = abmap;
        }
        return new BitmapDrawable(mContext.getResources(), bitmap);
      } catch (Throwable throwable) {
        // nothing
      }
    } else if (basE64OrUrl.startsWith("http")) {
      // url
    } else if (basE64OrUrl.startsWith("local")) {

    }

    new StringBuilder()
        .append("getMenuIconDrawable not supported: ")
        .append(basE64OrUrl);
    return null;
  }

  @SuppressLint("DefaultLocale")
  private CharSequence getNotificationTitle(final int msgCount, int viewType) {
    String title = mContext.getResources().getString(R.string.laz_uik_menu_name_messages);
    // dot mode
    if (msgCount > 0 && viewType == 0) {
      if (dotMsgTitle == null) {
        // The img src is the drawable's resource id printed as a decimal, which the ImageGetter
        // parses back. fromHtml calls the getter once while building, so the span holds that
        // drawable.
        dotMsgTitle = Html.fromHtml(
            String.format("%s <img src='%d' />", title, R.drawable.laz_ui_toolbar_pop_menu_dot),
            new Html.ImageGetter() {

              @Override
              public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                titleDotDrawable = mContext.getResources().getDrawable(id);
                // Bounds are set to the intrinsic size because the image span draws and measures
                // using the drawable's bounds.
                titleDotDrawable.setBounds(0, 0, titleDotDrawable.getIntrinsicWidth(), titleDotDrawable.getIntrinsicHeight());
                return titleDotDrawable;
              }
            }, null);
      }
      return dotMsgTitle;
    }
    // num mode
    if (msgCount > 0 && viewType == 1) {
      if (numMsgTitle == null) {
        numMsgTitle = Html.fromHtml(
            String.format("%s <img src='%d' />", title, R.drawable.laz_ui_toolbar_pop_menu_num),
            new Html.ImageGetter() {

              @Override
              public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                titleNumDrawable = new NumBubbleDrawable(mContext.getResources().getDrawable(id));
                int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_textsize);
                titleNumDrawable.setTextSize(textSize);
                // The first build takes this call's count; later calls update the same drawable
                // below instead of rebuilding the title.
                titleNumDrawable.setNumber(msgCount);
                titleNumDrawable.setBounds(0, 0, titleNumDrawable.getIntrinsicWidth(), titleNumDrawable.getIntrinsicHeight());
                return titleNumDrawable;
              }
            }, null);
      }
      // Null until the number title has been built once, so the first call relies on the getter's
      // setNumber.
      if (titleNumDrawable != null) {
        titleNumDrawable.setNumber(msgCount);
      }
      return numMsgTitle;
    }

    // no messages or unknown view type
    return title;
  }

  /**
   * postInvalidate schedules a redraw from any thread, so a tint applied to the views' drawables
   * shows up.
   */
  private void invalidateMenuColor() {
    if (iv_cart != null) {
      iv_cart.postInvalidate();
    }
    if (iv_search != null) {
      iv_search.postInvalidate();
    }
    if (iv_share != null) {
      iv_share.postInvalidate();
    }
  }

  private boolean isShowMore(List<LazToolbar.EDefaultMenu> showMenus) {
    return showMenus != null && showMenus.contains(LazToolbar.EDefaultMenu.More);
  }

  /**
   * Attaches an intent carrying menuId, title and link so the click listener can read them through
   * item.getIntent(). A null lazMenuItem leaves the item's intent untouched.
   */
  private void setMenuItemClickListener(MenuItem item, @Nullable LazMenuItem lazMenuItem) {
    setMenuItemClickListener(item);

    if (lazMenuItem != null) {
      Intent intent = new Intent();
      intent.putExtra("menuId", lazMenuItem.menuId);
      intent.putExtra("title", lazMenuItem.title);
      intent.putExtra("link", lazMenuItem.link);

      item.setIntent(intent);
    }
  }

  /**
   * mutate gives the wrapped drawable its own state, so the tint does not leak into other users of
   * the same resource.
   */
  private void updateImageViewTint(ImageView imageView, int color) {
    if (imageView != null) {
      Drawable drawable = imageView.getDrawable();
      if (drawable != null) {
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(drawable, color);
      }
    }
  }

  @Override
  public void animateNavigation(float progress) {
    if (navIconDrawable == null) {
      return;
    }
    navIconDrawable.setProgress(progress);
  }

  @Override
  public void appendActionMenus(List<LazMenuItem> menus) {
    if (menus == null || menus.size() == 0) {
      return;
    }
    Menu menu = mToolbar.getMenu();

    MenuItem item;
    for (LazMenuItem menuItem : menus) {
      item = menu.add(Menu.NONE, menuItem.menuId, Menu.NONE, menuItem.title);
      item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
      Drawable drawable = getMenuIconDrawable(menuItem.icon);
      if (drawable != null) {
        item.setIcon(drawable);
      }
      setMenuItemClickListener(item, menuItem);
    }
  }

  @Override
  public void appendPopMenus(List<LazMenuItem> menus) {
    if (menus == null || menus.size() == 0) {
      return;
    }
    Menu menu = mToolbar.getMenu();

    MenuItem item;
    for (LazMenuItem menuItem : menus) {
      item = menu.add(Menu.NONE, menuItem.menuId, Menu.NONE, menuItem.title);
      item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
      setMenuItemClickListener(item, menuItem);
    }
  }

  @Override
  public void clearMenu() {
    // menu
    iv_search = null;
    iv_cart = null;
    iv_share = null;
    mToolbar.getMenu().clear();
  }

  @Override
  public ENavIcon getNavigationIcon() {
    return navIconStatus;
  }

  @Override
  public void initViews(int defaultMenu) {
    Resources resources = mContext.getResources();
    mToolbar.setContentInsetStartWithNavigation(0);
    mToolbar.setTitleTextColor(resources.getColor(R.color.laz_ui_white));
    mToolbar.setBackgroundResource(R.drawable.laz_ui_action_bar_background);

    // Navigator
    navIconDrawable = new DrawerArrowDrawable(mContext);
    navIconDrawable.setColor(resources.getColor(R.color.laz_ui_white));
    navIconDrawable.setDotColor(resources.getColor(R.color.laz_ui_orange_basic));
    navIconDrawable.setDotRadius(resources.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_dot_radius));
    // The drawable must exist before this call, which returns early otherwise. Because
    // navIconStatus starts null, the ARROW branch does not attach the drawable, hence the explicit
    // set below.
    setNavigationIcon(ENavIcon.ARROW);
    mToolbar.setNavigationIcon(navIconDrawable);

    // more overflow
    if (mToolbar.getOverflowIcon() != null) {
      overflowDrawable = new OverflowDrawable(mToolbar.getOverflowIcon());
      // bubble color
      overflowDrawable.setBubbleColor(Color.parseColor("#FE4960"));
      // dot radius
      overflowDrawable.setDotRadius(resources.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_dot_radius));
      // dot offset
      overflowDrawable.setDotOffset(resources.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_dot_offset_x),
          resources.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_dot_offset_y));
      // num radius
      overflowDrawable.setNumRadius(resources.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_num_radius));
      // num offset
      overflowDrawable.setNumOffset(resources.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_num_offset_x),
          resources.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_num_offset_y));
      // num text size
      overflowDrawable.setNumTextSize(resources.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_textsize));
      // no notification initially
      overflowDrawable.setShowNotification(0, 0);
      // border line width
      overflowDrawable.setOutSideWidth(resources.getDimensionPixelSize(R.dimen.laz_uik_line_border));
      mToolbar.setOverflowIcon(overflowDrawable);
    }

    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mListener != null) {
          mListener.onNavigationClick(v);
        }
      }
    });
    mToolbar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mListener != null) {
          mListener.onBarViewClick(v);
        }
      }
    });

    // default menu
    Menu menu = mToolbar.getMenu();
    // For inflated items, visibility comes from the config, except the share item, which keeps its
    // resource visibility. Clicks are bound without an intent.
    if (defaultMenu != 0) {
      clearMenu();
      mToolbar.inflateMenu(defaultMenu);
      for (int i = 0; i < menu.size(); i++) {
        MenuItem item = menu.getItem(i);
        setMenuItemClickListener(item, null);
        if (item.getItemId() != R.id.laz_ui_item_share && toolbarConfig != null) {
          item.setVisible(toolbarConfig.isMenuItemVisible(item.getItemId()));
        }
      }
    }

    // Refreshes the cart, message and image-view references for the newly inflated menu.
    findSpecialMenu();
  }

  @Override
  public void onDestroy() {
    // Only the listener is dropped; views and cached counts stay as they are.
    mListener = null;
  }

  @Override
  public void onNotificationChanged(int numOrPoint, int viewType) {
    new StringBuilder()
        .append("Message changed count=")
        .append(numOrPoint)
        .append(" type=")
        .append(viewType);
    msgCount = numOrPoint;
    msgViewType = viewType;

    if (overflowDrawable != null) {
      overflowDrawable.setShowNotification(numOrPoint, viewType);
      // To ensure that immediate update
      overflowDrawable.invalidateSelf();
    }

    if (msgMenu != null) {
      // Updates the message item's title in place to the plain, dot or number form.
      msgMenu.setTitle(getNotificationTitle(numOrPoint, viewType));
    }
  }

  @Override
  public void pickDefaultMenus(List<LazToolbar.EDefaultMenu> showMenus, int defaultMenu) {
    clearMenu();
    // With no entries the menu is left cleared and the cached state is not reapplied.
    if (showMenus == null || showMenus.size() == 0) {
      return;
    }
    mToolbar.inflateMenu(defaultMenu);
    Menu menu = mToolbar.getMenu();
    int[] willRemovedMenus = new int[menu.size()];
    boolean isShowMoreMenu = isShowMore(showMenus);
    for (int i = 0; i < willRemovedMenus.length; i++) {
      MenuItem menuItem = menu.getItem(i);
      willRemovedMenus[i] = menuItem.getItemId();

      for (int j = 0; j < showMenus.size(); j++) {
        LazToolbar.EDefaultMenu selectMenu = showMenus.get(j);
        // Do not delete the target Menu ID
        if (willRemovedMenus[i] == selectMenu.getId()) {
          // A selected item gets the entry's link only when one is supplied; an entry that matches
          // no item has no effect.
          if (!TextUtils.isEmpty(selectMenu.getLink())) {
            bindLinkToMenuItem(menuItem, selectMenu.getLink());
          }
          willRemovedMenus[i] = 0;
        }
      }
      // When the "More" pop-up menu is displayed,
      // menus that are not always-items are kept as well
      if (isShowMoreMenu && willRemovedMenus[i] != 0
          && !LazToolbar.EDefaultMenu.isAlwaysItem(willRemovedMenus[i])) {
        willRemovedMenus[i] = 0;
      }
    }

    for (int i = 0; i < willRemovedMenus.length; i++) {
      if (willRemovedMenus[i] != 0) {
        menu.removeItem(willRemovedMenus[i]);
      }
    }

    // Always show the share menu
    MenuItem shareMenu = menu.findItem(R.id.laz_ui_item_share);
    if (shareMenu != null) {
      shareMenu.setVisible(true);
    }

    // Bind click handling
    for (int i = 0; i < menu.size(); i++) {
      // Bound without a LazMenuItem, so only items given a link above carry an intent.
      setMenuItemClickListener(menu.getItem(i));
    }
    findSpecialMenu();

    // Reset state
    setCartCount(cartGoodsCount);
    if (msgCount > 0) {
      onNotificationChanged(msgCount, msgViewType);
    }
    if (tintColor != null) {
      setNavigationColor(true, tintColor);
    }
  }

  @Override
  public void removeDefaultMenus(List<LazToolbar.EDefaultMenu> removeMenus) {
    if (removeMenus == null || removeMenus.size() == 0) {
      return;
    }
    Menu menu = mToolbar.getMenu();
    for (int i = 0; i < removeMenus.size(); i++) {
      menu.removeItem(removeMenus.get(i).getId());
    }
  }

  @Override
  public void setCartCount(int count) {
    new StringBuilder()
        .append("Cart changed ").append(count);
    cartGoodsCount = count;
    if (cartMenu != null && txtGoodsCount != null) {
      boolean showGoodsCount = (count > 0);
      txtGoodsCount.setVisibility(showGoodsCount ? View.VISIBLE : View.GONE);
      if (showGoodsCount) {
        txtGoodsCount.setText(count > 99 ? "99+" : String.valueOf(count));
      }
    }
  }

  @Override
  public void setListener(ILazToolbarClickListener listener) {
    mListener = listener;
  }

  @Override
  public void setMenus(List<LazMenuItem> menus) {
    clearMenu();
    if (menus == null || menus.size() == 0) {
      return;
    }
    Menu menu = mToolbar.getMenu();

    MenuItem item;
    for (LazMenuItem menuItem : menus) {
      item = menu.add(Menu.NONE, menuItem.menuId, Menu.NONE, menuItem.title);
      item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
      Drawable drawable = getMenuIconDrawable(menuItem.icon);
      if (drawable != null) {
        item.setIcon(drawable);
      }
      setMenuItemClickListener(item, menuItem);
    }

  }

  @Override
  public void setNavigationColor(int color) {
    setNavigationColor(false, color);
  }

  @Override
  public void setNavigationIcon(ENavIcon navIcon) {
    if (navIconDrawable == null) {
      return;
    }
    // Restore the drawable when leaving the NONE state
    if (navIconStatus == ENavIcon.NONE && navIconStatus != navIcon) {
      mToolbar.setNavigationIcon(navIconDrawable);
    }

    navIconStatus = navIcon;
    switch (navIcon) {
      case BURGER: {
        navIconDrawable.setTransformType(DrawerArrowDrawable.TransformType.BURGER_ARROW);
        navIconDrawable.setProgress(0f);
        break;
      }
      case CLOSE: {
        navIconDrawable.setTransformType(DrawerArrowDrawable.TransformType.BURGER_X);
        navIconDrawable.setProgress(2f);
        break;
      }
      case NONE: {
        mToolbar.setNavigationIcon(null);
        break;
      }
      default: {
        navIconDrawable.setBarThickness(3f);
        // Reads the theme's drawer-arrow attributes using the listed style as a fallback. Index 0
        // is arrowHeadLength, the first entry in the array.
        TypedArray ta =
            mContext.getTheme().obtainStyledAttributes(
                null, new int[]{
            R.attr.arrowHeadLength,
            R.attr.arrowShaftLength,
            R.attr.barLength,
            R.attr.color,
            R.attr.drawableSize,
            R.attr.gapBetweenBars,
            R.attr.spinBars,
            R.attr.thickness
        },
                R.attr.drawerArrowStyle,
                R.style.Base_Widget_AppCompat_DrawerArrowToggle);
        float size = ta.getDimension(0, 0);
        // The head length is rounded, then scaled by 2.3: a theme value of 6.0 gives 13.8.
        navIconDrawable.setArrowHeadLength(Math.round(size) * 2.3f);
        navIconDrawable.setTransformType(DrawerArrowDrawable.TransformType.ARROW_X);
        navIconDrawable.setProgress(1f);
        // Recycling releases the TypedArray; it must not be read after this.
        ta.recycle();
        break;
      }
    }
  }

  @Override
  public void showMaxCount(int maxCount) {
    Menu menu = mToolbar.getMenu();
    for (int i = 0; i < menu.size(); i++) {
      MenuItem menuItem = menu.getItem(i);
      menuItem.setVisible(true);
    }

    if (maxCount >= 0) {
      for (int i = maxCount; i < menu.size(); i++) {
        MenuItem menuItem = menu.getItem(i);
        menuItem.setVisible(false);
      }
    }
  }

  private void setNavigationColor(boolean force, @ColorInt int tintColor) {
    // force skips the same-color check; pickDefaultMenus relies on it so freshly found image views
    // get tinted.
    if (!force && this.tintColor != null && tintColor == this.tintColor.intValue()) {
      return;
    }
    this.tintColor = tintColor;

    if (navIconDrawable != null) {
      navIconDrawable.setColor(tintColor);
    }
    if (overflowDrawable != null) {
      overflowDrawable.setBaseDrawableColor(tintColor);
    }
    updateImageViewTint(iv_search, tintColor);
    updateImageViewTint(iv_cart, tintColor);
    updateImageViewTint(iv_share, tintColor);

    invalidateMenuColor();
  }

  private void setMenuItemClickListener(final MenuItem menuItem) {
    // Items with an action view receive clicks on the view itself
    if (menuItem.getActionView() != null) {
      menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          menuItemClickListener.onMenuItemClick(menuItem);
        }
      });
    } else {
      menuItem.setOnMenuItemClickListener(menuItemClickListener);
    }
  }

  /**
   * Menu OnClickListener
   */
  private MenuItem.OnMenuItemClickListener menuItemClickListener =
      new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
          if (mListener != null) {
            mListener.onMenuItemClick(item);
            return true;
          }
          return false;
        }
      };
}
