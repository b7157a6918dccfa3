/*
 * Android Handler that turns posted messages into updates on a chat list. It holds the adapter and
 * fragment only weakly, so queued messages do not keep them alive, and it skips the work once
 * either has been collected. A message with what 1 refreshes the single item at position arg1; a
 * message with what 2 appends a String obj to the message panel's current input text.
 */
package app.chat.flow;

import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.component.messageflow.MessageFlowAdapter;
import com.zalnotra.msg.ui.fragment.MessageListFragment;

import java.lang.ref.WeakReference;

public class MessageFlowHandler extends Handler {
    public WeakReference<MessageFlowAdapter> adapterRef;
    public WeakReference<MessageListFragment> fragmentRef;

    public MessageFlowHandler(MessageListFragment fragment, MessageFlowAdapter adapter) {
        adapterRef = new WeakReference<>(adapter);
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message message) {
        if (message == null) {
            return;
        }

        // A what of zero or less is ignored, as is everything once the adapter reference is gone.
        if (adapterRef != null && message.what > 0) {
            RecyclerView.Adapter adapter = adapterRef.get();
            if (adapter != null) {
                switch (message.what) {
                    case 1:
                        // Negative positions are dropped before they reach the adapter.
                        if (message.arg1 < 0) {
                            return;
                        }
                        adapter.notifyItemRangeChanged(message.arg1, 1);
                        break;
                    case 2:
                        if (fragmentRef != null) {
                            MessageListFragment fragment = fragmentRef.get();
                            if (fragment != null) {
                                if (message.obj instanceof String) {
                                    String tmplId = (String) message.obj;
                                    // Appends rather than replaces; for example, input "Hi" plus
                                    // obj "abc" becomes "Hiabc".
                                    fragment.getMessagePanel().setInputText(fragment.getMessagePanel().getInputText().toString() + tmplId);
                                }
                            }
                        }
                    default:
                        break;
                }
            }
        }
    }
}
