/*
 * Backs the feed ListView by holding the current FeedItemBean list and binding one row per item. A
 * row shows a voucher layout for feed type 4 or a news layout for feed type 1. It fills in the
 * title and description in the device's language and formats counters with a "k" suffix.
 * updateDataList replaces or appends data, and notifyDeleteItem removes the pending item after a
 * delete result. Each row's pop-up button gets its own PopViewClickListener, which reaches back
 * into this adapter's context.
 */
package com.global.seller.center.business.feed.feedmain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.locale2.CountryLocale;

import com.global.seller.center.business.feed.feedmain.beans.FeedContentBean;
import com.global.seller.center.business.feed.feedmain.beans.FeedItemBean;
import com.shop.sellercenter.R;

import java.util.ArrayList;

import imageprocess.ImageLoadHelper;

public class FeedMainAdapter extends BaseAdapter {
    /**
     * Package-visible so that PopViewClickListener and DeleteFeedClickListener can use it for
     * dialogs, inflation and string lookups.
     */
    Context context;
    /**
     * The same list object for the adapter's whole life. updateDataList and notifyDeleteItem
     * change it in place and never reassign it.
     */
    private ArrayList<FeedItemBean> feedItems;
    /**
     * Holder of the row being bound. It is overwritten on every getView call, so it is only
     * meaningful within that call.
     */
    private FeedViewHolder viewHolder = null;

    /**
     * Feed id that is waiting for a delete result, or -1 for none. notifyDeleteItem compares it
     * with getFeedId and always resets it.
     */
    int willDeleteItem = -1;

    /**
     * On success, rebuilds feedItems without any entry whose feed id equals willDeleteItem. For
     * example, ids [5, 7, 9] with willDeleteItem 7 leave [5, 9], and if the id appears twice both
     * entries go. On failure the list stays as it was.
     */
    public void notifyDeleteItem(boolean isSucess) {
        if ( isSucess ) {
            // The list is copied first because feedItems is rebuilt in place. The adapter keeps
            // the same list object rather than assigning a new one.
            ArrayList<FeedItemBean> tempList = new ArrayList<>();
            tempList.addAll(feedItems);
            feedItems.clear();
            for(int i = 0; i < tempList.size(); i++) {
                if ( willDeleteItem != tempList.get(i).getFeedId() ) {
                    feedItems.add(tempList.get(i));
                }
            }
            tempList.clear();
            this.notifyDataSetChanged();
        }
        // The reset runs on both paths, so a failed delete leaves no pending id that a later
        // successful result could act on.
        willDeleteItem = -1;
    }

    DeleteItemCallback deleteItemCallback;

    public void setDeleteItemCallback(DeleteItemCallback deleteItemCallback) {
        this.deleteItemCallback = deleteItemCallback;
    }

    /**
     * Carries a delete request for an item id out of the adapter. FeedMainFragment's
     * implementation forwards it to the presenter.
     */
    public interface DeleteItemCallback {
        void onDeleteItem(String itemId);
    }

    public FeedMainAdapter(Context context) {
        this.context = context;
        feedItems = new ArrayList<>();
    }

    /**
     * Values under 1000 are printed as they are, and values from 1000 up are divided by 1000 and
     * printed with one decimal and a "k". For example, 999 gives "999" and 1234 gives "1.2k".
     * String.format uses the default locale, so the decimal separator can be a comma.
     */
    private String formatNum (int value) {
        String resultValue = "";
        if ( value >= 1000 ) {
            resultValue = String.format("%.1f",((float)value)/1000) + "k";
        } else {
            resultValue = value + "";
        }
        return resultValue;
    }

