package app.chat.service;

import android.content.Context;
import android.content.Intent;

import com.zalnotra.msg.ui.open.IShareCustomer;

/**
 * The default share customer until the app registers its own: hands the url to the system's
 * share sheet.
 */
public class ShareCustomer implements IShareCustomer {

    @Override
    public void share(Context context, String url) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, url);
        Intent chooser = Intent.createChooser(send, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
