/*
 * Decides whether to fetch and show the home-page system notice popup, shows it, and runs its
 * confirm action. tryShowPopup gates each request on the in-memory shown flag and on per-user
 * times stored in UserPreferences: at most one shown popup per 24 hours and one request per hour,
 * and only with a network. It then records the request time and calls requestPopup. requestPopup
 * fetches and parses on the io scheduler, checks the validity window on the main thread, and posts
 * h, which builds and shows the dialog and records the show time. The confirm button runs e, which
 * navigates by eventName. shown and dialog are shared state that the dismiss listener resets.
 */
package notice.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import app.context.AppContext2;
import app.toast.ToastUtils2;

import com.global.seller.center.middleware.kit.utils.BooleanStringUtils;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetworkUtil2;
import com.global.seller.center.middleware.net.TimeUtils;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.global.seller.center.router.api.INavigatorService;
import com.sc.lazada.notice.NoticeKeys;
import com.shop.sellercenter.R;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;

import imageprocess.ImageLoadHelper;

import io.reactivex.functions.Consumer;

import java.lang.ref.SoftReference;
import java.util.List;

import prefs.UserPreferences;

import rxapi.ApiObservable;

import app.threading.SchedulerProvider;

import service.ServiceLocator;

import session.SessionManager;

import app.scheduler.UiSchedulers;

/**
 * 首页系统消息弹窗-控制器
 *
 */
public class SystemNoticePopup {

    /**
     * 60 * 60 * 1000 = 3,600,000 ms, the minimum gap between two requests.
     */
    private static final int REQUEST_PERIOD = 60 * 60 * 1000;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, the minimum gap after a shown popup; it still fits in
     * an int.
     */
    private static final int MESSAGE_ALERT_PERIOD = 24 * 60 * 60 * 1000;

    /**
     * Set after h shows the dialog and cleared on dismiss; while true, tryShowPopup returns true
     * without a new request.
     */
    public boolean shown = false;

    /**
     * show system message popup
     */
    public Dialog dialog;

    /**
     * Dispatches the confirm action by eventName. openWebsite needs a usable bizUrl or shows an
     * op_failed toast. openPlugin navigates to pageUrl without a check. Any other event is only
     * logged.
     */
    public final void e(final Activity activity, PopupInfo popupInfo) {

        if (popupInfo != null) {
            if (popupInfo.isOpenWebsite()) {

                // A bizUrl equal to the text "null", in any case, counts as empty.
                if (!TextUtils.isEmpty(popupInfo.getBizUrl())
                    && !"null".equalsIgnoreCase(popupInfo.getBizUrl())) {
                    f(activity, popupInfo);
                } else {
                    ToastUtils2.showShortResToast(activity, R.string.op_failed);
                }
            } else if (popupInfo.isOpenPlugin()) {
                // pageUrl is null when bizData or its page JSON was missing or unparseable; it is
                // passed on unchecked.
                String url = popupInfo.getPageUrl();
                ServiceLocator.getInstance().getService(INavigatorService.class).navigate(activity, url);
            } else {
                LogHelper.info("unknown entity event = " + popupInfo.getEventName());
            }
        }
    }

    /**
     * 处理 openWebsite
     */
    public final void f(final Activity activity, final PopupInfo popupInfo) {
        // Called only from e, after bizUrl has passed the empty and "null" checks.
        String pluginUrl = popupInfo.getBizUrl();
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(activity, pluginUrl);
    }