    /**
     * Uses the th, vi or id text when the device language code matches and that block is non-null,
     * and otherwise falls back to en. If en is also null, both views are left unchanged.
     * getFeedDesc() is dereferenced with no check, so it must not be null.
     */
    private void setContent(FeedItemBean feedItemBean , TextView feedTitle, TextView feedDesc) {
        if ( CountryLocale.getLanguageCode().equals("th") && feedItemBean.getFeedDesc().getTh() != null ) {
            feedTitle.setText(feedItemBean.getFeedDesc().getTh().getTitle());
            feedDesc.setText(feedItemBean.getFeedDesc().getTh().getDesc());
        } else if ( CountryLocale.getLanguageCode().equals("vi") && feedItemBean.getFeedDesc().getVi() != null ) {
            feedTitle.setText(feedItemBean.getFeedDesc().getVi().getTitle());
            feedDesc.setText(feedItemBean.getFeedDesc().getVi().getDesc());
        } else if ( CountryLocale.getLanguageCode().equals("id") && feedItemBean.getFeedDesc().getId() != null ) {
            feedTitle.setText(feedItemBean.getFeedDesc().getId().getTitle());
            feedDesc.setText(feedItemBean.getFeedDesc().getId().getDesc());
        } else if ( feedItemBean.getFeedDesc().getEn() != null ) {
            feedTitle.setText(feedItemBean.getFeedDesc().getEn().getTitle());
            feedDesc.setText(feedItemBean.getFeedDesc().getEn().getDesc());
        }
    }

    @Override
    public int getCount() {
        return feedItems.size();
    }

    @Override
    public Object getItem(int position) {
        return feedItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an item's id changes when items before it are
        // removed.
        return position;
    }

