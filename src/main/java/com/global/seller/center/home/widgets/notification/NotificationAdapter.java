/*
 * Binds a list of notification entities to the pages of an infinite pager, inflating one message
 * view per page and filling in its icon, time, title and content. NotificationCardWidget creates
 * it with a click callback and pushes data in through setData. Each page's click forwards its
 * entity to that callback.
 */
package com.global.seller.center.home.widgets.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.global.seller.center.middleware.ui.view.autoscrollviewpager.InfinitePagerAdapter;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

import app.notification3.NotificationHelper;

public class NotificationAdapter extends InfinitePagerAdapter {

    public Context context;
    /**
     * Starts empty, so getCount returns 0 until setData is called; setData swaps in the caller's
     * list itself.
     */
    public List<NotificationEntity> entities = new ArrayList<>();
    public NotificationItemClickListener clickListener;

    public NotificationAdapter(Context context, NotificationItemClickListener clickListener) {
        this.context = context;

        this.clickListener = clickListener;
    }

    @Override
    public View getView(int position, View reuseView, ViewGroup container) {
        // Inflates only when the pager offers no view to reuse; a reused view is rebound in full
        // below.
        if (reuseView == null) {
            reuseView = LayoutInflater.from(context).inflate(R.layout.layout_home_notifications_message, container, false);
        }
        TUrlImageView messageImg = reuseView.findViewById(R.id.message_img);
        TextView messageTime = reuseView.findViewById(R.id.message_time);
        TextView messageTitle = reuseView.findViewById(R.id.message_title);
        TextView messageContent = reuseView.findViewById(R.id.message_content);

        // position must be below getCount(), or get() throws.
        NotificationEntity notificationEntity = entities.get(position);
        // The listener is reset on every bind, so a reused view clicks through to its current
        // entity rather than the one it first showed.
        reuseView.setOnClickListener((v -> dispatchItemClick(notificationEntity, v)));
        messageImg.asyncSetImageUrl(NotificationHelper.getIconUrl(notificationEntity.getCategoryId()));
        messageTime.setText(notificationEntity.getTime());

        messageTitle.setText(notificationEntity.getDisplayName());
        messageContent.setText(notificationEntity.getTitle());

        return reuseView;
    }

    @Override
    public int getCount() {
        return entities.size();
    }


    public void setData(List<NotificationEntity> data) {
        entities = data;
        // Makes the pager query getCount again and rebuild its pages for the new list.
        notifyDataSetChanged();
    }

    private void dispatchItemClick(NotificationEntity notificationEntity, View v) {
        if(clickListener!=null) {
            clickListener.click(v, notificationEntity);
        }
    }

    public interface NotificationItemClickListener {
        void click(View v, NotificationEntity entity);
    }
}
