// Stand-in for the PowerMsg messaging SDK (outside code that no registry serves): a text sent to a topic.
package common.live.message.channel.sender;

import external.modules.messaging.client.api.PowerMessage;

public class TextMessage extends PowerMessage {
    public int bizType;
    public String topicId;
    public String content;
    public String nickName;
}
