/*
 * Android view and notification helpers. They block text selection in an EditText, turn a drawable
 * into a bitmap, and enlarge a view's touch target through its parent's TouchDelegate. They also
 * set notification icons from app resources and the launcher icon. Each method stands alone except
 * setNotifyIcon, which passes getAppIcon's drawable through drawableToBitmap.
 */
package app.util;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.EditText;

import androidx.core.app.NotificationCompat;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.log.LogHelper;
import com.shop.sellercenter.R;

public class ViewUtils2 {
    public static void disableTextSelection(EditText editText) {
        // Long click is turned off on every level. From M onward, returning false from
        // onCreateActionMode also stops the selection action mode from starting.
        editText.setLongClickable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                public void onDestroyActionMode(ActionMode mode) {
                }
            });
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is, so the caller shares it with the
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap;
        // Drawables with no size, such as plain colors, report -1 and get a 1x1 bitmap, which the
        // draw below fills.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // 单个像素
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static void expandTouchArea(final View bigView, int padding) {
        // The padding is in dp and is applied equally on all four sides.
        int paddingInt = DisplayUtils.dpToPxInt(padding);
        setTouchDelegateArea(bigView, paddingInt, paddingInt, paddingInt, paddingInt);
    }

    /**
     * Posted to the parent so the hit rect is read on a later turn of the UI thread rather than
     * during this call. The parent must already be a View, or the cast throws. A parent holds a
     * single TouchDelegate, so a later call for a sibling replaces this one.
     */
    public static void setTouchDelegateArea(final View bigView, final int top, final int bottom, final int left, final int right) {
        ((View) bigView.getParent()).post(new Runnable() {
            @Override
            public void run() {

                Rect bounds = new Rect();
                bigView.setEnabled(true);
                //调用view的getHitRect()可以获取当前View的touch区域
                bigView.getHitRect(bounds);
                //将当前view的touch区域按传入的值向上下左右扩大
                bounds.top -= top;
                // With 10 px on each side, a hit rect of (100,100)-(140,140) becomes
                // (90,90)-(150,150), which is 60x60.
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, bigView);

                if (bigView.getParent() instanceof View) {
                    ((View) bigView.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * Loads the launcher icon of this app's own package. It returns null for a null context or
     * when the package lookup fails.
     */
    public static Drawable getAppIcon(Context context) {
        if (context == null) {
            return null;
        }
        Drawable drawable;
        String pkgName = context.getPackageName();
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(pkgName, 0);
            drawable = applicationInfo.loadIcon(context.getPackageManager());
            return drawable;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;

    }

    public static int getResourceId(Context context, String idName) {
        // -1 is returned only when NotFoundException is thrown; getIdentifier itself returns 0 for
        // a name that has no resource of type "id".
        int iconRes = -1;
        try {
            iconRes = (context.getResources().getIdentifier(idName, "id", context.getPackageName()));
            LogHelper.info("ViewUtils", "getResourceId: iconRes=" + iconRes);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return iconRes;
    }

    public static void setNotifyIcon(Notification.Builder builder, Context context) {
        try {
            // Every exception in this method is caught and printed, leaving the builder with
            // whatever was set before the failure.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.drawable.icon_notify_lollipop);
            } else {
                builder.setSmallIcon(R.drawable.icon_notify_over_lollipop);
                builder.setColor(context.getResources().getColor(R.color.notification_small_icon_color));
            }

            // A null icon makes drawableToBitmap throw. The catch below absorbs that, so only the
            // small icon and color stay set.
            Drawable drawable = getAppIcon(context);
            Bitmap bitmap = drawableToBitmap(drawable);
            if (bitmap != null) {
                builder.setLargeIcon(bitmap);
                LogHelper.info("ViewUtils", "setNotifyIcon: iconBitmap=" + bitmap);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setNotifyIconCompat(NotificationCompat.Builder builder, Context context) {
        try {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.drawable.icon_notify_lollipop);
            } else {
                builder.setSmallIcon(R.drawable.icon_notify_over_lollipop);
                // Unlike setNotifyIcon, the color comes from color_primary, and no large icon is
                // set.
                builder.setColor(context.getResources().getColor(R.color.color_primary));
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
