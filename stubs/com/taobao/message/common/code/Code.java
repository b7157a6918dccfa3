// Stand-in for the messaging SDK (outside code that no registry serves): Code, the id of a message,
// session or node: the server id and, for a message sent from here, the client id. Two codes are equal
// when their server ids are, or, without server ids, their client ids.
package com.taobao.message.common.code;

import java.io.Serializable;

public class Code implements Serializable {
    private String id;
    private String clientId;

    public Code() {
    }

    public Code(String id) {
        this.id = id;
    }

    public Code(String id, String clientId) {
        this.id = id;
        this.clientId = clientId;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Code)) return false;
        Code c = (Code) o;
        if (id != null || c.id != null) return id != null && id.equals(c.id);
        return clientId != null && clientId.equals(c.clientId);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : clientId != null ? clientId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Code{id=" + id + ", clientId=" + clientId + "}";
    }
}
