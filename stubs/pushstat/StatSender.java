// Stand-in for a phone maker's push SDK (no registry serves it): hands message statistics to the maker's push
// service. No such service runs here, so nothing is sent.
package pushstat;

import android.content.Context;

import com.heytap.msp.push.mode.MessageStat;

import java.util.List;

public class StatSender {

    /** Whether the statistics reached the push service: never, as there is none. */
    public static boolean send(Context context, List<MessageStat> statList) {
        return false;
    }
}
