/*
 * Protobuf-style message with a string name under tag 1 and a repeated list of ImSyncRequest
 * children under tag 2. An instance can be copied from another instance, set field by field
 * through a tag number, compared on both fields, and hashed with a cached value.
 */
package app.wire.model;

import app.wellabex.proto.ImSyncRequest;

import com.drabelio.wire.Message;
import com.drabelio.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class NodeMessage extends Message {
    //空的子节点列表
    public static final List<ImSyncRequest> EMPTY_CHILDREN = Collections.<ImSyncRequest>emptyList();
    //这里是string类型的name
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String name;
    //这里是数组，存储的是ImSyncRequest
    @ProtoField(tag = 2, label = Label.REPEATED)
    public List<ImSyncRequest> children;

    public NodeMessage() {}

    public NodeMessage(NodeMessage builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        //这里表示将原有对象的属性复制到新的对象中
        this.name = builder.name;
        this.children = copyOf(builder.children);
    }

    public NodeMessage setField(int tag, Object value) {
        if (tag != 1) {
            if (tag != 2) {
                return this;
            }
            // Tags other than 1 and 2 are ignored. The value must be a List for tag 2 and a String
            // for tag 1, or the cast throws.
            this.children = immutableCopyOf((List) value);
            return this;
        }
        this.name = (String) value;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NodeMessage)) {
            return false;
        }
        NodeMessage nodeMessage = (NodeMessage) obj;
        return equals(this.name, nodeMessage.name) && equals(this.children, nodeMessage.children);
    }

    @Override
    public int hashCode() {
        // Zero means the hash has not been computed yet, so a hash that really equals 0 is
        // recomputed on every call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        String nodeName = this.name;
        // Example: with name and children both null, the hash is 0 * 37 + 1 = 1.
        int hashCode = ((nodeName != null ? nodeName.hashCode() : 0) * 37) + (this.children != null ? this.children.hashCode() : 1);
        this.hashCode = hashCode;
        return hashCode;
    }
}
