/*
 * Binds each Notice to one row of R.layout.list_item_notice: time, icon, title, HTML content,
 * picture, name, extra key-value rows and an action label. Optional views are shown only when
 * their field is non-empty. A tap on the row builds a protocol URL through NoticeService, routes
 * it, records a click event and reports the notice's log. The last row gets an 8dp bottom margin.
 */
package com.sc.lazada.notice.noticelist;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sc.lazada.order.widgets.KeyValueTextView;
import com.global.seller.center.middleware.ui.view.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.middleware.ui.view.recyclerview.RecyclerViewHolder;
import com.sc.lazada.notice.NoticeService;
import com.sc.lazada.notice.domain.Notice;

import app.base.core.sdk.framework.nav.router.MessageRouter;
import app.base.core.sdk.kit.analytics.notice.log.NoticeLogger;
import app.base.core.sdk.kit.common.util.DateUtils;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.track.TrackUtil;
import app.module.message.notice.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NoticeListAdapter extends BaseRecyclerAdapter<Notice> {

    private static final String TAG = "NoticeListAdapter";

    public NoticeListAdapter(Context context, List<Notice> data) {
        super(context, R.layout.list_item_notice, data);
    }

    @Override
    public void convertView(RecyclerViewHolder holder, final Notice notice) {
        // A new formatter is created on each bind; the pattern matches the activity's refresh-time
        // label.
        SimpleDateFormat sdf = DateUtils.createDateFormat("dd/MM/yyyy HH:mm:ss");
        String time = sdf.format(new Date(notice.getGmtCreate()));

        // The divider shows only when both a picture and extra data are present; the action label
        // shows only when the notice carries a protocol action.
        holder.setStringText(R.id.txt_notice_time, time)
                .loadImagePlaceholder(R.id.img_icon, notice.getIcon(), R.drawable.shape_placeholder_grey_corner)
                .setStringText(R.id.txt_notice_title, notice.getTitle())
                .setVisible(R.id.txt_notice_content, StringUtils2.isNotEmpty(notice.getContent()))
                .setCharSequence(R.id.txt_notice_content, StringUtils2.isNotEmpty(notice.getContent()) ? Html.fromHtml(notice.getContent()) : "")
                .setVisible(R.id.img_picture, StringUtils2.isNotEmpty(notice.getPicture()))
                .loadImagePlaceholder(R.id.img_picture, notice.getPicture(), R.drawable.shape_placeholder_grey_corner)
                .setVisible(R.id.txt_name, StringUtils2.isNotEmpty(notice.getName()))
                .setStringText(R.id.txt_name, notice.getName())
                .setVisible(R.id.lyt_extra, StringUtils2.isNotEmpty(notice.getExtraJson()))
                .setVisible(R.id.divider, StringUtils2.isNotEmpty(notice.getPicture()) && StringUtils2.isNotEmpty(notice.getExtraJson()))
                .setVisible(R.id.txt_notice_action, StringUtils2.isNotEmpty(notice.getProtocolJson()))
                .setStringText(R.id.txt_notice_action, context.getResources().getString(R.string.lazada_message_see_more_detail) + " >")
        .setOnClickListener3(R.id.lyt_notice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notice id and creation time are turned into strings by concatenation before the
                // URL is built.
                String protocol = NoticeService.buildProtocolUrl(notice.getProtocolJson(), ""+ notice.getNoticeId(), ""+ notice.getGmtCreate());
                MessageRouter.getInstance().route(protocol);
                HashMap<String, String> map = new HashMap<>();
                map.put("msgid", String.valueOf(notice.getNoticeId()));
                map.put("title", notice.getTitle());
                // The click time uses yyyy-MM-dd, unlike the dd/MM/yyyy shown in the row.
                SimpleDateFormat format = DateUtils.createDefaultDateFormat("yyyy-MM-dd HH:mm:ss");
                map.put("clicktime",format.format(Calendar.getInstance().getTime()));
                map.put("msgType", notice.getCategoryCode());
                TrackUtil.commitClick("Page_messagelist", "msglistclick", map);

                NoticeLogger.report(notice.getNoticeLog());
            }
        });

        if (StringUtils2.isNotEmpty(notice.getExtraJson())) {

            // The extra JSON is parsed, re-serialized and parsed again into a LinkedHashMap, so
            // the rows follow the key order of the re-serialized text and values are read as
            // strings.
            LinkedHashMap<String, String> extraJsonMap = JSON.parseObject(JSON.parseObject(notice.getExtraJson()).toJSONString(), new TypeReference<LinkedHashMap<String, String>>() {
            });

            LinearLayout extraContainer = (LinearLayout) holder.findView(R.id.lyt_extra);

            // Holders are recycled, so the old rows are cleared before adding; without this a
            // reused row would gain duplicate key-value lines. When there is no extra data the
            // container is not cleared but is hidden.
            extraContainer.removeAllViews();

            for (Map.Entry<String, String> entry : extraJsonMap.entrySet()){
                KeyValueTextView textView = new KeyValueTextView(context);
                textView.setText(entry.getKey(), entry.getValue());

                extraContainer.addView(textView);
            }
        }

        // Only the last position gets the 8dp bottom margin; other rows reset it to zero because a
        // recycled holder may still have it.
        if(getViewHolderPosition(holder) == getItemCount() - 1){
            int bottomMargin = DisplayUtils.dpToPx(8);
            holder.setMargins2(R.id.lyt_container, 0, 0, 0, bottomMargin);
        } else {
            holder.setMargins2(R.id.lyt_container, 0, 0, 0, 0);
        }

    }




}
