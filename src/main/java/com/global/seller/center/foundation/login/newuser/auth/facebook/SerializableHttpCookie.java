/*
 * Wraps a java.net.HttpCookie, which is not Serializable, so it can travel through Java object
 * serialization. writeObject writes each cookie attribute one at a time, and readObject rebuilds a
 * new HttpCookie from them in the same order. Deserialization does not run the constructor, so the
 * final cookie field stays null. The rebuilt cookie is kept in clientCookie instead, and getCookie
 * returns whichever of the two is present.
 */
package com.global.seller.center.foundation.login.newuser.auth.facebook;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

public class SerializableHttpCookie implements Serializable {
    /**
     * Keep this value unchanged, or streams written earlier will fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6374381323722046732L;
    /**
     * Marked transient because HttpCookie cannot be serialized by default. It is set only by the
     * constructor, so it stays null on a deserialized instance.
     */
    private transient final HttpCookie cookie;

    public SerializableHttpCookie(HttpCookie cookie) {
        this.cookie = cookie;
    }

    /**
     * The write order here is the format: name, value, comment, comment URL, domain, max age,
     * path, port list, version, secure, discard. Strings go through writeObject so null attributes
     * round-trip as null. Max age is written as a long and version as an int.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(this.cookie.getName());
        out.writeObject(this.cookie.getValue());
        out.writeObject(this.cookie.getComment());
        out.writeObject(this.cookie.getCommentURL());
        out.writeObject(this.cookie.getDomain());
        out.writeLong(this.cookie.getMaxAge());
        out.writeObject(this.cookie.getPath());
        out.writeObject(this.cookie.getPortlist());
        out.writeInt(this.cookie.getVersion());
        out.writeBoolean(this.cookie.getSecure());
        out.writeBoolean(this.cookie.getDiscard());
    }

    /**
     * Reads the fields in exactly the order writeObject wrote them. Reordering either method alone
     * shifts values into the wrong setters, or throws ClassCastException or an I/O error.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        // The HttpCookie constructor validates the name, so a stream holding an invalid name fails
        // here with an exception.
        this.clientCookie = new HttpCookie(name, value);
        this.clientCookie.setComment((String) in.readObject());
        this.clientCookie.setCommentURL((String) in.readObject());
        this.clientCookie.setDomain((String) in.readObject());
        this.clientCookie.setMaxAge(in.readLong());
        this.clientCookie.setPath((String) in.readObject());
        this.clientCookie.setPortlist((String) in.readObject());
        this.clientCookie.setVersion(in.readInt());
        this.clientCookie.setSecure(in.readBoolean());
        this.clientCookie.setDiscard(in.readBoolean());
    }

    /**
     * Set only by readObject, so it is non-null only on instances produced by deserialization.
     */
    private transient HttpCookie clientCookie;

    /**
     * Prefers the deserialized cookie. On an instance built with the constructor, clientCookie is
     * null and the wrapped cookie is returned as given.
     */
    public HttpCookie getCookie() {
        HttpCookie cookie = this.cookie;
        HttpCookie deserialized = this.clientCookie;
        if (deserialized != null)
        {
            cookie = deserialized;
        }
        return cookie;
    }
}
