/*
 * Opens a voucher page through the navigator service when a voucher message is clicked. onEvent
 * passes the message content to navigateToVoucher, which picks a URL by app mode. In seller mode
 * the mini-app seller URL comes first, then the seller URL; buyer mode uses the buyer URL. Each
 * URL builder prefers a URL carried in the content and otherwise joins the environment domain with
 * a path template from Orange config.
 */
package voucher.message;

import android.content.Context;
import android.text.TextUtils;

import app.environment.AppEnvironment;
import service.ServiceLocator;
import app.util.UrlUtils2;

import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.router.api.INavigatorService;
import com.zalnotra.msg.ui.component.messageflow.message.voucher.VoucherContent;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessagePresenter;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.orange.OrangeConfig;

public class VoucherMessagePresenter extends MessagePresenter implements EventListener {

    public Context context;

    public VoucherMessagePresenter(Context context) {
        this.context = context;
    }

    /**
     * The template comes from Orange group msg_vouchers, key voucherBuyerGetUrl, with a built-in
     * default. For example, sellerId 12 and voucherId 34 replace {seller_id} and {voucher_id} in
     * domain plus that path.
     */
    public final String getBuyerUrl(VoucherContent voucherContent) {
        if (!TextUtils.isEmpty(voucherContent.appBuyerUrl)) {
            return voucherContent.appBuyerUrl;
        }

        String defaultVoucherUrl = OrangeConfig.getInstance().getConfig("msg_vouchers", "voucherBuyerGetUrl", "/shop/i/landing_page/voucher?sellerId={seller_id}&voucherId={voucher_id}");
        String url = EnvConfig.getEnvProperties().getLazadaDomain() + defaultVoucherUrl;

        url = UrlUtils2.replaceDecoded(url, "{seller_id}", voucherContent.sellerId);
        url = UrlUtils2.replaceDecoded(url, "{voucher_id}", voucherContent.voucherId);
        return url;
    }

    /**
     * Only {voucher_id} is substituted. The default template already carries an encoded navbar
     * parameter.
     */
    public final String getSellerUrl(VoucherContent voucherContent) {
        if (!TextUtils.isEmpty(voucherContent.appSellerUrl)) {
            return voucherContent.appSellerUrl;
        }

        String defaultVoucherUrl = OrangeConfig.getInstance().getConfig("msg_vouchers", "voucherSellerViewUrl", "/m/voucher/edit?promotionId={voucher_id}&navbar=%7b%22visible%22%3afalse%7d+");
        String url = EnvConfig.getEnvProperties().getLazadaDomain() + defaultVoucherUrl;
        url = UrlUtils2.replaceDecoded(url, "{voucher_id}", voucherContent.voucherId);
        return url;
    }

    public final void navigateToVoucher(VoucherContent voucherContent) {
        if (voucherContent == null) {
            return;
        }

        // The mini-app seller URL is used as given, with no domain or template.
        if (AppEnvironment.getInstance().isSellerMode() && !TextUtils.isEmpty(voucherContent.miniAppSellerUrl)) {
            ServiceLocator.getInstance().getService(INavigatorService.class)
                    .navigate(context, voucherContent.miniAppSellerUrl);
            return;
        }

        String url;
        if (AppEnvironment.getInstance().isSellerMode()) {
            url = getSellerUrl(voucherContent);
        } else {
            url = getBuyerUrl(voucherContent);
        }
        ServiceLocator.getInstance().getService(INavigatorService.class)
                .navigate(context, url);
    }

    /**
     * The casts expect message_click_content to carry a MessageVO whose content is a
     * VoucherContent. The result is false for every event.
     */
    @Override
    public boolean onEvent(Event event) {
        switch (event.name) {
            case "message_click_content":
                MessageVO messageVO = (MessageVO) event.object;
                if (messageVO != null) {
                    navigateToVoucher((VoucherContent) messageVO.content);
                }
                break;

            default:
                break;
        }

        return false;
    }
}
