/*
 * Fetches a category's notice list from a remote mtop endpoint, parses it into Notice objects, and
 * stores or reads notices in a local database. loadNoticeList sends the request and passes the
 * parsed list, or the error codes, to the NoticeListCallback given to the constructor.
 * insertNoticeList writes each notice through a where-clause keyed by user, category and notice
 * id. queryNoticeList reads one page of stored notices, newest first. Both database paths build
 * their where-clauses by string formatting, and the category's single quotes are doubled by
 * escapeSqlString first.
 */
package com.sc.lazada.notice.model;

import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.storage.db.DBProvider;
import com.sc.lazada.notice.domain.Notice;

import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.AppLogger;
import common.middleware.core.base.kit.host.config.CountryConfig;
import app.base.core.sdk.kit.storage.db.DbManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeModel {

    /**
     * Where-clause for paging local reads: user id and end time go in unquoted and the category
     * goes inside quotes, so only notices created at or before the end time match.
     */
    private static final String WHERE_UID_CATEGORY_ENDTIME = " user_id=%s and category_code='%s' and gmt_create<=%s ";

    /**
     * Where-clause that picks out one stored notice by user, category and notice id; it is the
     * match condition passed to updateEntity.
     */
    private static final String WHERE_UID_CATEGORY_NID = " user_id=%s and category_code='%s' and notice_id=%s ";

    /**
     * May be null; both request listeners check it before calling, so results are then dropped.
     */
    private NoticeListCallback mListCallback;

    public NoticeModel(NoticeListCallback callback) {
        this.mListCallback = callback;
    }

    /**
     * 解析 Mtop返回的Notice列表的数据
     *
     * @param data data
     * @return List<Notice>
     */
    private List<Notice> parseNoticeListJson(JSONObject data) {
        // Returns null rather than an empty list when data, "result" or "messageList" is missing,
        // so callers must handle a null list.
        if (data == null) {
            return null;
        }
        JSONObject resultObject = data.optJSONObject("result");
        if (resultObject == null) {
            return null;
        }
        JSONArray messageList = resultObject.optJSONArray("messageList");
        if (messageList == null) {
            return null;
        }
        List<Notice> noticeList = new ArrayList<Notice>(messageList.length());
        for (int i = 0, length = messageList.length(); i < length; i++) {
            JSONObject jsonObject = messageList.optJSONObject(i);
            Notice notice = new Notice();

            // msgId arrives as a string and is parsed to a long only when non-empty, otherwise the
            // notice id keeps Notice's default; a non-numeric msgId makes Long.parseLong throw
            // NumberFormatException.
            if (StringUtils2.isNotEmpty(jsonObject.optString("msgId"))) {
                notice.setNoticeId(Long.parseLong(jsonObject.optString("msgId")));
            }
            notice.setUserId(jsonObject.optLong("userId"));
            notice.setBizId(jsonObject.optLong("bizId"));
            notice.setCategoryCode(jsonObject.optString("categoryCode"));
            notice.setTitle(jsonObject.optString("title"));
            notice.setName(jsonObject.optString("name"));
            notice.setIcon(jsonObject.optString("icon"));
            notice.setPicture(jsonObject.optString("picture"));
            notice.setNoticeLog(jsonObject.optString("notifylog"));
            // extraData and openProtocolAction are kept as raw JSON text; the list adapter parses
            // extraData into key-value rows later.
            if (jsonObject.optJSONObject("extraData") != null) {
                notice.setExtraJson(jsonObject.optJSONObject("extraData").toString());
            }
            notice.setGmtCreate(jsonObject.optLong("gmtCreate"));

            //内容过来的是一个数组，需要拼装
            JSONArray jsonArray = jsonObject.optJSONArray("content");
            // Each element is followed by a newline, so ["a","b"] becomes "a\nb\n", with a
            // trailing newline.
            if (jsonArray != null) {
                StringBuilder sb = new StringBuilder();
                for (int j = 0; j < jsonArray.length(); j++) {
                    sb.append(jsonArray.optString(j));
                    sb.append("\n");
                }

                notice.setContent(sb.toString());
            }

            JSONObject actionJsonObject = jsonObject.optJSONObject("openProtocolAction");
            if (actionJsonObject != null) {
                notice.setProtocolJson(actionJsonObject.toString());
            }

            noticeList.add(notice);
        }

        return noticeList;
    }

    /**
     * 插入本地Notice列表的数据
     *
     * @param userId     用户Id
     * @param noticeList 消息列表
     */
    public void insertNoticeList(final String userId, String categoryCode, List<Notice> noticeList) {
        // Each notice goes to updateEntity separately, matched on user, category and its own
        // notice id; an empty list writes nothing.
        for (Notice n : noticeList) {
            final String where = String.format(WHERE_UID_CATEGORY_NID, userId, escapeSqlString(categoryCode), String.valueOf(n.getNoticeId()));
            DbManager.getInstance().getDbProvider().updateEntity(Notice.class, n, where, null, null);
        }
    }

    /**
     * 获取云端Notice列表的数据
     *
     * @param categoryCode 分类code
     * @param size         个数
     * @param startTime    开始时间
     * @param endTime      结束时间
     */
    public void loadNoticeList(final String categoryCode, int size, long startTime, long endTime) {
        // The time bounds are sent only when positive, so loadNoticeList(code, 20, 0, 0) sends
        // just categoryCode, number=20 and language.
        Map<String, String> param = new HashMap<>(4);
        param.put("categoryCode", categoryCode);
        param.put("number", String.valueOf(size));
        if (startTime > 0) {
            param.put("startTime", String.valueOf(startTime));
        }
        if (endTime > 0) {
            param.put("endTime", String.valueOf(endTime));
        }
        param.put("language", CountryConfig.getLanguageCode());

        NetUtil.request("mtop.alibaba.iopnotify.message.list.query", param, new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                if (mListCallback != null) {
                    mListCallback.onLoadListError(categoryCode, retCode, retMsg);
                }
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                AppLogger.log(LZDLogBase.Module.HOME, "Notice", "data:" + data);
                // A success with null data calls neither callback method. A non-null list can
                // still be null after parsing when "result" or "messageList" is absent.
                if (data != null && mListCallback != null) {
                    mListCallback.onLoadListSuccess(categoryCode, parseNoticeListJson(data));
                }
            }
        });
    }

    /**
     * 根据 categoryCode 查询本地消息列表
     *
     * @param userId       userId
     * @param categoryCode 分类code
     * @param endTime      结束时间
     * @param pageSize     个数
     * @param listener     结果回调
     */
    public void queryNoticeList(String userId, String categoryCode, long endTime, int pageSize, DBProvider.OnListResultListener<Notice> listener) {
        // The result is capped at pageSize rows and ordered by gmt_create descending, so it holds
        // the newest notices created at or before endTime.
        String where = String.format(WHERE_UID_CATEGORY_ENDTIME, userId, escapeSqlString(categoryCode), String.valueOf(endTime));

        DbManager.getInstance().getDbProvider().queryListWithLimit(Notice.class, where, null, " gmt_create desc ", pageSize, listener);
    }

    /**
     * Doubles single quotes so the category cannot end the quoted literal, e.g. O'Brien becomes
     * O''Brien; null comes back as null, and String.format then writes the text "null".
     */
    private static String escapeSqlString(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("'", "''");
    }

    /**
     * Receives the outcome of loadNoticeList; categoryCode is passed back so one listener can tell
     * requests for different categories apart.
     */
    public interface NoticeListCallback {

        void onLoadListSuccess(String categoryCode, List<Notice> noticeList);

        void onLoadListError(String categoryCode, String retCode, String retMsg);
    }

}