    /**
     * On first use it inflates item_feed and caches every child view in a FeedViewHolder stored as
     * the row's tag, and recycled rows read the holder back from the tag. It then binds the
     * publish time, the type-specific layout, the four counters and a pop-up listener for this
     * item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new FeedViewHolder();
            // With a null parent, the layout params from the row's root element in the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feed, null);
            FeedViewHolder.setCommentNum(viewHolder, (TextView) convertView.findViewById(R.id.tv_comment_num));
            FeedViewHolder.setLikeNum(viewHolder, (TextView) convertView.findViewById(R.id.tv_numb_num));
            FeedViewHolder.setShareNum(viewHolder, (TextView) convertView.findViewById(R.id.tv_share_num));
            FeedViewHolder.setPopView(viewHolder, (ImageView) convertView.findViewById(R.id.pop_view));
            FeedViewHolder.setViewNum(viewHolder, (TextView) convertView.findViewById(R.id.tv_view_num));
            FeedViewHolder.setFeedDesc(viewHolder, (TextView) convertView.findViewById(R.id.tv_feed_desc));
            FeedViewHolder.setFeedIcon(viewHolder, (ImageView) convertView.findViewById(R.id.tv_feed_icon));
            FeedViewHolder.setFeedTime(viewHolder, (TextView) convertView.findViewById(R.id.tv_feed_time));
            FeedViewHolder.setFeedTitle(viewHolder, (TextView) convertView.findViewById(R.id.tv_feed_title));
            FeedViewHolder.setVoucherTitle(viewHolder, (TextView) convertView.findViewById(R.id.tv_feed_voucher_title));
            FeedViewHolder.setVoucherDesc(viewHolder, (TextView) convertView.findViewById(R.id.tv_feed_voucher_desc));
            FeedViewHolder.setVoucherHint(viewHolder, (TextView) convertView.findViewById(R.id.voucher_hint));
            FeedViewHolder.setVoucherCurrency(viewHolder, (TextView) convertView.findViewById(R.id.voucher_money_symbol));
            FeedViewHolder.setTypeLayout(viewHolder, (LinearLayout) convertView.findViewById(R.id.type_layout));
            FeedViewHolder.setVoucherMoney(viewHolder, (TextView) convertView.findViewById(R.id.voucher_money));
            FeedViewHolder.setVoucherValidDate(viewHolder, (TextView) convertView.findViewById(R.id.voucher_valid_data));
            FeedViewHolder.setNewsItemLayout(viewHolder, (RelativeLayout) convertView.findViewById(R.id.news_item_layout));
            FeedViewHolder.setVoucherLayout(viewHolder, (LinearLayout) convertView.findViewById(R.id.voucher_layout));
            // Storing the holder as the tag is what lets the else branch recover it for a recycled
            // row.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FeedViewHolder) convertView.getTag();
        }

        final FeedItemBean feedItemBean = feedItems.get(position);

        FeedViewHolder.getFeedTime(viewHolder).setText(feedItemBean.getFeedPublishDate());
        // Type 4 shows the voucher layout and hides the news layout, and type 1 does the reverse.
        // Any other type leaves both layouts' visibility as it was.
        if ( feedItemBean.getFeedType() == 4 ) {
            FeedViewHolder.getNewsItemLayout(viewHolder).setVisibility(View.GONE);
            FeedViewHolder.getVoucherLayout(viewHolder).setVisibility(View.VISIBLE);
            setContent(feedItemBean, FeedViewHolder.getVoucherTitle(viewHolder), FeedViewHolder.getVoucherDesc(viewHolder));
            // The valid-date text is the localized label followed directly by the timeline, with
            // no separator added. voucherInfoVo must be non-null for type 4 items.
            FeedViewHolder.getVoucherValidDate(viewHolder).setText(FeedViewHolder.getVoucherValidDate(viewHolder).getContext().getResources().getString(R.string.lazada_feed_voucher_vaild) + feedItemBean.voucherInfoVo.timeline);
            FeedViewHolder.getVoucherMoney(viewHolder).setText(feedItemBean.voucherInfoVo.money);
            FeedViewHolder.getVoucherCurrency(viewHolder).setText(feedItemBean.voucherInfoVo.currency);
            FeedViewHolder.getVoucherHint(viewHolder).setText(feedItemBean.voucherInfoVo.subTitle);
            // followersOnly 0 hides the type layout, and any other value shows it.
            if (feedItemBean.voucherInfoVo.followersOnly == 0) {
                FeedViewHolder.getTypeLayout(viewHolder).setVisibility(View.GONE);
            } else {
                FeedViewHolder.getTypeLayout(viewHolder).setVisibility(View.VISIBLE);
            }
        } else if ( feedItemBean.getFeedType() == 1 ) {
            FeedViewHolder.getNewsItemLayout(viewHolder).setVisibility(View.VISIBLE);
            FeedViewHolder.getVoucherLayout(viewHolder).setVisibility(View.GONE);
            setContent(feedItemBean, FeedViewHolder.getFeedTitle(viewHolder), FeedViewHolder.getFeedDesc(viewHolder));
            // The icon comes from the first content entry. With no content, the icon is
            // cleared.
            if (feedItemBean.getFeedContent() != null && feedItemBean.getFeedContent().size() > 0) {
                ImageLoadHelper.loadImageWithDefaults(FeedViewHolder.getFeedIcon(viewHolder), ((FeedContentBean) feedItemBean.getFeedContent().get(0)).getPicUrl(), 1f);
            } else {
                FeedViewHolder.getFeedIcon(viewHolder).setImageDrawable(null);
            }
        }
        // The counters are set for every feed type, outside the type branches.
        FeedViewHolder.getViewNum(viewHolder).setText(formatNum(feedItemBean.getViewNum()));
        FeedViewHolder.getLikeNum(viewHolder).setText(formatNum(feedItemBean.getLikeNum()));
        FeedViewHolder.getShareNum(viewHolder).setText(formatNum(feedItemBean.getShareNum()));
        FeedViewHolder.getCommentNum(viewHolder).setText(formatNum(feedItemBean.getCommentNum()));
        // A new listener on each bind ties the pop-up to the item now shown in this row, not to
        // the row's former item.
        FeedViewHolder.getPopView(viewHolder).setOnClickListener(new PopViewClickListener(this, feedItemBean));
        return convertView;
    }

    /**
     * firstBatch true replaces the list and false appends to it. For example, 10 items followed by
     * a non-first batch of 5 gives 15. datasets must be non-null because addAll is called on it.
     */
    public void updateDataList(boolean firstBatch, ArrayList<FeedItemBean> datasets) {
        if ( firstBatch ) {
            feedItems.clear();
        }
        feedItems.addAll(datasets);
        this.notifyDataSetChanged();
    }

    /**
     * Holds a row's child views so recycled rows skip the findViewById lookups. The static
     * accessors take the holder as an argument, and each setter returns the value it stored.
     */
    public static class FeedViewHolder {
        public TextView feedTitle;
        public TextView feedTime;
        public TextView feedDesc;
        public TextView shareNum;
        public TextView viewNum;
        public TextView likeNum;
        public TextView commentNum;
        public TextView voucherTitle;
        public TextView voucherDesc;
        public TextView voucherHint;
        public TextView voucherCurrency;
        public TextView voucherMoney;
        public TextView voucherValidDate;
        public LinearLayout voucherLayout;
        public ImageView feedIcon;
        public ImageView popView;
        public RelativeLayout newsItemLayout;
        public LinearLayout typeLayout;