    public final void requestPopup(final Activity activity) {
        final String checkPopupEnable = AppContext2.getContext()
            .getString(R.string.enable_check_systemnotice_popup_everyday);
        // A string resource switches the daily check off; a false value skips the request
        // entirely.
        if (BooleanStringUtils.isFalseString(checkPopupEnable)) {
            LogHelper.info("not enable check systemnotice popup everyday");
            return;
        }
        RequestBuilder<PopupInfo> builder = new RequestBuilder<PopupInfo>();

        // The request and parse run on the io scheduler, and both consumers run on the main
        // thread.
        ApiObservable.create(builder
            .setParser(new PopupParser())
            .setApi("mtop.lazada.lsms.popup.get")
            .setRemote(true)
            .build()).subscribeOn(SchedulerProvider.io())
            .observeOn(UiSchedulers.mainThread())
            .subscribe(new Consumer<PopupInfo>() {
                @Override
                public void accept(PopupInfo popupInfo) throws Exception {
                    if (popupInfo == null) { return; }
                    // The window is checked against synced server time, not the device clock. With
                    // start 1000 and end 2000, a current time of 2000 still shows.
                    long currentTime = TimeUtils.getSyncedTimeMillis();
                    // 校验时间范围
                    if (popupInfo.getStartTime() <= currentTime && popupInfo.getEndTime() >= currentTime) {
                        // The activity is held softly while the runnable waits; h returns early
                        // once it has been cleared or is finishing.
                        final SoftReference<Activity> ref = new SoftReference<Activity>(activity);
                        AppContext2.post(new Runnable() {

                            @Override
                            public void run() {
                                h(ref, popupInfo);

                                UserPreferences prefs = UserPreferences
                                    .getInstance(SessionManager.getCurrentAccount().getUserId());
                                // The show time uses the device clock, matching the clock
                                // tryShowPopup compares it with. It is written after h returns,
                                // whether or not h displayed the dialog.
                                prefs.putLong(
                                    "kv_system_dialog_time",
                                    System.currentTimeMillis());
                            }
                        });
                    }
                }
            }, new Consumer<Throwable>() {
                // Errors are dropped. shown stays false, and because the request time was stored
                // beforehand, the next attempt waits an hour.
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // do nothing
                }
            });
    }

    /**
     * Builds the dialog only while dialog is null. An existing dialog is shown again with its
     * first content; any dismissal clears it for a rebuild.
     */
    public final void h(final SoftReference<Activity> ref, final PopupInfo popup) {
        // Resolving the reference to a strong local also keeps the activity for the click
        // listeners below.
        final Activity activity = ref.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.popupDialog);
            View contentView = LayoutInflater.from(activity).inflate(
                R.layout.dialog_system_notify, null);
            ImageView imgTitle = contentView.findViewById(R.id.dialog_title_img);
            ImageView imgClose = contentView.findViewById(R.id.dialog_close);
            TextView tvTitle = contentView.findViewById(R.id.dialog_title);
            TextView tvContent = contentView.findViewById(R.id.dialog_content);
            TextView tvCheckout = contentView.findViewById(R.id.dialog_confirm);

            // Title, image and subtitle views become visible only when their value is non-empty;
            // otherwise they keep their layout visibility.
            if (StringUtils2.isNotEmpty(popup.getTitle())) {
                tvTitle.setText(popup.getTitle());
                tvTitle.setVisibility(View.VISIBLE);
            }

            if (StringUtils2.isNotEmpty(popup.getButtonName())) {
                tvCheckout.setText(popup.getButtonName());
            } else {
                // Falls back to a default button label when the server sends none.
                tvCheckout.setText(activity.getResources().getString(
                    R.string.lazada_home_system_message_popup_button));
            }

            String imgUrl = "";
            List<PopupInfo.ContentItem> items = popup.getContents();
            if (items != null && items.size() > 0) {
                int len = items.size();
                for (PopupInfo.ContentItem item : items) {
                    // The empty-imgUrl test keeps the first "img" item; later ones are ignored.
                    if (StringUtils2.isEmpty(imgUrl) && "img".equals(item.getType())) {
                        imgUrl = item.getValue();
                    }
                }
            }

            if (StringUtils2.isNotEmpty(imgUrl)) {
                ImageLoadHelper.loadImageWithProcessor(imgTitle, imgUrl,
                    1.0f, new RoundedCornersBitmapProcessor(
                        DisplayUtils.dpToPxInt(4), 0));
                imgTitle.setVisibility(View.VISIBLE);
            }

            if (StringUtils2.isNotEmpty(popup.getSubTitle())) {
                tvContent.setText(popup.getSubTitle());
                tvContent.setVisibility(View.VISIBLE);
            }

            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tracking.AnalyticsTracker.trackClick(
                        "PageSystemMsgDialog", "btn_close");
                    dismissDialog();
                }
            });
            tvCheckout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tracking.AnalyticsTracker.trackClick(
                        "PageSystemMsgDialog", "btn_checkout");
                    // The action runs before dismissal, while activity is still the captured
                    // strong reference.
                    e(activity, popup);
                    dismissDialog();
                }
            });
            dialog.setContentView(contentView);

            // Width is the screen minus a 20 dp margin per side; at a density of 3 on a 1080 px
            // screen that is 1080 - 120 = 960 px.
            int winWidth = DisplayUtils.getScreenWidth()
                - DisplayUtils.dpToPxInt(20) * 2;
            dialog.getWindow().setLayout(winWidth, LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Runs on every dismissal path (back, outside touch, either button) so
                    // tryShowPopup can request again and the next popup builds a new dialog.
                    shown = false;
                    // The field is cleared only if it still holds this dialog, so a late dismiss
                    // of an older dialog cannot drop a newer one.
                    if (SystemNoticePopup.this.dialog == dialog) {
                        SystemNoticePopup.this.dialog = null;
                    }
                    tracking.AnalyticsTracker.trackDialogDismiss(dialog,
                        NoticeKeys.msgDialogKey, null);
                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    tracking.AnalyticsTracker.trackDialogShow(dialog, "PageSystemMsgDialog");
                }
            });
        }
        // Runs for a new or a reused dialog; a reused one keeps the content it was first built
        // with.
        dialog.show();
        shown = true;
    }

    /**
     * @return true if the popup is showing or has just been requested
     * 若距离上次弹窗未超过一天，则不请求
     * 若距离上次请求未超过一小时，则下次不请求
     */
    public boolean tryShowPopup(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // A showing dialog counts as success without another request.
        if (shown) {
            return true;
        }
        long lastShowTime = UserPreferences.getInstance(SessionManager.getCurrentAccount().getUserId())
            .getLong("kv_system_dialog_time", 0L);
        // Zero means never shown. A show 23 hours ago gives 82,800,000 < 86,400,000 and returns
        // false.
        if (lastShowTime > 0L
            && System.currentTimeMillis() - lastShowTime < MESSAGE_ALERT_PERIOD) {
            return false;
        }

        long lastRequestTime = UserPreferences.getInstance(SessionManager.getCurrentAccount().getUserId())
            .getLong("kv_system_request_time", 0L);
        // The same test with the one-hour request period; zero means never requested.
        if (lastRequestTime > 0L
            && System.currentTimeMillis() - lastRequestTime < REQUEST_PERIOD) {
            return false;
        }
        // 如果无网络，则不予请求，且认为不会弹窗
        if (!NetworkUtil2.isNetworkAvailable(activity)) {
            return false;
        }
        // The request time is stored before the request, so a failed or empty response still
        // blocks requests for an hour.
        UserPreferences.getInstance(SessionManager.getCurrentAccount().getUserId()).putLong(
            "kv_system_request_time",
            System.currentTimeMillis());
        requestPopup(activity);
        return true;
    }

    /**
     * Acts only on a showing dialog; dismiss also fires the listener set in h, which resets shown.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
