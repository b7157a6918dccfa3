/*
 * Listens for message UI events and opens ImageDetailActivity when the event is a rich-message
 * image click, passing event.arg0 cast to String. It returns true to mark that event as handled
 * and false for all others.
 */
package app.message.event;

import android.text.TextUtils;

import com.global.seller.center.business.message.activity.ImageDetailActivity;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessagePresenter;

public class ImageClickPresenter extends MessagePresenter implements EventListener {


    @Override
    public boolean onEvent(Event event) {
        if(TextUtils.equals(event.name, "message_rich_click_image")){
            ImageDetailActivity.start(event.context, (String) event.arg0);
            return true;
        }
        return false;
    }
}