        public static TextView getFeedDesc(FeedViewHolder holder) {
            return holder.feedDesc;
        }

        public static TextView setFeedDesc(FeedViewHolder holder, TextView value) {
            return holder.feedDesc = value;
        }

        public static ImageView getFeedIcon(FeedViewHolder holder) {
            return holder.feedIcon;
        }

        public static ImageView setFeedIcon(FeedViewHolder holder, ImageView value) {
            return holder.feedIcon = value;
        }

        public static TextView getFeedTime(FeedViewHolder holder) {
            return holder.feedTime;
        }

        public static TextView setFeedTime(FeedViewHolder holder, TextView value) {
            return holder.feedTime = value;
        }

        public static TextView getFeedTitle(FeedViewHolder holder) {
            return holder.feedTitle;
        }

        public static TextView setFeedTitle(FeedViewHolder holder, TextView value) {
            return holder.feedTitle = value;
        }

        public static TextView getVoucherTitle(FeedViewHolder holder) {
            return holder.voucherTitle;
        }

        public static TextView setVoucherTitle(FeedViewHolder holder, TextView value) {
            return holder.voucherTitle = value;
        }

        public static TextView getCommentNum(FeedViewHolder holder) {
            return holder.commentNum;
        }

        public static TextView setCommentNum(FeedViewHolder holder, TextView value) {
            return holder.commentNum = value;
        }

        public static TextView getLikeNum(FeedViewHolder holder) {
            return holder.likeNum;
        }

        public static TextView getVoucherDesc(FeedViewHolder holder) {
            return holder.voucherDesc;
        }

        public static TextView setVoucherDesc(FeedViewHolder holder, TextView value) {
            return holder.voucherDesc = value;
        }

        public static TextView setLikeNum(FeedViewHolder holder, TextView value) {
            return holder.likeNum = value;
        }

        public static TextView getVoucherHint(FeedViewHolder holder) {
            return holder.voucherHint;
        }

        public static TextView setVoucherHint(FeedViewHolder holder, TextView value) {
            return holder.voucherHint = value;
        }

        public static TextView getVoucherCurrency(FeedViewHolder holder) {
            return holder.voucherCurrency;
        }

        public static TextView setVoucherCurrency(FeedViewHolder holder, TextView value) {
            return holder.voucherCurrency = value;
        }

        public static LinearLayout getTypeLayout(FeedViewHolder holder) {
            return holder.typeLayout;
        }

        public static LinearLayout setTypeLayout(FeedViewHolder holder, LinearLayout value) {
            return holder.typeLayout = value;
        }

        public static TextView getVoucherMoney(FeedViewHolder holder) {
            return holder.voucherMoney;
        }

        public static TextView setVoucherMoney(FeedViewHolder holder, TextView value) {
            return holder.voucherMoney = value;
        }

        public static TextView getVoucherValidDate(FeedViewHolder holder) {
            return holder.voucherValidDate;
        }

        public static TextView setVoucherValidDate(FeedViewHolder holder, TextView value) {
            return holder.voucherValidDate = value;
        }

        public static RelativeLayout getNewsItemLayout(FeedViewHolder holder) {
            return holder.newsItemLayout;
        }

        public static RelativeLayout setNewsItemLayout(FeedViewHolder holder, RelativeLayout value) {
            return holder.newsItemLayout = value;
        }

        public static LinearLayout getVoucherLayout(FeedViewHolder holder) {
            return holder.voucherLayout;
        }

        public static LinearLayout setVoucherLayout(FeedViewHolder holder, LinearLayout value) {
            return holder.voucherLayout = value;
        }

        public static TextView getShareNum(FeedViewHolder holder) {
            return holder.shareNum;
        }

        public static TextView setShareNum(FeedViewHolder holder, TextView value) {
            return holder.shareNum = value;
        }

        public static ImageView getPopView(FeedViewHolder holder) {
            return holder.popView;
        }

        public static ImageView setPopView(FeedViewHolder holder, ImageView value) {
            return holder.popView = value;
        }

        public static TextView getViewNum(FeedViewHolder holder) {
            return holder.viewNum;
        }

        public static TextView setViewNum(FeedViewHolder holder, TextView value) {
            return holder.viewNum = value;
        }
    }
}
