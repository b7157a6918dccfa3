package systemmessage;

import android.text.TextUtils;

import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.PageHandler;

import app.chat.systemmessage.SystemMessageView;

/**
 * System warning messages (type 200012): shown like system messages, with the caution title when
 * the content has one.
 */
public class SystemWarningMessageView extends SystemMessageView {

    public SystemWarningMessageView(PageHandler pageHandler, String tag) {
        super(pageHandler, tag);
    }

    @Override
    public boolean isSupportType(MessageVO msg) {
        return msg != null && TextUtils.equals(msg.type, String.valueOf(200012));
    }
}
