/*
 * Wraps each server call of the live host app in one static method that builds a Request, sets the
 * API name and parameters, and passes the response to the caller's NetworkListener. The methods
 * keep no state between calls. They only convert app objects such as products, vouchers and image
 * info into the flat string, number and JSON parameters the APIs expect. Most calls mark the
 * request session sensitive, and the presenter, login and logout calls also enable the local
 * session. createLive and editLive share toCodeLevel() and the same features encoding, so a change
 * to one should be mirrored in the other.
 */
package com.zalnotra.live.anchor.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.live.anchor.model.ProductItem;
import com.zalnotra.live.anchor.model.PromotionItem;
import com.zalnotra.live.anchor.model.StreamInfo;
import com.zalnotra.live.anchor.model.VoucherItem;
import com.zalnotra.live.anchor.view.imageselector.IImageSelectorResultView;

import live.platform.core.common.config.CodeLevelConfig;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class LiveNetService {

    /**
     * Server error code meaning the room cannot hold more fixed resources such as vouchers or
     * products.
     */
    public interface ERROR_CODE {

        /**
         * 未支持更多的固定资源（优惠券/商品/..）
         */
        String FAIL_BIZ_REACH_FIX_RESOURCE_LIMIT = "FAIL_BIZ_REACH_FIX_RESOURCE_LIMIT";

    }

    /**
     * 新建直播间
     */
    public static void createLive(String title, String coverUrl, String coverUrl16_9,
            String coverUrl_5_8, IImageSelectorResultView.ImageSelectInfo imageSelectInfo,
            boolean landscape, String location, String intro, long appointmentTime,
            ArrayList<ProductItem> products, int pushMode, boolean isSpecialRoom,
            Request.NetworkListener networkListener) {
        // Both stay null unless filled below, and addParamIf leaves null or empty values out of
        // the request.
        String features = null;
        String itemIds = null;
        if (products != null && !products.isEmpty()) {
            // Joins product auction ids with commas, so ids 11, 22 and 33 become "11,22,33". The
            // first id seeds the builder and the loop starts at index 1, so no trailing comma
            // appears.
            StringBuilder itemIdJoin = new StringBuilder(String.valueOf(products.get(0).auctionId));
            for (int i = 1, size = products.size(); i < size; i++) {
                ProductItem product = products.get(i);
                itemIdJoin.append(',').append(product.auctionId);
            }
            itemIds = itemIdJoin.toString();
        }

        // Banner info is only sent when an image path exists. The info object is serialized to a
        // JSON string and stored under ip_banner, so the features value is JSON whose field is
        // itself a JSON string.
        if (imageSelectInfo != null && !TextUtils.isEmpty(imageSelectInfo.imagePath)) {
            JSONObject featureInfo = new JSONObject();
            featureInfo.put("ip_banner", JSON.toJSONString(imageSelectInfo));
            features = JSON.toJSONString(featureInfo);
        }

        // Room type is 0 by default and 2 when a banner feature exists. A special room gets 101,
        // which overrides the banner case because it is checked last.
        int roomType = 0;
        if (!TextUtils.isEmpty(features)) {
            roomType = 2;
        }

        if (isSpecialRoom) {
            roomType = 101;
        }

        // appointmentTime is sent only when positive. codeLevel comes from toCodeLevel(pushMode),
        // so pushMode 2 always asks for the high code level.
        Request.create("mtop.lazada.live.create")
                .enableSessionSensitive()
                .addParam("title", title)
                .addParam("coverImg", coverUrl)
                .addParam("coverImg169", coverUrl16_9)
                .addParam("coverImg58", coverUrl_5_8)
                .addParam("landScape", landscape)
                .addParam("bizCode", "LAZADA")
                .addParam("location", location)
                .addParam("codeLevel", toCodeLevel(pushMode))
                .addParam("intro", intro)
                .addParamIf("appointmentTime", appointmentTime, appointmentTime > 0)
                .addParamIf("itemIds", itemIds, !TextUtils.isEmpty(itemIds))
                .addParam("pushMode", pushMode)
                .addParam("roomType", roomType)
                .addParamIf("features", features, !TextUtils.isEmpty(features))
                .send(networkListener);
    }

    /**
     * 添加商品
     */
    public static void addProducts(String liveUuid, boolean autoFixed, List<ProductItem> products,
            Request.NetworkListener networkListener) {
        // Callers must pass a non-empty list, because get(0) throws on an empty one. The ids are
        // joined by commas as in createLive, and the autoFixed flag is sent as needSendMsg.
        StringBuilder itemIdJoin = new StringBuilder(String.valueOf(products.get(0).auctionId));
        for (int i = 1, size = products.size(); i < size; i++) {
            ProductItem product = products.get(i);
            itemIdJoin.append(',').append(product.auctionId);
        }
        Request.create("mtop.lazada.live.product.add")
                .enableSessionSensitive()
                .addParam("liveUuid", liveUuid)
                .addParam("productIds", itemIdJoin.toString())
                .addParam("needSendMsg", autoFixed)
                .send(networkListener);
    }

    /**
     * 上报商品点击数据
     */
    public static void recordProductClick(String liveUuid, long hostId, long auctionId,
            Request.NetworkListener networkListener) {
        // This call is not marked session sensitive, unlike most calls here.
        Request.create("mtop.lazada.live.stat.productClick.add")
                .addParam("liveUuid", liveUuid)
                .addParam("hostId", hostId)
                .addParam("productId", auctionId)
                .send(networkListener);
    }

    /**
     * 添加优惠券到上端固定区域
     */
    public static void fixVouchers(String liveUuid, boolean autoFixed,
            List<VoucherItem> coupons, Request.NetworkListener networkListener) {
        // Uses the same comma join as addProducts with voucher ids, so the list must not be empty.
        // resourceType is the VOUCHER constant shared with PromotionItem.
        StringBuilder itemIdJoin = new StringBuilder(coupons.get(0).voucherId + "");
        for (int i = 1, size = coupons.size(); i < size; i++) {
            VoucherItem voucher = coupons.get(i);
            itemIdJoin.append(',').append(voucher.voucherId);
        }
        // autoFixed is passed under its own name here, whereas addProducts sends it as
        // needSendMsg.
        Request.create("mtop.lazada.live.interactive.fix.add")
                .enableSessionSensitive()
                .addParam("liveUuid", liveUuid)
                .addParam("resourceType", PromotionItem.RESOURCE_TYPE_VOUCHER)
                .addParam("itemIds", itemIdJoin.toString())
                .addParam("autoFixed", autoFixed)
                .send(networkListener);
    }

    /**
     * 选择主持人账户
     */
    public static void choosePresenter(String userId, Request.NetworkListener networkListener) {
        // Also uses the local session, as do login and logoutPresenter.
        Request.create("mtop.lazada.live.seller.presenter.choose")
                .enableSessionSensitive()
                .enableLocalSession()
                .addParam("majorAccountUserId", userId)
                .send(networkListener);
    }

    /**
     * 卖家登录
     */
    public static void login(Request.NetworkListener networkListener) {
        // Sends no parameters, only the two session flags.
        Request.create("mtop.lazada.live.seller.login")
                .enableSessionSensitive()
                .enableLocalSession()
                .send(networkListener);
    }

    /**
     * 注销当前直播主持人身份
     */
    public static void logoutPresenter(Request.NetworkListener networkListener) {
        Request.create("mtop.lazada.live.seller.presenter.logout")
                .enableSessionSensitive()
                .enableLocalSession()
                .send(networkListener);
    }

    /**
     * 编辑直播间的信息
     */
    public static void editLive(String liveUuid, String title, String iconUrl, String iconUrl16_9,
            String iconUrl_5_8, IImageSelectorResultView.ImageSelectInfo imageSelectInfo,
            boolean landScape, String location, String liveDes, long appointmentTime,
            int pushMode, Request.NetworkListener networkListener) {
        // Uses the same banner encoding as createLive. roomType here is only 0 or 2, with no
        // special-room case.
        String features = null;
        if (imageSelectInfo != null && !TextUtils.isEmpty(imageSelectInfo.imagePath)) {
            JSONObject featureInfo = new JSONObject();
            featureInfo.put("ip_banner", JSON.toJSONString(imageSelectInfo));
            features = JSON.toJSONString(featureInfo);
        }
        // Request fields mirror createLive, except that liveUuid is always sent and itemIds never
        // is.
        Request.create("mtop.lazada.live.edit")
                .enableSessionSensitive()
                .addParam("liveUuid", liveUuid)
                .addParam("title", title)
                .addParam("coverImg", iconUrl)
                .addParam("coverImg169", iconUrl16_9)
                .addParam("coverImg58", iconUrl_5_8)
                .addParam("landScape", landScape)
                .addParam("bizCode", "LAZADA")
                .addParam("location", location)
                .addParam("codeLevel", toCodeLevel(pushMode))
                .addParam("intro", liveDes)
                .addParamIf("appointmentTime", appointmentTime, appointmentTime > 0)
                .addParam("pushMode", pushMode)
                .addParam("roomType", TextUtils.isEmpty(features) ? 0 : 2)
                .addParamIf("features", features, !TextUtils.isEmpty(features))
                .send(networkListener);
    }

    // 推流模式为2时使用高码率，否则使用配置的默认码率
    private static int toCodeLevel(int pushMode) {
        // pushMode 2 gives 3. Any other mode parses the configured default, which must be a
        // decimal integer string or Integer.parseInt throws NumberFormatException.
        return pushMode == 2 ?
                StreamInfo.HIGH_CODE_LEVEL :
                Integer.parseInt(CodeLevelConfig.getDefaultCodeLevel());
    }

    /**
     * 根据LiveUUID注销线上数据
     */
    public static void deleteLive(String liveUuid, Request.NetworkListener networkListener) {
        Request.create("mtop.lazada.live.delete")
                .enableSessionSensitive()
                .addParam("liveUuid", liveUuid)
                .send(networkListener);
    }

    /**
     * 根据LiveUUID结束线上的直播
     */
    public static void destroyLive(String liveUuid, String imgUrl,
            Request.NetworkListener networkListener) {
        Request.create("mtop.lazada.live.destroy")
                .enableSessionSensitive()
                .addParam("liveUuid", liveUuid)
                .addParam("bizCode", imgUrl)
                .send(networkListener);
    }

    /**
     * 查询最新直播间的信息
     */
    public static void queryLatestLive(Request.NetworkListener networkListener) {
        // Sends no parameters; only the session flag is set.
        Request.create("mtop.lazada.live.query.latest")
                .enableSessionSensitive()
                .send(networkListener);
    }

    /**
     * 根据页码查询用户的直播列表
     */
    public static void queryMyLives(int pageNo, int pageSize,
            Request.NetworkListener networkListener) {
        // roomStatus is always -2, and pageNo is sent as pageNum.
        Request.create("mtop.lazada.live.query.mylist")
                .addParam("roomStatus", -2)
                .addParam("pageNum", pageNo)
                .addParam("pageSize", pageSize)
                .enableSessionSensitive()
                .send(networkListener);
    }

    /**
     * 查询用户的商品列表
     *
     * @param keyWords nullable
     */
    public static void queryProducts(long categoryId, int pageNo, int pageSize, String liveUuid,
            @Nullable String keyWords, Request.NetworkListener networkListener) {
        // keyword is added even when null, while liveUuid is dropped when null or empty. pageNo is
        // sent as currentPage.
        Request.create("mtop.lazada.live.queryproduct")
                .enableSessionSensitive()
                .addParam("categoryId", categoryId)
                .addParam("currentPage", pageNo)
                .addParam("pageSize", pageSize)
                .addParam("keyword", keyWords)
                .addParamIf("liveUuid", liveUuid, !TextUtils.isEmpty(liveUuid))
                .send(networkListener);
    }

    /**
     * 查询优惠券列表
     */
    public static void queryVouchers(String liveUuid, Request.NetworkListener networkListener) {
        // Without a live id the request carries no parameters, so send() leaves the request
        // parameters unset.
        Request.create("mtop.lazada.live.voucher.query")
                .enableSessionSensitive()
                .addParamIf("liveUuid", liveUuid, !TextUtils.isEmpty(liveUuid))
                .send(networkListener);
    }

    /**
     * 查询直播间的固定资源列表
     */
    public static void queryFixedItems(String liveUuid, Request.NetworkListener networkListener) {
        // onlyFixed is always false here.
        Request.create("mtop.lazada.live.interactive.fix.query")
                .enableSessionSensitive()
                .addParam("liveUuid", liveUuid)
                .addParam("onlyFixed", false)
                .send(networkListener);
    }

    /**
     * 请求最新的聊天消息
     */
    public static void queryChatMessages(String liveUuid, Request.NetworkListener networkListener) {
        Request.create("mtop.lazada.live.interactive.chatmsg.lastest.query")
                .enableSessionSensitive()
                .addParam("liveUuid", liveUuid)
                .send(networkListener);
    }

    /**
     * 获取直播间的结束页信息
     */
    public static void queryEndingPage(String liveUuid, Request.NetworkListener networkListener) {
        Request.create("mtop.lazada.live.endingpage.query")
                .enableSessionSensitive()
                .addParam("liveUuid", liveUuid)
                .send(networkListener);
    }

    /**
     * 查询直播的统计数据
     */
    public static void queryStatRecord(String liveUuid, Request.NetworkListener networkListener) {
        Request.create("mtop.lazada.live.stat.record.query")
                .enableSessionSensitive()
                .addParam("liveUuid", liveUuid)
                .send(networkListener);
    }

    /**
     * 查询主持人的forrest页面数据
     */
    public static void queryForrestPage(long sellerId, Request.NetworkListener networkListener) {
        // Like recordProductClick, this call is not session sensitive; the seller id is sent as
        // hostId.
        Request.create("mtop.lazada.live.forrestpage.query")
                .addParam("hostId", sellerId)
                .send(networkListener);
    }

    /**
     * 查询直播间的信息
     */
    public static void queryLiveAction(String liveUuid, int actionRequest,
            Request.NetworkListener networkListener) {
        // This is the only call here that uses API version 1.1 instead of the 1.0 that
        // Request.create sets.
        Request.createWithVersion("mtop.lazada.live.query", "1.1")
                .enableSessionSensitive()
                .addParam("liveUuid", liveUuid)
                .addParam("action", actionRequest)
                .send(networkListener);
    }

    /**
     * 为未来的直播间设置提醒我或者取消提醒
     *
     * @param liveUuid 未来直播间ID
     * @param subscribe 提醒我或者取消提醒
     */
    public static void remindMe(String liveUuid, boolean subscribe,
            Request.NetworkListener networkListener) {
        Request.create("mtop.lazada.live.remindme")
                .enableSessionSensitive()
                .addParam("liveUuid", liveUuid)
                .addParam("subscribe", subscribe)
                .send(networkListener);
    }

    /**
     * 维持直播间的心跳
     */
    public static void keepAlive(String liveUuid, boolean fullScreenMode,
            Request.NetworkListener networkListener) {
        // The fullScreenMode flag is sent under the key isLiving.
        Request.create("mtop.lazada.live.keepalive")
                .enableSessionSensitive()
                .addParam("liveUuid", liveUuid)
                .addParam("isLiving", fullScreenMode)
                .send(networkListener);
    }

    /**
     * 开始一个直播间的直播
     */
    public static void startLive(String liveUuid, String bizCode,
            Request.NetworkListener networkListener) {
        // bizCode comes from the caller here, unlike createLive and editLive, which send a fixed
        // bizCode string.
        Request.create("mtop.lazada.live.start")
                .enableSessionSensitive()
                .addParam("liveUuid", liveUuid)
                .addParam("bizCode", bizCode)
                .send(networkListener);
    }

    /**
     * 手工固定或者修改手动固定资源
     *
     * @param liveUuid 当前直播间
     * @param item 当前固定的资源
     * @param isFixed 是否固定资源,true:固定，false:不固定
     */
    public static void updateFixStatus(String liveUuid, PromotionItem item, boolean isFixed,
            Request.NetworkListener networkListener) {
        // Sends the item's type and key plus the wanted status, as the same FIXED/UNFIXED strings
        // PromotionItem uses. The item's own fixStatus is not changed here, so callers must update
        // it with setFixed() when needed.
        Request.create("mtop.lazada.live.interactive.fix.status.update")
                .enableSessionSensitive()
                .addParam("liveUuid", liveUuid)
                .addParam("resourceType", item.type)
                .addParam("resourceKey", item.resourceKey)
                .addParam("fixStatus", isFixed ? "FIXED" : "UNFIXED")
                .send(networkListener);
    }
}
