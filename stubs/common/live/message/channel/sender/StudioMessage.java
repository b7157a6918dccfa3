// Stand-in for the PowerMsg messaging SDK (outside code that no registry serves): a studio message of a given type
// sent to a topic, with its payload bytes.
package common.live.message.channel.sender;

import external.modules.messaging.client.api.PowerMessage;

public class StudioMessage extends PowerMessage {
    public int bizType;
    public String topicId;
    public int messageType;
    public String[] receivers;
    public String nickName;
    public byte[] payload;
    public int mode;
}
