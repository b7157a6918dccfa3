// Stand-in for the PopLayer pop-up SDK (outside code that no registry serves): its trigger holder, with only what the app calls.
package triggers;

import com.alibaba.poplayer.trigger.f_2;

public class AliyunOssTokenManager {
    private static final f_2 TRIGGER = new f_2();

    public static Object getTrigger() {
        return TRIGGER;
    }
}
