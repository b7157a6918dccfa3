/*
 * Static helpers for Android dialogs. One chain shows a loading dialog: showLoadingDialogById
 * resolves a string resource, then passes through showLoadingDialogText and showLoadingDialog to
 * createLoadingDialog, which returns the dialog already showing. The confirm helpers build either
 * a Dialog from a layout, with plain text or HTML content, or a DialogImp through its Builder.
 * Each one dismisses the dialog before it calls the caller's listener. The quit-reminder helpers
 * read and write a per-user boolean under a caller-given key, and a true value suppresses the
 * dialog from then on. The file also measures the status bar height, trims URLs, and navigates to
 * a page that loads content from an API URL.
 */
package com.global.seller.center.middleware.ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.context.AppContext2;
import app.util.ActivityUtils;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.kit.utils.ProcessUtils2;
import com.global.seller.center.middleware.kit.utils.ScreenUtils;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.ui.view.MaxSizeWebView;
import com.shop.sellercenter.R;

import config.NavConfig;
import prefs.UserPreferences;
import loading.LoadingDialog;

public class DialogUtil {


    /**
     * Looks up the platform dimension named status_bar_height by name; getIdentifier returns 0
     * when the resource is absent, so the method then returns 0 instead of throwing.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static String trimUrl(String url) {
        String result = url;
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                url = url.substring(0, url.indexOf("?"));
                result = url;
            }
            if (url.contains("//")) {
                result = url.substring(result.indexOf("//") + 2);
            }
        }
        return result;
    }

    /**
     * Returns the dialog already showing, or null when activity is null; the caller must dismiss
     * it.
     */
    public static ProgressDialog showLoadingDialog(Activity activity, String content) {
        ProgressDialog progressDialog = DialogUtil.createLoadingDialog(activity, content, R.style.QianniuThemeDialogToast);

        return progressDialog;
    }

