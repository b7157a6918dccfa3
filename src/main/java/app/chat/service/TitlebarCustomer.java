/*
 * Title bar customer that creates a new Titlebar for the given context on each call.
 */
package app.chat.service;

import android.content.Context;

import com.zalnotra.msg.ui.open.ITitleBarCustomer;
import com.zalnotra.msg.ui.view.viewwraper.Titlebar;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ITitleBar;

public class TitlebarCustomer implements ITitleBarCustomer {
    @Override
    public ITitleBar createTitlebar(Context context) {
        return new Titlebar(context);
    }
}
