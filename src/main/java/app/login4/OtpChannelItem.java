package app.login4;

/**
 * One row of the OTP channel list: a channel button (view type 0) or a "more option" row (1). The
 * channel is the delivery type the code is sent by ("SMS", "WHATSAPP"…), or "ONE_CLICK".
 */
public class OtpChannelItem {

    public String label;
    public int viewType;
    public String channel;

    public OtpChannelItem(String label, int viewType, String channel) {
        this.label = label;
        this.viewType = viewType;
        this.channel = channel;
    }

    /** The one-click login row, which signs in through the carrier instead of sending a code. */
    public boolean isOneClick() {
        return "ONE_CLICK".equals(channel);
    }
}
