// Stand-in for the PowerMsg messaging SDK (outside code that no registry serves): one message of a topic.
package external.modules.messaging.client.api;

public class PowerMessage {
    public int bizCode;
    public String topic;
    public String code;
    public int type;
    public long timestamp;
    public String from;
    public byte[] data;
}
