/*
 * Binds each order's review entry into a card in a RecyclerView: the order texts, an optional
 * product row, the buyer reviews, the seller reply and tool buttons for chat, report and reply.
 * Review, reply and image rows are inflated fresh on every bind and added under containers that
 * are cleared first, so a reused card carries no stale children. useStarRating picks whether the
 * rating bar draws stars or a face. Report and reply taps go to the OnReportClickedListener set
 * through setReportListener and carry the reply's reviewRateId; taps made before a listener is set
 * do nothing.
 */
package com.sc.lazada.managereview.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.image.api.IImageService;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.ui.view.RoundImageView;
import com.global.seller.center.router.api.INavigatorService;
import com.sc.lazada.managereview.beans.reviewlist.ReplyDO;
import com.sc.lazada.managereview.beans.reviewlist.ReviewList;
import com.sc.lazada.managereview.beans.reviewlist.Reviews;
import com.sc.lazada.managereview.views.LazRatingBar;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;

import app.locale2.CountryLocale;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;

public class ManageReviewAdapter extends RecyclerView.Adapter<ManageReviewAdapter.ViewHolder> {

    public Context context;
    public List<ReviewList> reviewList;
    public OnReportClickedListener reportListener;

    public boolean useStarRating = true;

    public ManageReviewAdapter(Context context, List<ReviewList> reviewList, boolean useStarRating) {
        this.context = context;
        this.reviewList = reviewList;
        this.useStarRating = useStarRating;
    }

    /**
     * Adds one inflated review view per entry, in list order, and inserts the seller reply once,
     * right after the first review, so reviews A and B with a reply give the children A, reply, B.
     */
    public final void addReviews(LinearLayout layout, ReviewList list) {
        // Cleared first, so null or empty reviews leave the reused layout empty too.
        layout.removeAllViews();
        if (list == null || list.reviews == null || list.reviews.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.reviews.size(); i++) {
            Reviews reviews = list.reviews.get(i);
            View reviewView = createReviewView();
            bindReview(reviewView, reviews);
            layout.addView(reviewView);
            // Only index 0 triggers this, so a list with several reviews still gets a single reply
            // view.
            if (i == 0) {
                addReplyView(layout, list.replyDO);
            }

        }
    }

    /**
     * A null reply adds nothing; otherwise a reply view is inflated, bound and appended after the
     * layout's current children.
     */
    public final void addReplyView(LinearLayout layout, ReplyDO replyDO) {
        if (replyDO == null) {
            return;
        }
        View replyView = createReplyView();
        bindReplyView(replyView, replyDO);
        layout.addView(replyView);
    }

    /**
     * Inflated without a parent, so the layout root's layout_ attributes are not applied; the
     * caller adds the view to its container itself.
     */
    public final View createImagesView() {
        return LayoutInflater.from(context).inflate(R.layout.recycleview_manage_review_item_appraise_images, null, false);
    }

    public final View createReviewView() {
        return LayoutInflater.from(context).inflate(R.layout.recycleview_manage_review_item_buyer_appraise, null, false);
    }

    public final View createReplyView() {
        return LayoutInflater.from(context).inflate(R.layout.recycleview_manage_review_item_seller_reply, null, false);
    }

    /**
     * Fills one review view with its image strip, rating, content, like count and
     * reviewer-and-time line.
     */
    public final void bindReview(View view, Reviews reviews) {
        LazRatingBar ratingBar = view.findViewById(R.id.item_appraise_ratingbar);
        TextView content = view.findViewById(R.id.item_appraise_content);
        LinearLayout recyclerView = view.findViewById(R.id.item_appraise_recycleView);
        // Cleared so that a view bound again does not keep its earlier thumbnails.
        recyclerView.removeAllViews();
        // The list is complete by the time any tap runs, so every thumbnail's preview gets all the
        // URLs and opens at its own index: with three images, tapping the second previews all
        // three starting at index 1.
        ArrayList<String> imageUrls = new ArrayList<>();
        if (reviews.images != null && !reviews.images.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            for (int i = 0; i < reviews.images.size(); i++) {
                View image = createImagesView();
                ImageView icon = image.findViewById(R.id.item_appraise_image_icon);
                Phenix.instance().load(reviews.images.get(i).url).into(icon);
                imageUrls.add(reviews.images.get(i).url);
                final int index = i;
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The context is cast to Activity, so the adapter must be built with an
                        // Activity context for a thumbnail tap to work.
                        ServiceLocator.getInstance().getService(IImageService.class).preview((Activity) context, 0, imageUrls, index, false, false, false);
                    }
                });