    /**
     * A null activity yields null. The message is set only for non-null content, so null leaves
     * the LoadingDialog default text. The dialog is shown before it is returned, typed as
     * ProgressDialog.
     */
    public static ProgressDialog createLoadingDialog(Activity activity, String content, int themeId) {
        if (activity == null) {
            return null;
        }
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        if (content != null) {
            loadingDialog.setMessage(content);
        }
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * A resId of zero or below means no message, not a lookup. The null check comes before
     * getString, which would otherwise fail on a null activity.
     */
    public static ProgressDialog showLoadingDialogById(Activity activity, int resId) {
        if (activity == null) {
            return null;
        }
        String txtContent = null;
        if (resId > 0) {
            txtContent = activity.getString(resId);
        }
        return showLoadingDialogText(activity, txtContent);
    }

    public static ProgressDialog showLoadingDialogText(Activity activity, String txtContent) {
        return showLoadingDialog(activity, txtContent);
    }

    /**
     * An empty title keeps whatever title the layout defines. The close icon only dismisses, and
     * confirm dismisses and then calls confirmListener if it is non-null. The dialog is 24dp
     * narrower than the screen on each side, with a height of -2 (WRAP_CONTENT). For example, a
     * 1080px screen at density 3 gives 1080 - 2*72 = 936px. The method always returns true.
     */
    public static boolean showConfirmDialog(Activity activity, String title, String content, String confirm, final OnConfirmListener confirmListener) {

        final Dialog dialog = new Dialog(activity, R.style.popupDialog);
        dialog.setContentView(R.layout.dialog_widget_confirm);
        TextView uiTitle = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView uiContent = (TextView) dialog.findViewById(R.id.dialog_content);
        ImageView uiClose = (ImageView) dialog.findViewById(R.id.dialog_close);
        TextView uiConfirm = (TextView) dialog.findViewById(R.id.dialog_confirm);

        if (StringUtils2.isNotEmpty(title)) {
            uiTitle.setText(title);
        }
        uiContent.setText(content);
        uiConfirm.setText(confirm);
        uiConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        uiClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        int screenWidth = ScreenUtils.getScreenWidth();
        int width = screenWidth - (ScreenUtils.dpToPxInt(24) * 2);
        // Removes the window's default decor padding so the width set on the next line is the
        // width the content actually gets.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setLayout(width, -2);
        dialog.show();
        return true;
    }

    /**
     * Like showConfirmDialog, but the content is an HTML string shown in a MaxSizeWebView capped
     * at 300dp high. The dialog is neither cancelable nor dismissed by an outside touch, so only
     * the close icon, which calls cancelListener, or the confirm button ends it. The method always
     * returns true.
     */
    public static boolean showConfirmWebDialog(Activity activity, String title, String content, String confirm, final OnConfirmListener confirmListener, final OnCancelListener cancelListener) {

        final Dialog dialog = new Dialog(activity, R.style.popupDialog);
        dialog.setContentView(R.layout.dialog_widget_confirm_withweb);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView uiTitle = dialog.findViewById(R.id.dialog_title);
        MaxSizeWebView uiContent = dialog.findViewById(R.id.dialog_content);
        ImageView uiClose = dialog.findViewById(R.id.dialog_close);
        TextView uiConfirm = dialog.findViewById(R.id.dialog_confirm);

        if (StringUtils2.isNotEmpty(title)) {
            uiTitle.setText(title);
        }

        uiContent.setMaxHeight(ScreenUtils.dpToPxInt(300));
        // Renders content as inline HTML in UTF-8 with no base URL, so relative links in it have
        // nothing to resolve against.
        uiContent.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

        uiConfirm.setText(confirm);
        uiConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        uiClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != cancelListener) {
                    cancelListener.onCancel();
                }
            }
        });
        int screenWidth = ScreenUtils.getScreenWidth();
        int width = screenWidth - (ScreenUtils.dpToPxInt(24) * 2);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setLayout(width, -2);
        dialog.show();
        return true;
    }


    /**
     * Takes the top activity as the launch context. When there is none and the process is not the
     * main one, it opens the main page with CLEAR_TOP and NEW_TASK, the latter needed when
     * starting from an application context. It then returns without loading apiUrl. Otherwise it
     * navigates to /qap_loadcontent and passes apiUrl as a string extra.
     */
    public static void showMtopHtmlDialog(String apiUrl) {
        Activity currentActivity = ActivityUtils.getTopActivity();
        if (null == currentActivity && !ProcessUtils2.isMainProcess()) {
            LogHelper.info("DialogUtil", "showMtopHtml, not in main process, start mainActivity");
            //没有当前Activity且不在主进程时，启动mainActivity
            Dragon.navigation(AppContext2.getContext(), NavUri.get().scheme(NavConfig.getScheme())
                    .host(NavConfig.getHost()).path("main"))
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
            return;
        }
        Dragon.navigation(currentActivity, NavUri.get().scheme(NavConfig.getScheme())
                .host(NavConfig.getHost()).path("/qap_loadcontent"))
                .thenExtra().putString("apiUrl", apiUrl).start();
    }

    /**
     * Sets only a confirm button. onCancel just dismisses, while onConfirm dismisses and then
     * calls confirmListener if it is non-null. The method always returns true.
     */
    public static boolean showImpConfirmDialog(Activity activity, String title, String content, String confirm, final OnConfirmListener confirmListener) {
        DialogImp.DialogImpListener impListener = new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp dialogImp) {
                dialogImp.dismiss();
            }

            @Override
            public void onConfirm(DialogImp dialogImp) {
                dialogImp.dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        };

        DialogImp.Builder builder = new DialogImp.Builder();
        if (StringUtils2.isNotEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setContent(content);
        builder.setConfirmButton(confirm, impListener);

        builder.create(activity).show();
        return true;
    }

    /**
     * Returns false and shows nothing when the current user's stored boolean for remindKey is
     * already true; otherwise it shows the dialog and returns true. The cancel button (quit text)
     * dismisses and also finishes activity. The confirm button (save text) dismisses and then
     * calls confirmListener. Both buttons share one listener, and DialogImp routes each to
     * onCancel or onConfirm.
     */
    public static boolean showQuitReminderDialog(final Activity activity, final String remindKey, final OnConfirmListener confirmListener) {
        boolean isChecked = UserPreferences.forUser(AppContext2.getLoginInterface().getUserId())
                .getBoolean(remindKey, false);
        if (isChecked) {
            return false;
        }

        DialogImp.DialogImpListener impListener = new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp dialogImp) {
                dialogImp.dismiss();
                activity.finish();
            }

            @Override
            public void onConfirm(DialogImp dialogImp) {
                dialogImp.dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        };

        DialogImp.Builder builder = new DialogImp.Builder();
        builder.setTitle(activity.getString(R.string.lazada_setting_dialog_title));
        builder.setContent(activity.getString(R.string.lazada_setting_dialog_content));
        builder.setCancelButton(activity.getResources().getString(R.string.lazada_setting_dialog_quit), impListener);
        builder.setConfirmButton(activity.getResources().getString(R.string.lazada_me_save), impListener);
        // Writes the preference on every toggle, so unchecking before closing clears it again; the
        // value only affects later calls of this method.
        builder.setCheckBox(activity.getString(R.string.lazada_setting_dialog_not_remind), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences.forUser(AppContext2.getLoginInterface().getUserId())
                        .putBoolean(remindKey, isChecked);
            }
        });
        builder.create(activity).show();
        return true;
    }

    /**
     * Same flow as showQuitReminderDialog, except that each empty or null text falls back to the
     * same string resource that method uses, and cancel only dismisses without finishing the
     * activity.
     */
    public static boolean showQuitReminderDialogWithTexts(final Activity activity, final String remindKey, final OnConfirmListener confirmListener,
                                                          String title, String content, String unRemindStr, String saveStr, String quitString) {
        boolean isChecked = UserPreferences.forUser(AppContext2.getLoginInterface().getUserId())
                .getBoolean(remindKey, false);
        if (isChecked) {
            return false;
        }

        DialogImp.DialogImpListener impListener = new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp dialogImp) {
                dialogImp.dismiss();
            }

            @Override
            public void onConfirm(DialogImp dialogImp) {
                dialogImp.dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        };

        DialogImp.Builder builder = new DialogImp.Builder();
        builder.setTitle(TextUtils.isEmpty(title) ? activity.getString(R.string.lazada_setting_dialog_title) : title);
        builder.setContent(TextUtils.isEmpty(content) ? activity.getString(R.string.lazada_setting_dialog_content) : content);
        builder.setCancelButton(TextUtils.isEmpty(quitString) ? activity.getResources().getString(R.string.lazada_setting_dialog_quit) : quitString, impListener);
        builder.setConfirmButton(TextUtils.isEmpty(saveStr) ? activity.getResources().getString(R.string.lazada_me_save) : saveStr, impListener);
        builder.setCheckBox(TextUtils.isEmpty(unRemindStr) ? activity.getString(R.string.lazada_setting_dialog_not_remind) : unRemindStr, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences.forUser(AppContext2.getLoginInterface().getUserId())
                        .putBoolean(remindKey, isChecked);
            }
        });

        DialogImp dialog = builder.create(activity);
        // Applied to the created DialogImp before show, because the Builder has no setting for the
        // checkbox background.
        dialog.setCheckBoxBackground(R.drawable.selector_check_box_circle);

        dialog.show();
        return true;
    }

    /**
     * Called after the dialog has been dismissed, so implementations can open other UI without the
     * dialog still showing.
     */
    public interface OnConfirmListener {
        public void onConfirm();
    }

    /**
     * Called by the close icon of showConfirmWebDialog after the dialog is dismissed, and only
     * when a non-null listener was passed.
     */
    public interface OnCancelListener {
        void onCancel();
    }


}