                recyclerView.addView(image);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        TextView date = view.findViewById(R.id.item_like_date);
        TextView likeCount = view.findViewById(R.id.item_like_count);
        // The same rating value is drawn either as stars or, through setFace, as a face.
        if (useStarRating) {
            ratingBar.setRating(reviews.rating);
        } else {
            ratingBar.setFace(reviews.rating);
        }
        // Null or empty content hides the text view instead of leaving a blank line.
        if (!TextUtils.isEmpty(reviews.content)) {
            content.setVisibility(View.VISIBLE);
            content.setText(reviews.content);
        } else {
            content.setVisibility(View.GONE);
        }
        likeCount.setText(String.valueOf(reviews.likeCount));
        // The two strings are joined with no separator, so any spacing must already be in the
        // values; without a reviewer only the time is shown.
        if (!TextUtils.isEmpty(reviews.reviewer)) {
            date.setText(reviews.reviewer + reviews.time);
        } else {
            date.setText(reviews.time);
        }

    }

    /**
     * Shows the reply text block only when the content is non-empty, while the edit button follows
     * canEdit on its own, so an editable reply with no text still shows the edit button.
     */
    public final void bindReplyView(View view, ReplyDO replyDO) {
        final TextView content = view.findViewById(R.id.item_seller_reply_content);
        LinearLayout editButton = view.findViewById(R.id.item_seller_reply_edit);
        LinearLayout mSellerReplyRoot = view.findViewById(R.id.item_seller_reply_root);
        View root = view.findViewById(R.id.recycleview_manage_review_item_like_layout_root);
        if (!TextUtils.isEmpty(replyDO.content)) {
            content.setText(replyDO.content);
            mSellerReplyRoot.setVisibility(View.VISIBLE);
        } else {
            mSellerReplyRoot.setVisibility(View.GONE);
        }
        if (replyDO.canEdit) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }
        // The listener is set whatever canEdit is, but a GONE button receives no taps; it sends
        // the reply's reviewRateId and the fixed string "1" as the second argument.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reportListener != null) {
                    reportListener.onReplyBtnClicked(replyDO.reviewRateId, "1");
                }

            }
        });


        // The like-and-date row uses the same content test as the reply block, so a reply with no
        // text shows neither; within the row the date is hidden when time is empty.
        if (TextUtils.isEmpty(replyDO.content)) {
            root.setVisibility(View.GONE);
        } else {
            root.setVisibility(View.VISIBLE);
            TextView date = view.findViewById(R.id.item_like_date);
            TextView likeCount = view.findViewById(R.id.item_like_count);
            likeCount.setText(String.valueOf(replyDO.likeCount));
            if (!TextUtils.isEmpty(replyDO.time)) {
                date.setText(replyDO.time);
                date.setVisibility(View.VISIBLE);
            } else {
                date.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final ReviewList list = reviewList.get(position);

        // bind order
        holder.getOrderTitle().setText(list.order.value);
        holder.getOrderId().setText(list.order.name);

        // bind item
        if (list.item != null) {
            RoundImageView productIcon = holder.getProductIcon();
            holder.getProductRoot().setVisibility(View.VISIBLE);
            holder.getProductTitle().setText(list.item.title);
            Phenix.instance().load(list.item.picture).into(productIcon);
        } else {
            holder.getProductRoot().setVisibility(View.GONE);
        }

        // bind review
        LinearLayout buyerAppraiseRoot = holder.getBuyerAppraiseRoot();
        // addReviews clears the container before adding, which is what keeps a recycled holder
        // from stacking reviews from its earlier positions.
        addReviews(buyerAppraiseRoot, list);

        // reply button
        if (list.replyDO.canReply) {
            holder.getReplyButton().setVisibility(View.VISIBLE);
        } else {
            holder.getReplyButton().setVisibility(View.GONE);
        }

        // bind nav
        LinearLayout chatIcon = holder.getChatIcon();
        chatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is looked up by the bound position when the tap happens, and its
                // imChatLink is appended to a fixed native prefix before navigating.
                Dragon.navigation(context, "http://native.m.shop.example" + reviewList.get(position).imChatLink).start();
            }
        });
        // Only for the "ms" language code is the report button text set to 12, in sp, the default
        // unit of setTextSize.
        if ("ms".equals(CountryLocale.getLanguageCode())) {
            TextView reportBtn = holder.getReportButton();
            reportBtn.setTextSize(12);
        }
        // report
        holder.getReportButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both report and reply taps need a listener and a non-null reviews list, and the
                // id they send is taken from replyDO, not from a review.
                if (reportListener != null && list.reviews != null) {
                    reportListener.onClicked(list.replyDO.reviewRateId);
                }
            }
        });

        // reply
        holder.getReplyButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reportListener != null && list.reviews != null) {
                    reportListener.onReplyBtnClicked(list.replyDO.reviewRateId, "1");
                }
            }
        });

        // open order link
        holder.getOrderTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigator service is looked up at tap time and given the order link of the
                // entry now at the bound position.
                ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, reviewList.get(position).order.link);
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycleview_manage_review_item_main, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // reviewList must be non-null; its size sets the number of cards.
        return reviewList.size();
    }

    public void setReportListener(OnReportClickedListener reportListener) {
        this.reportListener = reportListener;
    }

    /**
     * onClicked serves the report button and onReplyBtnClicked serves the reply and edit buttons;
     * every call made by this adapter passes "1" as lang.
     */
    public interface OnReportClickedListener {
        void onClicked(String reviewRateId);

        void onReplyBtnClicked(String reviewRateId, String lang);
    }

    /**
     * Looks up each card's child views once per inflated card, so a bind does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView orderTitle;
        public TextView orderId;
        public View productRoot;
        public RoundImageView productIcon;
        public TextView productTitle;
        public LinearLayout buyerAppraiseRoot;
        public LinearLayout chatIcon;
        public TextView reportButton;
        public LinearLayout replyButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            orderTitle = itemView.findViewById(R.id.item_order_title);
            orderId = itemView.findViewById(R.id.item_order_id);
            productRoot = itemView.findViewById(R.id.recycleview_manage_review_item_product_root);
            productIcon = itemView.findViewById(R.id.item_product_icon);
            productTitle = itemView.findViewById(R.id.item_product_title);
            buyerAppraiseRoot = itemView.findViewById(R.id.recycleview_manage_review_buyer_appraise_root);
            chatIcon = itemView.findViewById(R.id.item_tools_chat_icon);
            reportButton = itemView.findViewById(R.id.item_tools_report_btn);
            replyButton = itemView.findViewById(R.id.item_tools_reply);
        }

        public TextView getOrderTitle() {
            return orderId;
        }

        public TextView getOrderId() {
            return orderTitle;
        }

        public TextView getReportButton() {
            return reportButton;
        }

        public View getProductRoot() {
            return productRoot;
        }

        public TextView getProductTitle() {
            return productTitle;
        }

        public RoundImageView getProductIcon() {
            return productIcon;
        }


        public LinearLayout getBuyerAppraiseRoot() {
            return buyerAppraiseRoot;
        }

        public LinearLayout getReplyButton() {
            return replyButton;
        }

        public LinearLayout getChatIcon() {
            return chatIcon;
        }
    }
}
